/*
 * Micro-service contract whose subclasses show a confirmation dialog on the given Activity and
 * report back through the supplied listener.
 */
package com.calverex.onelock.user.api

import android.app.Activity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

abstract class AbsOneLockUserService : MicroService() {
    abstract fun showConfirmDialog(activity: Activity, listener: FamilyDialogUtils.ConfirmListener)
}
