package com.calverex.smart.sdk.bean;

/**
 * A device's Matter node id.
 */
public class DeviceNodeBean {
    public String devId;
    public long nodeId;
}
