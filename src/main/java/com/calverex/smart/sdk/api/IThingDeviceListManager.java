/*
 * Hardware response listeners are registered per frame type but removed by listener alone.
 * lanControl sends a fastjson payload with a frame type to one device and reports the outcome
 * through IResultCallback.
 */
package com.calverex.smart.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;

/**
 * Talks to the home's devices over the local network.
 */
public interface IThingDeviceListManager {
    void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener);

    void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener);

    void lanControl(String devId, JSONObject data, int frameType, IResultCallback callback);
}
