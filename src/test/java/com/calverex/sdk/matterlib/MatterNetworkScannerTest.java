/*
 * Runs MatterNetworkScanner's reads against a device commissioned through HostPlug: a Thread
 * network scan, device type, serial number and mesh-local prefix, then fabric removal. All answers
 * go into one Answers, so indexes follow call order: 0 the pointer, 1 the scan, 2 to 4 the reads,
 * 5 and 6 the two removals. The second test shows a failed scan answers once and its timeout adds
 * nothing.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import chip.devicecontroller.ChipStructs;

import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import com.smart.app.Answers;
import com.smart.app.HostPlug;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatterNetworkScannerTest {
    private final MatterNetworkScanner scanner = MatterNetworkScanner.getInstance();

    @Test
    public void scannerReadsTheConnectedDeviceAndRemovesItsFabric() throws Exception {
        HostPlug plug = HostPlug.commission();
        plug.device.serialNumber = "SN-0042";
        plug.device.meshLocalPrefix = new byte[]{(byte) 0xfd, 0x0d, (byte) 0xb8, 0, 0, 0, 0, 1};
        plug.device.threadNetworks.add(new ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult(0x1234, 0xdead00beef01L, 15));
        Answers answers = new Answers();
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(plug.node.getFabricId(), plug.node.getNodeId(), answers);
        // Every later scanner call goes through this connected-device pointer.
        long pointer = (Long) answers.get(0);

        scanner.scanNetworks(5000, pointer, answers);
        ThreadNetworkInfoBean network = ((List<ThreadNetworkInfoBean>) answers.get(1)).get(0);
        // The extended PAN id 0xdead00beef01 is answered as 16 lowercase hex digits, zero-padded
        // in front.
        assertEquals("0000dead00beef01", network.getExtendedPanId());
        assertEquals(0x1234, network.getPanId());
        assertEquals(15, network.getChannel());
        scanner.readDeviceType(pointer, 0, answers);
        scanner.readSerialNumber(pointer, 0, answers);
        scanner.readMeshLocalPrefix(pointer, 0, answers);
        // The mesh-local prefix bytes fd 0d b8 00 00 00 00 01 are answered as the hex string
        // "fd0db80000000001".
        assertEquals(List.of(MatterDeviceTypeEnum.THREAD, "SN-0042", "fd0db80000000001"), answers.got.subList(2, 5));
        int fabricIndex = plug.device.fabric(plug.node.getFabricId()).fabricIndex;
        // removeFabric answers the removed index as a string, and the device no longer holds that
        // fabric.
        scanner.removeFabric(pointer, 0, fabricIndex, answers);
        assertEquals(String.valueOf(fabricIndex), answers.get(5));
        assertNull(plug.device.fabric(plug.node.getFabricId()));
        // Pointer -1 names no connected device, so removal answers 3035.
        scanner.removeFabric(-1, 0, fabricIndex, answers);
        assertEquals("3035", answers.get(6));
    }

    @Test
    public void aFailedScanAnswersOnceAndTheTimeoutStaysQuiet() {
        Answers answers = new Answers();
        // Pointer -1 fails the scan at once with 3008; idling 10 seconds, past the 5000 ms
        // timeout, must not add a second answer.
        scanner.scanNetworks(5000, -1, answers);
        assertEquals("3008", answers.first());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, answers.got.size());
    }
}
