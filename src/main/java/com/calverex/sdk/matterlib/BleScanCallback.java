/*
 * Receives scan results for MatterDiscoverService.connectDeviceByBle and starts at most one GATT
 * connection per scan. The connecting flag, created fresh for each connectDeviceByBle call, lets
 * only the first device found be connected. Scan failure and timeout go straight to
 * listener.onError. The connection outcome is handled by a BleConnectCallback that reads this
 * object's public fields.
 */
package com.calverex.sdk.matterlib;

import android.bluetooth.BluetoothDevice;

import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanCallback implements IBluetoothScanCallback {
    public final MatterDiscoverService matterDiscoverService;
    public final AtomicBoolean connecting;
    public final boolean isThingMatterDev;
    public final IDiscoveryServiceListener listener;

    public BleScanCallback(MatterDiscoverService matterDiscoverService, AtomicBoolean connecting, boolean isThingMatterDev, IDiscoveryServiceListener listener) {
        this.matterDiscoverService = matterDiscoverService;
        this.connecting = connecting;
        this.isThingMatterDev = isThingMatterDev;
        this.listener = listener;
    }

    @Override
    public void onScanFailed(int errorCode) {
        // The platform errorCode is not passed on; every scan failure reports the same code and
        // message.
        listener.onError("3003", "Bluetooth scan failed");
    }

    @Override
    public void onScanSuccess(BluetoothDevice bluetoothDevice) {
        // The flag is set on the first result and never reset here, so later results from the same
        // scan are dropped.
        if (connecting.get()) {
            return;
        }
        connecting.set(true);
        BluetoothHelper.INSTANCE.connect(ThingSmartSdk.getApplication(), bluetoothDevice, new BleConnectCallback(this));
    }

    @Override
    public void onTimeout() {
        L.i("thing_matter DiscoverServiceImp", "Bluetooth scan timeout");
        listener.onError("3003", "Bluetooth scan timeout");
    }
}
