/*
 * Singleton entry point for finding a Matter device by discriminator, either over BLE through
 * BluetoothHelper or over mDNS/NSD through NsdManagerHelper. connectDeviceByBle scans, connects
 * the first match and reports through an IDiscoveryServiceListener; startDiscoveryServicesByBle
 * only runs the scan with the caller's own callback. NSD discovery reports the first advertised
 * service whose discriminator and commissioning method match, after filling its uuidInfo from the
 * rotating identifier. The id of the last registered BLE connection is kept here for
 * getBleConnectionId, and cancelDiscover stops both kinds of discovery.
 */
package com.calverex.sdk.matterlib;

import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.api.IDiscoverBonjourService;
import com.calverex.sdk.matter.api.IHostAddressListener;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.NsdManagerHelper;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class MatterDiscoverService implements IDiscoverBonjourService {
    private static final String TAG = "thing_matter DiscoverServiceImp";

    /**
     * volatile is required for the double-checked locking below to publish a fully constructed
     * instance.
     */
    private static volatile MatterDiscoverService INSTANCE;

    /**
     * mDNS (NSD) discovery helper
     */
    private NsdManagerHelper nsdManagerHelper;

    /**
     * Overwritten by every registration; stays 0 until the first one.
     */
    private int bleConnectionId = 0;

    private MatterDiscoverService() {
    }

    /**
     * MatterDiscoverService instance
     */
    public static MatterDiscoverService getInstance() {
        if (INSTANCE == null) {
            synchronized (MatterDiscoverService.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (INSTANCE == null) {
                    INSTANCE = new MatterDiscoverService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Cancel service discovery
     */
    @Override
    public void cancelDiscover() {
        // Null until startDiscoveryServicesByNsd has run at least once.
        if (nsdManagerHelper != null) {
            nsdManagerHelper.tearDown();
        }
        BluetoothHelper.INSTANCE.onDestroy();
    }

    @Override
    public void connectDeviceByBle(int discriminator, boolean isThingMatterDev, long timeout, IDiscoveryServiceListener listener) {
        L.i(TAG, "connect device by BLE.");
        if (!BluetoothHelper.INSTANCE.isBluetoothEnabled()) {
            L.e(TAG, "[connectDeviceByBle] Bluetooth is not available");
            listener.onError("3003", "Bluetooth is not available");
            return;
        }
        // Below Lollipop nothing happens and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new flag per call means each call can connect at most one device.
            AtomicBoolean connecting = new AtomicBoolean(false);
            BluetoothHelper.INSTANCE.getBluetoothDevice(discriminator, timeout, new BleScanCallback(this, connecting, isThingMatterDev, listener));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startDiscoveryServicesByBle(int discriminator, long timeout, IBluetoothScanCallback listener) {
        L.i(TAG, "start discovery services by BLE.");
        if (!BluetoothHelper.INSTANCE.isBluetoothEnabled()) {
            L.e(TAG, "[DiscoveryServicesByBle] Bluetooth is not available");
            // Returns without notifying the caller's callback.
            return;
        }
        BluetoothHelper.INSTANCE.getBluetoothDevice(discriminator, timeout, listener);
    }

    @Override
    public void startDiscoveryServicesByNsd(int discriminator, boolean extended, IMatterNsdDiscoverListener listener) {
        L.i(TAG, "start discovery services by nsd.");
        // Kept in the field so cancelDiscover can tear it down later.
        nsdManagerHelper = NsdManagerHelper.INSTANCE;
        // Makes any result after the first match a no-op.
        AtomicBoolean found = new AtomicBoolean(false);
        nsdManagerHelper.discoverService(new IHostAddressListener() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                listener.onError("3004", errorMsg);
            }

            @Override
            public void hostAddress(@NonNull MatterDiscoveryInfo info) {
                if (found.get()) return;
                // With discriminator 3840 requested, extended true accepts any service advertising
                // 3840; extended false also needs the enhanced commissioning method, otherwise the
                // 3840 service is only logged and discovery continues.
                if (info.discriminator == discriminator && (extended || info.isEnhanceCommissioningMethod())) {
                    found.set(true);
                    // uuidInfo is filled in before the listener sees the info.
                    parseUuidInfo(info);
                    listener.matterDnsDiscover(info);
                    // Discovery stops after the first match.
                    nsdManagerHelper.tearDown();
                } else if (info.discriminator == discriminator) {
                    L.i(TAG, "Capability or commissioning method not match " + info);
                }
            }
        });
    }

    private void parseUuidInfo(@NonNull MatterDiscoveryInfo matterDiscoveryInfo) {
        String rotatingId = matterDiscoveryInfo.rotatingDeviceIdentifier;
        // A null or empty rotating identifier leaves uuidInfo as it was.
        if (!TextUtils.isEmpty(rotatingId)) {
            try {
                SetupPayloadParser setupPayloadParser = new SetupPayloadParser();
                OptionalQRCodeInfo.UuidInfo uuidInfo = setupPayloadParser.getUuidInfo(rotatingId);
                if (uuidInfo != null) {
                    matterDiscoveryInfo.uuidInfo = JSON.parseObject(JSON.toJSONString(uuidInfo), MatterDiscoveryInfo.UuidInfo.class);
                } else {
                    L.w(TAG, "thing uuid info is empty.");
                }
            } catch (Throwable e) {
                // Parse failures are only logged; the info is still delivered without uuidInfo.
                L.w(TAG, "parse thing uuid error：" + e);
            }
        }
    }

    /**
     * Registers the GATT connection with the BLE manager and remembers its id.
     */
    int registerBleConnection(BluetoothGatt bluetoothGatt) {
        // The id returned by addConnection replaces any previously stored one.
        bleConnectionId = FabricManager.getInstance().initPlatform(ThingSmartSdk.getApplication()).getBLEManager().addConnection(bluetoothGatt);
        return bleConnectionId;
    }

    public int getBleConnectionId() {
        return bleConnectionId;
    }
}
