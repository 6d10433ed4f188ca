/*
 * Abstract microservice contract with one operation: opening account info, given an Android
 * Context.
 */
package com.calverex.smart.personal.account.info.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

abstract class IPlugPersonalAccountInfoService : MicroService() {
    abstract fun openAccountInfo(context: Context)
}
