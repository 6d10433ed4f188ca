/*
 * Tests the connect manager singleton against a commissioned HostPlug. Operational announcements
 * drive isDiscovered and the device's status listener, and a failed discovery start is redone on
 * reset. connect, pointer lookup and disconnect work for known nodes and fail for unknown ones.
 */
package com.calverex.sdk.matter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;

import chip.devicecontroller.StandInDevice;

import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.ThingMatterDevice;
import com.smart.app.Answers;
import com.smart.app.HostPlug;
import com.smart.app.HostRadio;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

@RunWith(RobolectricTestRunner.class)
public class ThingMatterDeviceConnectManagerTest {
    private final ThingMatterDeviceConnectManager manager = ThingMatterDeviceConnectManager.INSTANCE;

    @Test
    public void announcedDeviceIsOnlineAndOfflineOnceLostAndNotResolvable() throws Exception {
        HostPlug plug = HostPlug.commission();
        Answers status = new Answers();
        new ThingMatterDevice(plug.devId).registerDevListener(status);
        assertFalse(manager.isDiscovered(plug.devId));

        HostRadio.announceOperational(plug.service);
        // The first status after the announcement is online; the withdrawal below gives the second
        // status, offline.
        assertEquals(true, status.get(0));
        assertTrue(manager.isDiscovered(plug.devId));
        HostRadio.withdrawOperational(plug.service);
        assertEquals(false, status.get(1));
        assertFalse(manager.isDiscovered(plug.devId));

        ChipControllerManager.getInstance().remove(plug.devId);
        // No assertion follows, so this part passes as long as a status change for a device whose
        // controller was removed doesn't throw.
        ThingMatterController.INSTANCE.onStatusChanged(plug.devId, true);
    }

    @Test
    public void aResetStartsDiscoveryThatFailedToStart() {
        // Destroying and resetting the shadow first clears any earlier listeners, so a listener
        // found below comes from the steps that follow.
        manager.onDestroy();
        ShadowNsdManager.reset();
        manager.onStartDiscoveryFailed("_matter._tcp.", NsdManager.FAILURE_INTERNAL_ERROR);
        manager.onDestroy();
        NsdManager nsd = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
        // The manager is itself the discovery listener, registered exactly once after the failure
        // and the reset.
        assertEquals(List.of(manager), shadowOf(nsd).getDiscoveryListeners("_matter._tcp."));
    }

    @Test
    public void connectGivesACommissionedNodesPointerAndDisconnectClosesIt() throws Exception {
        HostPlug plug = HostPlug.commission();
        Answers known = new Answers();
        manager.connect(plug.devId, known);
        assertEquals(plug.devId, known.get(0));
        Answers unknown = new Answers();
        manager.connect("no-such-device", unknown);
        // Answers records each reply in turn, and failures come back as the string failure.
        assertEquals("failure", unknown.get(0));

        Answers pointer = new Answers();
        manager.getConnectedDevicePointer(plug.node.getFabricId(), plug.node.getNodeId(), pointer);
        assertSame(plug.device, StandInDevice.byPointer((Long) pointer.get(0)));
        // The same Answers takes this second reply, so it is read at index 1; the assertion
        // expects failure for node id plus one.
        manager.getConnectedDevicePointer(plug.node.getFabricId(), plug.node.getNodeId() + 1, pointer);
        assertEquals("failure", pointer.get(1));
        assertFalse(plug.device.sessions.isEmpty());
        manager.disconnect(plug.devId);
        // Disconnect must leave the device with no sessions.
        assertTrue(plug.device.sessions.isEmpty());
    }
}
