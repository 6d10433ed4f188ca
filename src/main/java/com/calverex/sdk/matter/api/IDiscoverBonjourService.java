/*
 * Declares the discovery entry points: a BLE connect or a BLE scan keyed by discriminator with a
 * timeout, a DNS-SD lookup reported through IMatterNsdDiscoverListener, and cancelDiscover to stop
 * a search.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.api.IDiscoveryServiceListener;

/**
 * Finds commissionable Matter devices over BLE and DNS-SD.
 */
public interface IDiscoverBonjourService {
    void connectDeviceByBle(int discriminator, boolean isThingMatterDev, long timeout, IDiscoveryServiceListener listener);

    void startDiscoveryServicesByBle(int discriminator, long timeout, IBluetoothScanCallback listener);

    void startDiscoveryServicesByNsd(int discriminator, boolean extended, IMatterNsdDiscoverListener listener);

    void cancelDiscover();
}
