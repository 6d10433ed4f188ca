package com.calverex.smart.interior.event;

/**
 * Posted when a device of the home is added (action 0) or removed (action 1).
 */
public class DeviceUpdateEventModel {
    public String devId;
    public int action;
}
