/*
 * Is told of a finished activation together with its device bean, or of an error code and message.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDevActivatorListener {
    void onActiveSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
