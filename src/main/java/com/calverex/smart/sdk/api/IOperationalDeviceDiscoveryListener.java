/*
 * Is told a device id and whether that device is online; IThingMatterDeviceConnectManager takes
 * this listener.
 */
package com.calverex.smart.sdk.api;

public interface IOperationalDeviceDiscoveryListener {
    void onChange(String devId, boolean online);
}
