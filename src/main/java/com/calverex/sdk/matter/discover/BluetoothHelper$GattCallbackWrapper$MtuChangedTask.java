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

        // Resumes with whatever MTU the peripheral agreed to; 247 is only what is requested after
        // service discovery, and a lower MTU still leaves the link usable.
        if (wrapper.connectCallback != null) {
            wrapper.connectCallback.resume(gatt);
        }
    }
}
