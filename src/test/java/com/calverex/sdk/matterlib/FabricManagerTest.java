/*
 * Exercises the FabricManager singleton's controllers. It keeps a main controller built from a
 * FabricInfo and extra controllers keyed by fabric id for NOC chains. The main one is replaced on
 * re-init or cleanSession, and everything goes on releaseAll. releaseAll runs first so controllers
 * left by earlier tests don't count.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.smart.app.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FabricManagerTest {

    @Before
    public void installKeyStore() {
        HostRun.installKeyStore();
    }

    @Test
    public void keepsOneControllerPerFabricWithTheMainOnePreferred() {
        FabricManager manager = FabricManager.getInstance();
        manager.releaseAll();
        manager.initMainController(fabric(1, 100, "AQID"));
        ChipDeviceController main = manager.getMainController();
        assertNotNull(main);
        assertEquals(1, manager.getFabricId());
        assertEquals(100, manager.getNodeId());

        NocChainInfo other = new NocChainInfo();
        other.fabricId = 2;
        other.nodeId = 200;
        other.rcac = other.icac = other.noc = "AQID";
        // Fabric 2 differs from the main fabric 1, so a separate controller is made; once the
        // chain names fabric 1, the main controller itself comes back.
        ChipDeviceController shared = manager.getControllerForChain(other);
        assertNotNull(shared);
        assertNotSame(main, shared);
        other.fabricId = 1;
        assertSame(main, manager.getControllerForChain(other));

        // Re-initialising on fabric 2 builds a new main controller instead of adopting the shared
        // one, and the fabric-2 lookup now resolves to it.
        manager.initMainController(fabric(2, 300, "AQID"));
        assertNotSame(shared, manager.getMainController());
        assertSame(manager.getMainController(), manager.getControllerByFabric(2));

        ChipDeviceController beforeCleaning = manager.getMainController();
        manager.cleanSession();
        assertNotSame(beforeCleaning, manager.getMainController());

        manager.releaseAll();
        assertNull(manager.getMainController());
        // With nothing left after releaseAll, the pointer lookup answers 0, and a certificate that
        // is not valid Base64 leaves the main controller null rather than throwing.
        assertEquals(0, manager.getCommissioningDevicePointer(1));
        manager.initMainController(fabric(3, 100, "not base64!"));
        assertNull(manager.getMainController());
    }

    /**
     * Builds a FabricInfo whose root and intermediate certificates are the same Base64 string.
     */
    private static FabricInfo fabric(long fabricId, long nodeId, String certificate) {
        FabricInfo info = new FabricInfo();
        info.fabricId = fabricId;
        info.nodeId = nodeId;
        info.rcac = info.icac = certificate;
        return info;
    }
}
