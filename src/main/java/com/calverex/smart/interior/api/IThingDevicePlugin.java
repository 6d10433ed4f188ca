package com.calverex.smart.interior.api;

import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;

/**
 * The device plugin: the device cache, the dps cache and device queries.
 */
public interface IThingDevicePlugin {
    IThingDevListCacheManager getDevListCacheManager();

    IThingDeviceDataCacheManager newThingDeviceDataCacheManager();

    IThingSmartDeviceInstance getThingSmartDeviceInstance();
}
