/*
 * Declares a class whose only member is an empty nested ConfirmListener interface.
 */
package com.calverex.smart.uispecs.component.util

class FamilyDialogUtils {

    interface ConfirmListener
}
