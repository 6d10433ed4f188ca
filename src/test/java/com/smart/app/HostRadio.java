package com.smart.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import chip.devicecontroller.StandInDevice;

import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.NsdManagerHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The radio side of a run on the Robolectric host: a StandInDevice's BLE advertisement and GATT
 * connection, and its commissionable and operational services on DNS-SD. A device with a uuid tells
 * it as a rotating id, in the GATT service's C3 characteristic and in the service's "RI" TXT entry.
 */
public final class HostRadio {
    private static final String COMMISSIONABLE = "_matterc._udp.";
    private static final String OPERATIONAL = "_matter._tcp.";
    private static final String C3 = "64630238-8772-45F2-B87D-748A83218F04";

    private HostRadio() {
    }

    /** Bluetooth on, with the scan and connect permissions granted, as the run's device has it. */
    public static void bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // The helpers keep the adapter and the browse of the first run in this sandbox; each run is
        // a new device, whose NsdManager knows no browse yet.
        ReflectionHelpers.setField(BluetoothHelper.INSTANCE, "bluetoothAdapter", adapter);
        ReflectionHelpers.setField(NsdManagerHelper.INSTANCE, "discoveryListener", null);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * The device advertises the Matter service data (discriminator, vendor and product id) at its
     * BLE address; a GATT connection to it connects at once and offers the Matter service. The
     * connection is told to the GATT's callback without marking the GATT's shadow connected, whose
     * disconnect would otherwise call back within the app's own disconnect.
     */
    public static void advertise(StandInDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.bleAddress);
        BluetoothGattService matter = new BluetoothGattService(UUID.fromString(BluetoothHelper.CHIP_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (device.uuid != null) {
            BluetoothGattCharacteristic c3 = new BluetoothGattCharacteristic(UUID.fromString(C3), BluetoothGattCharacteristic.PROPERTY_READ, 0);
            c3.setValue(rotatingId(device).getBytes(StandardCharsets.US_ASCII));
            matter.addCharacteristic(c3);
        }
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(matter);
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
        int discriminator = device.discriminator;
        byte[] advertisement = {2, 0x01, 0x06, 10, 0x16, (byte) 0xF6, (byte) 0xFF, 0, (byte) discriminator,
                (byte) (discriminator >> 8 & 0x0F), (byte) device.vendorId, (byte) (device.vendorId >> 8),
                (byte) device.productId, (byte) (device.productId >> 8)};
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(bluetoothDevice, record, -50, 0));
    }

    /** The last GATT connection the app opened to the device, or null. */
    public static BluetoothGatt gatt(StandInDevice device) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.bleAddress)).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** The device's commissionable service is found and resolves to its address and TXT record. */
    public static void announce(StandInDevice device, int commissioningMode) throws UnknownHostException {
        NsdManager nsdManager = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName(Integer.toHexString(device.discriminator));
        service.setServiceType(COMMISSIONABLE);
        for (NsdManager.DiscoveryListener listener : shadowOf(nsdManager).getDiscoveryListeners(COMMISSIONABLE)) {
            listener.onServiceFound(service);
        }
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(service.getServiceName());
        resolved.setServiceType(COMMISSIONABLE);
        resolved.setHost(InetAddress.getByName(device.ipAddress));
        resolved.setPort(device.port);
        resolved.setAttribute("D", String.valueOf(device.discriminator));
        resolved.setAttribute("CM", String.valueOf(commissioningMode));
        resolved.setAttribute("VP", device.vendorId + "+" + device.productId);
        if (device.uuid != null) {
            resolved.setAttribute("RI", rotatingId(device));
        }
        for (NsdManager.ResolveListener listener : shadowOf(nsdManager).getResolveListeners(service)) {
            listener.onServiceResolved(resolved);
            // A resolve that has answered frees its listener, as the platform does.
            ReflectionHelpers.callInstanceMethod(shadowOf(nsdManager), "removeResolveListener",
                    ReflectionHelpers.ClassParameter.from(NsdManager.ResolveListener.class, listener));
        }
    }

    /** No reuse flag, counter 1, then the uuid's length and the uuid. */
    private static String rotatingId(StandInDevice device) {
        return String.format("000001%02x", device.uuid.length()) + HexFormat.of().formatHex(device.uuid.getBytes(StandardCharsets.US_ASCII));
    }

    /** A commissioned device's operational service, "<compressed fabric id>-<node id>", is found. */
    public static void announceOperational(String name) {
        for (NsdManager.DiscoveryListener listener : nsd().getDiscoveryListeners(OPERATIONAL)) {
            listener.onServiceFound(operational(name));
        }
    }

    /** The operational service is lost, and the resolve that then asks for it fails. */
    public static void withdrawOperational(String name) {
        NsdServiceInfo service = operational(name);
        int pending = resolves(service).size();
        for (NsdManager.DiscoveryListener listener : nsd().getDiscoveryListeners(OPERATIONAL)) {
            listener.onServiceLost(service);
        }
        HostRun.await(() -> resolves(service).size() > pending);
        for (NsdManager.ResolveListener listener : resolves(service)) {
            listener.onResolveFailed(service, NsdManager.FAILURE_INTERNAL_ERROR);
            ReflectionHelpers.callInstanceMethod(nsd(), "removeResolveListener",
                    ReflectionHelpers.ClassParameter.from(NsdManager.ResolveListener.class, listener));
        }
    }

    private static ShadowNsdManager nsd() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
    }

    private static NsdServiceInfo operational(String name) {
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName(name);
        service.setServiceType(OPERATIONAL);
        return service;
    }

    private static List<NsdManager.ResolveListener> resolves(NsdServiceInfo service) {
        List<NsdManager.ResolveListener> listeners = nsd().getResolveListeners(service);
        return listeners == null ? List.of() : listeners;
    }
}
