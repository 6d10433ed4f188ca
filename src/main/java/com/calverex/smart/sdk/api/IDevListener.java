/*
 * Receives a device's dp updates as a string, and changes in whether it is online.
 */
package com.calverex.smart.sdk.api;

public interface IDevListener {
    void onDpUpdate(String devId, String dps);

    void onStatusChanged(String devId, boolean online);
}
