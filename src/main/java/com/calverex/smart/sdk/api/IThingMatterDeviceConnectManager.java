package com.calverex.smart.sdk.api;

import androidx.annotation.NonNull;

/**
 * Watches commissioned Matter devices on the network and opens sessions to them.
 */
public interface IThingMatterDeviceConnectManager {

    void addOperationalDevice(String operationalDeviceName, String devId);

    void addOperationalDevice(long fabricId, long nodeId, String devId);

    void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener);

    void connect(String devId, IMatterConnectedCallback callback);

    void disconnect(String devId);

    boolean isDiscovered(String devId);

    void restartDiscovery(@NonNull IRestartDiscoveryListener listener);

    /**
     * Told when discovery has restarted.
     */
    interface IRestartDiscoveryListener {
        void onRestart();
    }
}
