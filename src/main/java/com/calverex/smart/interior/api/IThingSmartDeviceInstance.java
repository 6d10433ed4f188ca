/*
 * Declares one asynchronous query for a device within a space, answered through an
 * IThingDataCallback.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Asks the cloud about devices.
 */
public interface IThingSmartDeviceInstance {
    void queryDev(long spaceId, String devId, IThingDataCallback<DeviceBean> callback);
}
