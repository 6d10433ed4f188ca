package com.calverex.smart.interior.device;

import java.util.Map;

/**
 * The cache of the devices' dps.
 */
public interface IThingDeviceDataCacheManager {
    /**
     * The device's cached dps; callers merge reported values into it.
     */
    Map<String, Object> getDps(String devId);
}
