package com.smart.app;

import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;

import chip.devicecontroller.StandInDevice;

import cloud.StandInCloud;

import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.FabricManager;
import com.calverex.sdk.matterlib.ThingMatterActivatorManager;
import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * A Thread plug of the run's home, a third-party Matter product with a bool (1), a value (101) and
 * an enum (102) data point, commissioned on the network through the SDK onto the home's fabric.
 */
public final class HostPlug {
    /** Vendor 4660, product 22136, on-network, discriminator 1234, PIN 12345679. */
    private static final String QR = "MT:CS.16BCA120VG466D3P0OO980BLQ43DK5N12WDK3770006REY7O0";
    private static final long SPACE = 31;
    /** Each run's plug is of a product of its own, as the SDK's caches outlive a run in this sandbox. */
    private static int runs;

    public final StandInDevice device;
    public final String product;
    public final String devId;
    public final ThingMatterDeviceBean node;
    /** Its operational service name, "<compressed fabric id>-<node id>". */
    public final String service;

    private HostPlug(StandInDevice device, String product, String devId) {
        this.device = device;
        this.product = product;
        this.devId = devId;
        node = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        service = String.format("%016X-%016X", FabricManager.getInstance().getControllerByFabric(node.getFabricId())
                .getCompressedFabricId(), node.getNodeId());
    }

    public static HostPlug commission() throws UnknownHostException {
        HostRun.installKeyStore();
        // The connect manager outlives a run in this sandbox: it forgets the last run's devices
        // and browses this run's network.
        ThingMatterDeviceConnectManager.INSTANCE.onDestroy();
        ThingMatterDeviceConnectManager.INSTANCE.onDiscoveryStopped("_matter._tcp.");
        StandInDevice.clear();
        String product = "plug-pid-" + ++runs;
        StandInCloud.current().addSpace(SPACE).addProduct(4660, 22136, product, false)
                .addDataPoint(product, 1, "bool", "{}").addDataPoint(product, 101, "value", "{\"max\":100}")
                .addDataPoint(product, 102, "enum", "{\"range\":[\"low\",\"mid\",\"high\"]}");
        StandInDevice device = StandInDevice.register(new StandInDevice(1234, 12345679L, 4660, 22136, StandInDevice.FEATURE_THREAD));
        device.ipAddress = "127.0.0.1";
        device.port = 5540;
        List<DeviceBean> joined = new ArrayList<>();
        ThingMatterActivatorManager.getInstance().startCommissionDevice(ThingMatterActivatorManager.getInstance()
                .checkMatterCodeInvalid(QR), "", SPACE, 60000, 10000, new IThingMatterActivatorCallback<DeviceBean>() {
                    @Override
                    public void onActivatorSuccess(DeviceBean result) {
                        joined.add(result);
                    }

                    @Override
                    public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorCode + " " + errorMsg);
                    }
                });
        NsdManager nsd = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        HostRun.await(() -> shadowOf(nsd).getDiscoveryListeners("_matterc._udp.") != null);
        HostRadio.announce(device, 1);
        HostRun.await(() -> !joined.isEmpty());
        return new HostPlug(device, product, joined.get(0).devId);
    }

    /** Its operational service is found, and the device is online. */
    public HostPlug online() {
        HostRadio.announceOperational(service);
        HostRun.await(() -> ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId));
        return this;
    }
}
