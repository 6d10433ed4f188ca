/*
 * Reports, by device id, whether a connection succeeded, with a message when it failed.
 */
package com.calverex.smart.sdk.api;

public interface IMatterConnectedCallback {
    void onDeviceConnected(String devId);

    void onConnectionFailure(String devId, String errorMsg);
}
