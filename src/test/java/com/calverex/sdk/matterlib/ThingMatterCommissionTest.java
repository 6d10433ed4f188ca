/*
 * Drives the shared activator from ThingMatterActivatorManager through Wi-Fi, on-network,
 * Thread-gateway and attestation-failure commissioning. The devices are StandInDevice objects, and
 * a StandInCloud home is built before each test. Most tests pair a device with Onboard.pair to get
 * a ThingMatterDeviceBean and start commissioning with an Answers recorder as the callback. They
 * then read the answers by position in arrival order, blocking through Onboard::await until each
 * one exists. Results are checked in the answers, in the state left on the device objects
 * (credentials, fabrics, ACL entries) and in the ChipControllerManager and FabricManager
 * instances.
 */
package com.calverex.sdk.matterlib;

import static com.calverex.sdk.matterlib.Onboard.DATASET;
import static com.calverex.sdk.matterlib.Onboard.GW;
import static com.calverex.sdk.matterlib.Onboard.SPACE;
import static com.calverex.sdk.matterlib.Onboard.THIRD;
import static com.calverex.sdk.matterlib.Onboard.THREAD;
import static com.calverex.sdk.matterlib.Onboard.WIFI;
import static com.calverex.sdk.matterlib.Onboard.await;
import static com.calverex.sdk.matterlib.Onboard.device;
import static com.calverex.sdk.matterlib.Onboard.gateway;
import static com.calverex.sdk.matterlib.Onboard.pair;
import static com.calverex.sdk.matterlib.Onboard.pass;
import static com.calverex.sdk.matterlib.Onboard.payload;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.StandInDevice;

import cloud.StandInCloud;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.sdk.api.IThingMatterDevActivator;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import com.smart.app.Answers;
import com.smart.app.HostRadio;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThingMatterCommissionTest {
    private final IThingMatterDevActivator activator = ThingMatterActivatorManager.getInstance();
    private StandInCloud cloud;
    private String token;

    @Before
    public void setUp() {
        cloud = Onboard.home();
        // Token for SPACE from the fresh cloud. The Wi-Fi helper passes it to commissioning, and
        // the first test finds it in the device's activeToken JSON under key t.
        token = cloud.token(SPACE);
    }

    @Test
    public void wifiCommissioningActivatesOwnAndThirdPartyDevices() {
        Answers heard = new Answers(Onboard::await);
        // The listener stays registered for the whole test, so heard collects the bean of every
        // completed commissioning in order: index 0 for own, index 1 for third.
        activator.addCommissionListener(heard);
        StandInDevice own = device(WIFI, 0x101, "wifi-uuid");
        ThingMatterDeviceBean ownBean = pair(own);
        DeviceBean active = (DeviceBean) wifi(ownBean, "home").first();
        assertEquals("wifi-uuid", active.getUuid());
        assertEquals("home", own.network.wiFiCredentials.ssid);
        assertEquals(token, JSON.parseObject(own.activeToken).getString("t"));
        assertSame(ownBean, heard.first());
        // Activation registers the paired bean under the device id the cloud returned, and
        // assertSame shows it is the same object.
        assertSame(ownBean, ChipControllerManager.getInstance().getMatterDeviceBean(active.getDevId()));

        StandInDevice third = device(THIRD, 0x102, null);
        ThingMatterDeviceBean thirdBean = pair(third);
        DeviceBean thirdActive = (DeviceBean) wifi(thirdBean, "home").first();
        assertEquals("third-pid", thirdActive.getProductId());
        assertTrue(thirdActive.isTripartiteMatter());
        assertSame(thirdBean, heard.get(1));
        // The ACL may be written after the success answer arrives, so the test waits for it
        // instead of asserting at once.
        await(() -> !third.acl.isEmpty());

        // Commissioning the bean again with an empty SSID gives error code 3013 as its first
        // answer instead of a DeviceBean.
        assertEquals("3013", wifi(thirdBean, "").first());
    }

    @Test
    public void twoThirdPartyDevicesGetTheirOwnNodeIdsAndAcls() {
        StandInDevice first = device(THIRD, 0x111, null);
        StandInDevice second = device(THIRD, 0x112, null);
        ThingMatterDeviceBean firstBean = pair(first);
        wifi(firstBean, "home").first();
        ThingMatterDeviceBean secondBean = pair(second);
        wifi(secondBean, "home").first();
        // The two third-party beans, paired one after the other, must not share a node id, and
        // each device must end up with its own ACL entries.
        assertNotEquals(firstBean.getNodeId(), secondBean.getNodeId());
        await(() -> !first.acl.isEmpty() && !second.acl.isEmpty());
    }

    @Test
    public void onNetworkCommissioningFindsPairsAndActivatesTheDevice() throws Exception {
        StandInDevice device = device(WIFI, 0x201, "net-uuid");
        Answers got = new Answers(Onboard::await);
        activator.startCommissionDevice(payload(device, DiscoveryCapability.ON_NETWORK), token, SPACE, 600000, 10000, got);
        // Waits until the static ActivatorStatus.status reads DISCOVERING, so the announcement
        // below cannot arrive before discovery has started.
        await(() -> ActivatorStatus.DISCOVERING.equals(ActivatorStatus.status));
        HostRadio.announce(device, 1);
        assertEquals("net-uuid", ((DeviceBean) got.first()).getUuid());
        // After commissioning, the device holds a fabric entry under the controller's fabric id.
        assertNotNull(device.fabric(FabricManager.getInstance().getFabricId()));

        Answers none = new Answers(Onboard::await);
        activator.startCommissionDevice(payload(device(WIFI, 0x202, "away"), DiscoveryCapability.ON_NETWORK), token, SPACE, 600000, 10000, none);
        await(() -> ActivatorStatus.DISCOVERING.equals(ActivatorStatus.status));
        // The away device is never announced. After 60 seconds pass, the recorder must hold
        // exactly the single code 3052 and nothing else.
        pass(Duration.ofSeconds(60));
        assertEquals(List.of("3052"), none.got);
    }

    @Test
    public void threadCommissioningUsesTheGatewaysDatasetAndActivatesThroughIt() {
        StandInDevice device = device(THREAD, 0x301, "thread-uuid");
        ThingMatterDeviceBean bean = pair(device);
        assertEquals(MatterDeviceTypeEnum.THREAD, bean.getDeviceTypeEnum());
        gateway(GW, true);
        Answers got = new Answers(Onboard::await);
        // Thread commissioning takes only the paired bean and a gateway id; the network
        // credentials reach the device through the gateway and are checked below against DATASET.
        activator.startCommissionDevice(bean, GW, 600000, got);
        DeviceBean active = (DeviceBean) got.first();
        assertEquals("thread-uuid", active.getUuid());
        assertEquals(GW, active.getCommunicationId());
        assertArrayEquals(DATASET, device.network.threadCredentials.operationalDataset);
        // The first ACL entry lists exactly two subjects: the bean's parent node id, then the
        // controller's node id.
        assertEquals(List.of(bean.getParentNodeId(), FabricManager.getInstance().getNodeId()), device.acl.get(0).subjects);

        Answers noGateway = new Answers(Onboard::await);
        activator.startCommissionDevice(bean, "", 600000, noGateway);
        // An empty gateway id yields only error 3013, with no other answer recorded.
        assertEquals(List.of("3013"), noGateway.got);
        gateway("gw2", false);
        // Reads the private listeners map by reflection to count registrations before and after a
        // start on gw2, a gateway set up with false. That start answers 3019, and the equal sizes
        // show it leaves no listener behind.
        Map<?, ?> lanListeners = ReflectionHelpers.getField(ModuleBusiness.INSTANCE.getThingDeviceInstance(), "listeners");
        int listening = lanListeners.size();
        Answers offLan = new Answers(Onboard::await);
        activator.startCommissionDevice(bean, "gw2", 600000, offLan);
        assertEquals("3019", offLan.first());
        assertEquals(listening, lanListeners.size());
    }

    @Test
    public void attestationFailureReachesTheCallerWhoMayContinue() {
        StandInDevice device = device(THIRD, 0x401, null);
        device.attestationPasses = false;
        Answers got = wifi(pair(device), "home");
        // With attestation failing, the first answer is the long array recorded by Answers; its
        // third element carries the controller's attestation error code.
        long[] failed = (long[]) got.first();
        assertEquals(ChipDeviceController.ERROR_ATTESTATION, failed[2]);
        // Passing the first two elements back as controller and device pointers, with true, lets
        // commissioning finish, so the second answer is a DeviceBean.
        activator.continueCommissioningAfterAttestationFailure(failed[0], failed[1], true);
        assertTrue(got.get(1) instanceof DeviceBean);

        // A second continue with the same pointers adds no answer within a second, which leaves
        // exactly two.
        activator.continueCommissioningAfterAttestationFailure(failed[0], failed[1], true);
        pass(Duration.ofSeconds(1));
        assertEquals(2, got.got.size());
    }

    /**
     * Starts Wi-Fi commissioning with the setUp token and the given SSID, then returns the
     * recorder at once; callers block only when they read an answer.
     */
    private Answers wifi(ThingMatterDeviceBean bean, String ssid) {
        Answers got = new Answers(Onboard::await);
        activator.startCommissionDevice(bean, token, ssid, "secret", 600000, got);
        return got;
    }
}
