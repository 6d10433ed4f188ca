package com.calverex.smart.sdk.enums;

/**
 * The channel a device's dps are published over.
 */
public enum ThingDevicePublishModeEnum {
}
