package chip.platform;

/**
 * Stand-in for the CHIP Android library's BLE callback (that library is not available): told when
 * a BLE connection the platform holds is closed.
 */
public interface BleCallback {
    void onCloseBleComplete(int connId);

    void onNotifyChipConnectionClosed(int connId);
}
