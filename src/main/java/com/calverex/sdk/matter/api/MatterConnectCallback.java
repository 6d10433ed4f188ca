package com.calverex.sdk.matter.api;

import android.bluetooth.BluetoothGatt;

/**
 * The outcome of a GATT connection.
 */
public interface MatterConnectCallback {
    void resume(BluetoothGatt gatt);

    void invokeOnCancellation(BluetoothGatt gatt);
}
