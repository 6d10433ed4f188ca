package com.calverex.smart.sdk.api;

/**
 * Told of a device's Wi-Fi signal strength.
 */
public interface WifiSignalListener {
}
