package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.smart.android.common.utils.L;

import java.util.UUID;

/**
 * Passes each GATT event to the platform delegate, then drives discovery, the MTU request and
 * reconnects.
 */
public class BluetoothHelper$GattCallbackWrapper extends BluetoothGattCallback {

    BluetoothGattCallback delegate;
    final MatterConnectCallback connectCallback;

    BluetoothDevice device;

    final BluetoothHelper bluetoothHelper;

    public BluetoothHelper$GattCallbackWrapper(final BluetoothHelper bluetoothHelper,
                                               final BluetoothGattCallback callback,
                                               final BluetoothDevice bluetoothDevice,
                                               final MatterConnectCallback wrappedCallback) {
        this.bluetoothHelper = bluetoothHelper;

        this.delegate = callback;
        this.device = bluetoothDevice;
        this.connectCallback = wrappedCallback;
    }


    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        L.i("thing_matter BluetoothManager", gatt.getDevice().getName() + ".onConnectionStateChange status = " + status + ", newState= " + newState);


        // The delegate sees every state change before this class closes or reconnects.
        delegate.onConnectionStateChange(gatt, status, newState);

        // Any other outcome, including a normal disconnect, closes the GATT. Only status 62 or 133
        // schedules a reconnect, 5000 ms later, while retryCount is below the limit.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            L.i("thing_matter BluetoothManager", "Discovering Services...");
            gatt.discoverServices();

        } else {
            //do close and reconnect.
            L.i("thing_matter BluetoothManager", "newState==BluetoothProfile.STATE_CONN");
            bluetoothHelper.closeGattSerice();
            if (status == 62 || status == 133) {
                if (bluetoothHelper.retryCount < BluetoothHelper.GATT_CONNECT_RETRY_MAX_COUNT) {
                    bluetoothHelper.mHandler.postDelayed(new BluetoothHelper$GattCallbackWrapper$ReconnectTask(this), 5000);
                }

            }
        }
    }


    /**
     * The MTU is requested whatever the discovery status. requestMtu needs API 21.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        delegate.onServicesDiscovered(gatt, status);
        if (gatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.i("thing_matter BluetoothManager", "onServicesDiscovered Services Discovered");

            gatt.requestMtu(247);
        }

    }


    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String s = gatt.getDevice().getName() +
                ".onCharacteristicRead: " + characteristic.getUuid() + " status: " + status;


        delegate.onCharacteristicRead(gatt, characteristic, status);
    }


    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String s = gatt.getDevice().getName() +
                ".onCharacteristicWrite: " + characteristic.getUuid() + " status: " + status;


        delegate.onCharacteristicWrite(gatt, characteristic, status);
    }


    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


        String s = ".onCharacteristicChanged: " + characteristic.getUuid();


        delegate.onCharacteristicChanged(gatt, characteristic);
    }


    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        String s = gatt.getDevice().getName() +
                ".onDescriptorRead: " + descriptor.getUuid() + " status: " + status;


        delegate.onDescriptorRead(gatt, descriptor, status);
    }


    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        String s = gatt.getDevice().getName() +
                ".onDescriptorWrite: " + descriptor.getUuid() + " status: " + status;


        delegate.onDescriptorWrite(gatt, descriptor, status);
    }


    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        String s = gatt.getDevice().getName() +
                ".onReadRemoteRssi: ->  status " + status;


        delegate.onReliableWriteCompleted(gatt, status);
    }


    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        String s = gatt.getDevice().getName() +
                ".onReadRemoteRssi: -> " + rssi + " status " + status;


        delegate.onReadRemoteRssi(gatt, rssi, status);
    }


    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        String s = gatt.getDevice().getName() + "onMtuChanged: connecting to CHIP device"
                + " mtu: " + mtu;


        super.onMtuChanged(gatt, mtu, status);
        BluetoothGattCharacteristic characteristic;
        BluetoothGattService service;
        // Issues a read of the C3_UUID characteristic when the CHIP service and that
        // characteristic exist. Otherwise it goes straight to the delayed step.
        service = gatt.getService(UUID.fromString(BluetoothHelper.CHIP_UUID));
        if (service != null) {
            characteristic = service.getCharacteristic(UUID.fromString(BluetoothHelper.C3_UUID));
            if (characteristic != null) {
                L.i("thing_matter BluetoothManager", "read Characteristic 3 Result " + gatt.readCharacteristic(characteristic));
            }
        }
        // The delegate gets the MTU change a second later, on the main thread, after the read
        // request has gone out.
        new Handler(Looper.getMainLooper())
                .postDelayed(new BluetoothHelper$GattCallbackWrapper$MtuChangedTask(this, gatt, mtu, status), 1000L);

    }

}
