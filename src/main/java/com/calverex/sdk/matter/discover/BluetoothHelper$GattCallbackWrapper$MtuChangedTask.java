package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.calverex.smart.android.common.utils.L;

/**
 * Runs one second after onMtuChanged, on the main looper.
 */
public class BluetoothHelper$GattCallbackWrapper$MtuChangedTask implements Runnable {

    public final BluetoothHelper$GattCallbackWrapper wrapper;
    public final BluetoothGatt gatt;
    public final int mtu;
    public final int status;

    public BluetoothHelper$GattCallbackWrapper$MtuChangedTask(
            final BluetoothHelper$GattCallbackWrapper wrapper, final BluetoothGatt gatt, final int mtu, final int status) {
        this.wrapper = wrapper;
        this.gatt = gatt;
        this.mtu = mtu;
        this.status = status;
    }


    public void run() {
        L.i("$TAG|onConnectionStateChange", "DionMtuChanged..");
        // onMtuChanged exists on the delegate only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrapper.delegate.onMtuChanged(gatt, mtu, status);
        }

        // Resumes only when the negotiated MTU is exactly the 247 requested after service
        // discovery. Any other value leaves the connect callback waiting.
        if (wrapper.connectCallback != null && mtu == 247) {
            wrapper.connectCallback.resume(gatt);
        }
    }
}
