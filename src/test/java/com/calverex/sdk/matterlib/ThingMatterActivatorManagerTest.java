/*
 * Covers ThingMatterActivatorManager through IThingMatterDevActivator. It reads Matter QR
 * payloads, checks products with the cloud, and discovers devices over NSD and BLE. It also pairs
 * over BLE, with a lowered MTU, a missing Matter service, Bluetooth off, cancellation and
 * timeouts. setUp installs the key store, turns Bluetooth on, clears registered devices and
 * registers space 7 with two products. The main looper only advances when the test idles it, so
 * timeouts fire only inside those idles.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.os.SystemClock;

import chip.devicecontroller.StandInDevice;
import chip.platform.AndroidBleManager;

import cloud.StandInCloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.smart.android.network.ApiServer;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.api.IThingMatterDevActivator;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import com.smart.app.Answers;
import com.smart.app.HostRadio;
import com.smart.app.HostRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThingMatterActivatorManagerTest {
    /** Vendor 0xFFF1, product 0x8000, BLE, discriminator 3840, PIN 20202021. */
    private static final String BLE_QR = "MT:Y.K9042C00KA0648G00";
    /** Vendor 4660, product 22136, soft AP and on-network, discriminator 1234, PIN 12345679, devId "abc123". */
    private static final String NET_QR = "MT:CS.16BCA120VG466D3P0OO980BLQ43DK5N12WDK3770006REY7O0";
    private static final long SPACE = 7;

    /**
     * The activator is a singleton, so a pairing or discovery left running can outlive the call
     * that started it; cancelActivator ends them.
     */
    private final IThingMatterDevActivator activator = ThingMatterActivatorManager.getInstance();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() {
        HostRun.installKeyStore();
        HostRadio.bluetoothOn();
        StandInDevice.clear();
        StandInCloud.current().addSpace(SPACE).addProduct(0xFFF1, 0x8000, "ble-pid", false).addProduct(4660, 22136, "net-pid", true);
    }

    @Test
    public void qrCheckReadsMatterPayloads() {
        // Vendor and product come back as decimal strings, so 0xFFF1 reads "65521" and 0x8000
        // reads "32768".
        MatterQRCodeInfoPayload ble = activator.checkMatterCodeInvalid(BLE_QR);
        assertTrue(ble.isMatterDevice());
        assertEquals("65521", ble.getVendorId());
        assertEquals("32768", ble.getProductId());
        assertEquals(3840, ble.getDiscriminator());
        assertEquals(20202021L, ble.getSetupPinCode());
        assertEquals(EnumSet.of(DiscoveryCapability.BLE), ble.getDiscoveryCapabilities());
        MatterQRCodeInfoPayload net = activator.checkMatterCodeInvalid(NET_QR);
        assertTrue(net.isMatterDevice());
        assertEquals("4660", net.getVendorId());
        assertEquals("22136", net.getProductId());
        assertEquals(1234, net.getDiscriminator());
        assertEquals(12345679L, net.getSetupPinCode());
        assertEquals(EnumSet.of(DiscoveryCapability.SOFT_AP, DiscoveryCapability.ON_NETWORK), net.getDiscoveryCapabilities());
        assertEquals("abc123", net.getDevId());

        // A code without the "MT:" prefix, or with its last character dropped, yields a payload
        // that is not a Matter device rather than an exception.
        assertFalse(activator.checkMatterCodeInvalid("Y.K9042C00KA0648G00").isMatterDevice());
        assertFalse(activator.checkMatterCodeInvalid("MT:Y.K9042C00KA0648G0").isMatterDevice());
    }

    @Test
    public void productCheckAsksTheCloud() {
        List<JSONObject> asked = Collections.synchronizedList(new ArrayList<>());
        ApiServer cloud = ThingSmartNetWork.getApiServer();
        // The cloud's ApiServer is wrapped so each request's post data is recorded as JSON before
        // being forwarded unchanged.
        ThingSmartNetWork.setApiServer((api, version, postData) -> {
            asked.add(JSON.parseObject(postData));
            return cloud.request(api, version, postData);
        });
        Answers byPayload = new Answers();
        activator.checkThingMatterDevice(activator.checkMatterCodeInvalid(NET_QR), byPayload);
        assertEquals("net-pid", ((MatterProductInfoBean) byPayload.first()).getProductId());
        // Checking by payload sends a type 1 request whose options JSON carries the payload's
        // devId.
        assertEquals(1, asked.get(0).getIntValue("type"));
        assertEquals("abc123", JSON.parseObject(asked.get(0).getString("options")).getString("devId"));

        Answers byIds = new Answers();
        // The id strings go product first, then vendor: 32768 and 65521 are BLE_QR's product and
        // vendor.
        activator.checkThingMatterDevice("32768", "65521", 0, "", byIds);
        assertEquals("ble-pid", ((MatterProductInfoBean) byIds.first()).getProductId());
        Answers unknown = new Answers();
        activator.checkThingMatterDevice("1", "2", 0, "", unknown);
        assertEquals("PRODUCT_NOT_FOUND", unknown.first());

        // Both pairing and commissioning start from a payload carrying devId "abc123".
        MatterQRCodeInfoPayload withDevId = new MatterQRCodeInfoPayload(0, 4660, 22136, 1234, 12345679L, new HashMap<>(),
                EnumSet.of(DiscoveryCapability.BLE), "abc123");
        activator.pairMatterDevice(withDevId, SPACE, 60000, 10000, new Answers());
        activator.startCommissionDevice(withDevId, "", SPACE, 60000, 10000, new Answers());
        // The test waits until three type 1 requests are recorded and cancels both flows; the loop
        // then requires every type 1 request to carry "abc123".
        HostRun.await(() -> asked.stream().filter(query -> query.getIntValue("type") == 1).count() == 3);
        activator.cancelActivator();
        for (JSONObject query : asked) {
            if (query.getIntValue("type") == 1) {
                assertEquals("abc123", JSON.parseObject(query.getString("options")).getString("devId"));
            }
        }
    }

    @Test
    public void discoveryFindsTheDiscriminatorOnNsdOrBle() throws Exception {
        // Discriminator 3840 matches BLE_QR and 1234 matches NET_QR; neither device is advertised
        // yet.
        StandInDevice device = device(3840, 20202021L);
        StandInDevice netDevice = device(1234, 12345679L);
        MatterQRCodeInfoPayload ble = activator.checkMatterCodeInvalid(BLE_QR);

        Answers shared = new Answers();
        activator.startDiscoveryServices(ble, 5000, shared);
        HostRadio.announce(device, 2);
        // Announcing with 2 answers isShare true and isActivator false; with 1, as below, the
        // reverse.
        assertEquals(Map.of("isShare", true, "isActivator", false), shared.first());

        Answers onNetwork = new Answers();
        activator.startDiscoveryServices(activator.checkMatterCodeInvalid(NET_QR), 5000, onNetwork);
        HostRadio.announce(netDevice, 1);
        assertEquals(Map.of("isShare", false, "isActivator", true), onNetwork.first());

        Answers lostOther = new Answers();
        activator.startDiscoveryServices(activator.checkMatterCodeInvalid(NET_QR), 5000, lostOther);
        NsdServiceInfo other = new NsdServiceInfo();
        other.setServiceName("other");
        // A lost service with another name goes to every NSD listener for "_matterc._udp.";
        // discovery keeps going and still answers once the right device is announced.
        for (NsdManager.DiscoveryListener listener : shadowOf(nsd()).getDiscoveryListeners("_matterc._udp.")) {
            listener.onServiceLost(other);
        }
        HostRadio.announce(netDevice, 1);
        assertEquals(Map.of("isShare", false, "isActivator", true), lostOther.first());

        Answers bleFailed = new Answers();
        activator.startDiscoveryServices(ble, 5000, bleFailed);
        // Every BLE scan callback reports failure, yet the NSD announcement still gives the
        // answer.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        main.idle();
        HostRadio.announce(device, 2);
        assertEquals(Map.of("isShare", true, "isActivator", false), bleFailed.first());

        // Once the device advertises over BLE, discovery answers a map holding only isActivator
        // true.
        HostRadio.advertise(device);
        Answers overBle = new Answers();
        activator.startDiscoveryServices(ble, 5000, overBle);
        assertEquals(Map.of("isActivator", true), overBle.first());

        Answers none = new Answers();
        // Nothing is announced, so idling 30 seconds past the 1000 ms timeout gives the single
        // error 3034.
        activator.startDiscoveryServices(activator.checkMatterCodeInvalid(NET_QR), 1000, none);
        main.idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("3034"), none.got);

        Answers nothing = new Answers();
        // A null payload answers 3013 at once, without the looper being run.
        activator.startDiscoveryServices(null, 1000, nothing);
        assertEquals(List.of("3013"), nothing.got);
    }

    @Test
    public void blePairingOpensPaseWithThePayloadPin() {
        StandInDevice device = device(3840, 20202021L);
        HostRadio.advertise(device);
        MatterQRCodeInfoPayload ble = activator.checkMatterCodeInvalid(BLE_QR);
        Answers paired = pair(ble, device);
        ThingMatterDeviceBean bean = (ThingMatterDeviceBean) paired.first();
        assertNotEquals(0, bean.getNodeId());
        assertEquals(MatterDeviceTypeEnum.WIFI, bean.getDeviceTypeEnum());

        StandInDevice.clear();
        // The device now registered at the same BLE address has PIN 11223344, so PASE with the
        // payload's PIN 20202021 fails and pairing answers 3003.
        StandInDevice.register(new StandInDevice(3840, 11223344L, 0xFFF1, 0x8000, StandInDevice.FEATURE_WIFI)).bleAddress = device.bleAddress;
        assertEquals("3003", pair(ble, device).first());

        Answers onNetwork = new Answers();
        // A payload whose only capability is ON_NETWORK answers 3013, while a null payload throws
        // IllegalArgumentException.
        activator.pairMatterDevice(new MatterQRCodeInfoPayload(0, 0xFFF1, 0x8000, 3840, 20202021L, new HashMap<>(),
                EnumSet.of(DiscoveryCapability.ON_NETWORK), ""), SPACE, 60000, 10000, onNetwork);
        assertEquals(List.of("3013"), onNetwork.got);
        assertThrows(IllegalArgumentException.class, () -> activator.pairMatterDevice(null, SPACE, 60000, 10000, new Answers()));
    }

    @Test
    public void pairingFollowsWhatTheBleLinkGives() {
        // A peripheral that agrees to an MTU of 185 for the 247 asked.
        StandInDevice lowerMtu = device(3840, 20202021L);
        HostRadio.advertise(lowerMtu);
        BluetoothDevice peripheral = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lowerMtu.bleAddress);
        // On connection the peripheral offers the Matter service UUID and wraps the app's GATT
        // callback so every MTU change reports 185. It then reports itself connected.
        shadowOf(peripheral).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString(BluetoothHelper.CHIP_UUID), 0));
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    app.onServicesDiscovered(gatt, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    app.onMtuChanged(gatt, 185, status);
                }
            });
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
        MatterQRCodeInfoPayload ble = activator.checkMatterCodeInvalid(BLE_QR);
        // Pairing still completes with the lowered MTU.
        assertTrue(pair(ble, lowerMtu).first() instanceof ThingMatterDeviceBean);

        // A device of the maker's own kind whose GATT offers a battery service but not the Matter one.
        StandInDevice noMatterService = device(1234, 12345679L);
        HostRadio.advertise(noMatterService);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(noMatterService.bleAddress)).setGattConnectionInterceptor(gatt -> {
            // The GATT offers only this service, so pairing answers 3039 for vendor 4660, product
            // 22136.
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB"), 0));
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
        MatterQRCodeInfoPayload ownKind = new MatterQRCodeInfoPayload(0, 4660, 22136, 1234, 12345679L, new HashMap<>(),
                EnumSet.of(DiscoveryCapability.BLE), "");
        assertEquals("3039", pair(ownKind, noMatterService).first());

        // With the adapter off, pairing answers 3003 as its first result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        Answers bluetoothOff = new Answers();
        activator.pairMatterDevice(ble, SPACE, 60000, 10000, bluetoothOff);
        assertEquals("3003", bluetoothOff.first());
    }

    @Test
    public void cancelStopsPairingAndATimeoutEndsItOnce() {
        StandInDevice device = device(3840, 20202021L);
        HostRadio.advertise(device);
        Answers cancelled = new Answers();
        activator.pairMatterDevice(activator.checkMatterCodeInvalid(BLE_QR), SPACE, 30000, 10000, cancelled);
        // The test waits for the GATT connection, then steps tasks until PASE_CONNECTING so the
        // cancel lands during the handshake.
        HostRun.await(() -> HostRadio.gatt(device) != null);
        stepUntil(() -> ActivatorStatus.PASE_CONNECTING.equals(ActivatorStatus.status));
        // The BLE connection id is read before cancelling so its removal from AndroidBleManager
        // can be checked afterwards.
        int connection = MatterDiscoverService.getInstance().getBleConnectionId();
        activator.cancelActivator();
        // Idling 60 seconds, past the 30000 ms timeout, must bring no callback; the GATT is closed
        // and the status is back to IDLE.
        main.idleFor(Duration.ofSeconds(60));
        assertTrue(cancelled.got.isEmpty());
        assertNull(AndroidBleManager.deviceOf(connection));
        assertTrue(shadowOf(HostRadio.gatt(device)).isClosed());
        assertEquals(ActivatorStatus.IDLE, ActivatorStatus.status);

        // An error still on its way to the main thread when the pairing is cancelled is not delivered.
        MatterPairConfig config = new MatterPairConfig();
        ThingMatterDeviceBean bean = new ThingMatterDeviceBean();
        bean.setMatterQRCodeInfoPayload(activator.checkMatterCodeInvalid(BLE_QR));
        config.setDeviceBean(bean);
        config.setPairCallback(cancelled);
        MatterPairer failedThenCancelled = new MatterPairer(config);
        // Completion with code 1 queues an error for the main thread; clearing the callback before
        // the looper runs keeps it from being delivered.
        failedThenCancelled.createCompletionListener().onPairingComplete(1);
        failedThenCancelled.clearPairCallback();
        main.idle();
        assertTrue(cancelled.got.isEmpty());

        Answers late = new Answers();
        // Discriminator 1111 matches no registered device, so pairing stays at BLE_CONNECTING; 90
        // seconds of idling must end it with exactly one error, 3044.
        activator.pairMatterDevice(new MatterQRCodeInfoPayload(0, 0xFFF1, 0x8000, 1111, 20202021L, new HashMap<>(),
                EnumSet.of(DiscoveryCapability.BLE), ""), SPACE, 30000, 10000, late);
        HostRun.await(() -> ActivatorStatus.BLE_CONNECTING.equals(ActivatorStatus.status));
        main.idleFor(Duration.ofSeconds(90));
        assertEquals(List.of("3044"), late.got);
    }

    private Answers pair(MatterQRCodeInfoPayload payload, StandInDevice device) {
        Answers calls = new Answers();
        // The GATT from any earlier pairing is recorded so the wait ends only on the connection
        // this call opens.
        BluetoothGatt before = HostRadio.gatt(device);
        activator.pairMatterDevice(payload, SPACE, 60000, 10000, calls);
        HostRun.await(() -> HostRadio.gatt(device) != before);
        // The GATT callback wrapper hands the negotiated MTU on a second later.
        main.idleFor(Duration.ofSeconds(1));
        return calls;
    }

    /** Runs the main looper's tasks one at a time, letting at most a second pass at each, until done. */
    private void stepUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            Duration next = main.getNextScheduledTaskTime();
            // A zero next-task time means nothing is queued. A task is run only if it is due
            // within a second of the current uptime; otherwise real time passes in 2 ms parks
            // until the 5 second limit.
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 1000) {
                main.runOneTask();
            } else if (System.currentTimeMillis() > end) {
                fail("timed out");
            } else {
                LockSupport.parkNanos(2_000_000);
            }
        }
    }

    private static NsdManager nsd() {
        return RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
    }

    private static StandInDevice device(int discriminator, long pin) {
        StandInDevice device = StandInDevice.register(new StandInDevice(discriminator, pin, 0xFFF1, 0x8000, StandInDevice.FEATURE_WIFI));
        device.bleAddress = String.format("AA:BB:CC:DD:%02X:%02X", discriminator >> 8, discriminator & 0xFF);
        device.ipAddress = "127.0.0.1";
        device.port = 5540;
        return device;
    }
}
