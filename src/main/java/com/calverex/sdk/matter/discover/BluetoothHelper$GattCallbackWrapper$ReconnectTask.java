package com.calverex.sdk.matter.discover;

import com.calverex.smart.android.base.ThingSmartSdk;

/**
 * Posted on the main-looper handler, which satisfies openGatt's thread check. The count goes up
 * before connecting so the retry limit counts this attempt.
 */
public class BluetoothHelper$GattCallbackWrapper$ReconnectTask implements Runnable {

    public final BluetoothHelper$GattCallbackWrapper wrapper;

    public BluetoothHelper$GattCallbackWrapper$ReconnectTask(final BluetoothHelper$GattCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }


    public void run() {
        wrapper.bluetoothHelper.retryCount++;
        wrapper.bluetoothHelper.connect(ThingSmartSdk.getApplication(), wrapper.device, wrapper.connectCallback);
    }
}
