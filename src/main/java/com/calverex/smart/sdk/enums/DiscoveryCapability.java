package com.calverex.smart.sdk.enums;

/**
 * How a Matter device can be found for commissioning. The order is that of the CHIP setup
 * payload's capabilities, which to(int) maps from by ordinal.
 */
public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK;

    public static DiscoveryCapability to(int ordinal) {
        return values()[ordinal];
    }
}
