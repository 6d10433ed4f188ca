/*
 * Callback for a BLE scan: a found device, a failure code, or a timeout.
 */
package com.calverex.sdk.matter.api;

import android.bluetooth.BluetoothDevice;

public interface IBluetoothScanCallback {
    void onScanSuccess(BluetoothDevice bluetoothDevice);

    void onScanFailed(int errorCode);

    void onTimeout();
}
