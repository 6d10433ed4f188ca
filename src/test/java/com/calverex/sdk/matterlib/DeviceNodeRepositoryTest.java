/*
 * Checks that DeviceNodeRepository answers node lookups for a saved Matter device from its own
 * records, and asks the cloud for a device it never saved. The cloud's answer is then kept in
 * FabricNodeCache. setUp installs the key store and registers space 74 with product 4447/8
 * ("pThird", flagged false) in StandInCloud, which lets a device be activated there. Each lookup
 * goes through MatterModelImplTest.call, which blocks until the callback answers.
 */
package com.calverex.sdk.matterlib;

import static com.calverex.sdk.matterlib.MatterModelImplTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cloud.StandInCloud;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;
import com.smart.app.HostRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceNodeRepositoryTest {

    @Before
    public void setUp() {
        HostRun.installKeyStore();
        StandInCloud.current().addSpace(74).addProduct(4447, 8, "pThird", false);
    }

    @Test
    public void savedDeviceAnswersFromTheCacheAndOthersAreAskedOfTheCloud() {
        DeviceNodeRepository repository = DeviceNodeRepository.getInstance();
        DeviceBean saved = new DeviceBean();
        saved.devId = "saved-1";
        ThingMatterDeviceBean matterDevice = new ThingMatterDeviceBean();
        matterDevice.setFabricId(5);
        matterDevice.setNodeId(41);
        // saveDevice makes ChipControllerManager return this exact bean both by devId and by the
        // (fabric 5, node 41) pair, as the two identity checks below show.
        repository.saveDevice(saved, matterDevice);
        assertSame(matterDevice, ChipControllerManager.getInstance().getMatterDeviceBean("saved-1"));
        assertSame(matterDevice, ChipControllerManager.getInstance().getMatterDeviceBean(5, 41));

        ArrayList<DeviceNodeBean> cached = MatterModelImplTest.<ArrayList<DeviceNodeBean>>call(
                cb -> repository.getDeviceNodes(Collections.singleton("saved-1"), cb)).value;
        assertEquals(41, cached.get(0).nodeId);

        // thirdDeviceActive creates a device with node 9 that the repository never saved, so its
        // node can only come from the cloud.
        String cloudDev = MatterModelImplTest.<ThirdMatterActiveBean>call(
                cb -> new MatterModelImpl().thirdDeviceActive(74, "pThird", "4447", "8", 3840, 9, null, cb)).value.devId;
        ArrayList<DeviceNodeBean> both = MatterModelImplTest.<ArrayList<DeviceNodeBean>>call(
                cb -> repository.getDeviceNodes(new LinkedHashSet<>(Arrays.asList("saved-1", cloudDev)), cb)).value;
        // The LinkedHashSet keeps request order, so index 1 is the cloud device; the last check
        // shows its node 9 was also written into FabricNodeCache.
        assertEquals(2, both.size());
        assertEquals(9, both.get(1).nodeId);
        assertEquals(9, FabricNodeCache.getInstance().loadDeviceNodes(Collections.singleton(cloudDev)).get(0).nodeId);
    }
}
