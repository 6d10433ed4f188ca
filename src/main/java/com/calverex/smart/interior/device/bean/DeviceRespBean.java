package com.calverex.smart.interior.device.bean;

/**
 * A device's record in the device cache.
 */
public class DeviceRespBean {
    public boolean matter;

    public boolean isMatter() {
        return matter;
    }
}
