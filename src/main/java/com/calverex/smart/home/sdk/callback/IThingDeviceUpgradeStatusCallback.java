package com.calverex.smart.home.sdk.callback;

/**
 * Told how a device's firmware upgrade goes.
 */
public interface IThingDeviceUpgradeStatusCallback {
}
