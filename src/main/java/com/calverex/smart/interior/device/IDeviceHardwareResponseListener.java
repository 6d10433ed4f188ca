/*
 * Receives one hardware response: the device id, type, success flag and payload bytes.
 */
package com.calverex.smart.interior.device;

public interface IDeviceHardwareResponseListener {
    void onResponse(String devId, int type, boolean success, byte[] data);
}
