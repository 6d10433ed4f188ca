package com.calverex.smart.sdk.api;

/**
 * Told of a device's thing-model messages.
 */
public interface IThingLinkDeviceListener {
}
