package com.calverex.sdk.matter.api;

/**
 * The outcome of a request for a connected device pointer.
 */
public interface ConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long errorCode, String message);
}
