/*
 * Abstract microservice contract with one operation: opening account security, given an Android
 * Context.
 */
package com.calverex.smart.personal.account.security.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

abstract class IPlugPersonalAccountSecurityService : MicroService() {
    abstract fun openAccountSecurity(context: Context)
}
