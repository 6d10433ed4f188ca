package com.calverex.smart.sdk.api

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.PauseStateData

/**
 * Told how an activation goes. Java reaches the default of onActivatorStatePauseCallback through
 * IThingSmartActivatorListener.DefaultImpls.
 */
interface IThingSmartActivatorListener {
    fun onActiveSuccess(devResp: DeviceBean?)

    fun onError(errorCode: String?, errorMsg: String?)

    fun onStep(step: String?, data: Any?)

    /**
     * A pause in the activation needs nothing from the listener unless it says otherwise.
     */
    fun onActivatorStatePauseCallback(pauseStateData: PauseStateData?) {
    }
}
