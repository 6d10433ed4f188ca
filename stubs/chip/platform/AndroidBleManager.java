package chip.platform;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import chip.devicecontroller.StandInDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the CHIP Android library's BLE manager (that library is not available): numbers the
 * app's GATT connections from 1 and closes them; a connection leads to the StandInDevice whose BLE
 * address the GATT's device has. The GATT callback it hands out takes no part.
 */
public class AndroidBleManager implements BleManager {
    private static final Map<Integer, BluetoothGatt> CONNECTIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
    };
    private BleCallback bleCallback;

    /** The registered device at the other end of a connection, or null. */
    public static StandInDevice deviceOf(int connId) {
        BluetoothGatt gatt = CONNECTIONS.get(connId);
        return gatt == null ? null : StandInDevice.byBleAddress(gatt.getDevice().getAddress());
    }

    @Override
    public int addConnection(BluetoothGatt gatt) {
        int connId = NEXT_ID.incrementAndGet();
        CONNECTIONS.put(connId, gatt);
        return connId;
    }

    @Override
    public boolean onCloseConnection(int connId) {
        BluetoothGatt gatt = CONNECTIONS.remove(connId);
        if (gatt == null) {
            return false;
        }
        gatt.close();
        if (bleCallback != null) {
            bleCallback.onCloseBleComplete(connId);
        }
        return true;
    }

    @Override
    public BluetoothGattCallback getCallback() {
        return callback;
    }

    @Override
    public void setBleCallback(BleCallback callback) {
        bleCallback = callback;
    }
}
