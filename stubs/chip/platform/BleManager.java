package chip.platform;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * Stand-in for the CHIP Android library's BLE manager interface (that library is not available).
 */
public interface BleManager {
    int addConnection(BluetoothGatt gatt);

    boolean onCloseConnection(int connId);

    BluetoothGattCallback getCallback();

    void setBleCallback(BleCallback callback);
}
