package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.StandInDevice;

import cloud.StandInCloud;

import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.smart.app.Answers;
import com.smart.app.HostRadio;
import com.smart.app.HostRun;

import java.time.Duration;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import gateway.StandInGateway;

/** The home that onboarding runs add devices to, its devices and gateways. */
final class Onboard {
    static final long SPACE = 7;
    static final int VENDOR = 0x1111, WIFI = 1, THREAD = 2, THIRD = 3;
    static final String GW = "gw1";
    /** A Thread dataset whose Extended PAN ID is that of the network every device() sees. */
    static final byte[] DATASET = HexUtil.hexStringToBytes("0208dead00beef00cafe");

    private Onboard() {
    }

    /** A new home, whose fabric this app run opens anew. */
    static StandInCloud home() {
        FabricManager.getInstance().releaseAll();
        HostRun.installKeyStore();
        HostRadio.bluetoothOn();
        StandInDevice.clear();
        return StandInCloud.current().addSpace(SPACE).addProduct(VENDOR, WIFI, "wifi-pid", true)
                .addProduct(VENDOR, THREAD, "thread-pid", true).addProduct(VENDOR, THIRD, "third-pid", false);
    }

    /** A device of the product, advertising over BLE and at 127.0.0.1:5540 once announced. */
    static StandInDevice device(int productId, int discriminator, String uuid) {
        StandInDevice device = StandInDevice.register(new StandInDevice(discriminator, 20202021L, VENDOR, productId,
                productId == THREAD ? StandInDevice.FEATURE_THREAD : StandInDevice.FEATURE_WIFI));
        device.uuid = uuid;
        device.bleAddress = String.format("AA:BB:CC:DD:%02X:%02X", discriminator >> 8, discriminator & 0xFF);
        device.ipAddress = "127.0.0.1";
        device.port = 5540;
        device.threadNetworks.add(new ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult(0x1234, 0xdead00beef00cafeL, 15));
        HostRadio.advertise(device);
        return device;
    }

    static MatterQRCodeInfoPayload payload(StandInDevice device, DiscoveryCapability capability) {
        return new MatterQRCodeInfoPayload(0, device.vendorId, device.productId, device.discriminator,
                device.setupPinCode, new HashMap<>(), EnumSet.of(capability), "");
    }

    /** The device paired over BLE, ready to be commissioned. */
    static ThingMatterDeviceBean pair(StandInDevice device) {
        Answers paired = new Answers(Onboard::await);
        ThingMatterActivatorManager.getInstance().pairMatterDevice(payload(device, DiscoveryCapability.BLE), SPACE, 600000, 600000, paired);
        return (ThingMatterDeviceBean) paired.first();
    }

    /** A gateway of the home, which the cloud knows; one on the LAN has joined the local network, once the app has it. */
    static StandInGateway gateway(String devId, boolean onLan) {
        StandInCloud.current().addGateway(devId, SPACE);
        StandInGateway gateway = new StandInGateway(devId, SPACE, DATASET);
        if (onLan) {
            StandInGateway.register(gateway);
            await(() -> ModuleBusiness.INSTANCE.getDeviceBean(devId) != null);
        }
        return gateway;
    }

    /** Runs the main looper, letting 100 ms pass at a time, until done, for up to five seconds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(2_000_000);
        }
    }

    /** Lets the given time pass on the main looper, then the answers still under way arrive. */
    static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        LockSupport.parkNanos(100_000_000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
