/*
 * Receives a device's dp updates as a map rather than as a string.
 */
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IDeviceListener {
    void onDpUpdate(String devId, Map<String, Object> dps);
}
