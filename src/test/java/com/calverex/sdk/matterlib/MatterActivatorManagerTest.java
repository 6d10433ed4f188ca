/*
 * Drives the two searches MatterActivatorManager runs for newly activated devices. One polls by
 * activation token until a device reports that token, or answers an error once its wait runs out.
 * The other listens through a gateway for Thread sub-devices joining it. Both depend on Onboard,
 * which sets up space SPACE, advertises devices and moves the Robolectric main looper forward. The
 * last part of the first test shows stopAll silences searches already under way.
 */
package com.calverex.sdk.matterlib;

import static com.calverex.sdk.matterlib.Onboard.DATASET;
import static com.calverex.sdk.matterlib.Onboard.GW;
import static com.calverex.sdk.matterlib.Onboard.SPACE;
import static com.calverex.sdk.matterlib.Onboard.THREAD;
import static com.calverex.sdk.matterlib.Onboard.WIFI;
import static com.calverex.sdk.matterlib.Onboard.device;
import static com.calverex.sdk.matterlib.Onboard.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chip.devicecontroller.NetworkCredentials;
import chip.devicecontroller.StandInDevice;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.smart.app.Answers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gateway.StandInGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatterActivatorManagerTest {
    /**
     * The manager is a singleton shared by both tests, so searches left running by one can still
     * answer in the other unless stopped.
     */
    private final MatterActivatorManager manager = MatterActivatorManager.getInstance();

    @Test
    public void findsTheTokensAndTheGatewaysNewDevicesUntilStopped() {
        String token = Onboard.home().token(SPACE);
        // The device writes a JSON token carrying the home's token; the search then finds it and
        // answers with its DeviceBean by uuid.
        device(WIFI, 0x501, "token-uuid").writeActiveToken("{\"t\":\"" + token + "\",\"n\":\"5\"}");
        Answers found = new Answers(Onboard::await);
        manager.checkDeviceActiveStatus(token, "token-uuid", found);
        assertEquals("token-uuid", ((DeviceBean) found.first()).getUuid());
        Answers other = new Answers(Onboard::await);
        manager.checkDeviceActiveStatus(token, "other-uuid", other);
        // "other-uuid" never reports the token, so once 61 seconds of looper time pass the search
        // answers exactly one error, 3013.
        pass(Duration.ofSeconds(61));
        assertEquals(List.of("3013"), other.got);

        StandInGateway gateway = Onboard.gateway(GW, true);
        Answers sub = new Answers(Onboard::await);
        // The gateway is on the LAN, and the search waits up to 600000 ms for sub-devices;
        // joinThread then brings one in.
        manager.startSubDeviceActivation(GW, 600000, sub);
        joinThread(gateway, 0x502, "sub-uuid");
        assertEquals("sub-uuid", ((DeviceBean) sub.first()).getUuid());

        Answers stoppedToken = new Answers(Onboard::await);
        Answers stoppedGateway = new Answers(Onboard::await);
        // Both searches are started and stopped before anything arrives; a later join and 70
        // seconds of looper time must still reach neither callback.
        manager.checkDeviceActiveStatus(token, "other-uuid", stoppedToken);
        manager.startSubDeviceActivation(GW, 5000, stoppedGateway);
        manager.stopAll();
        joinThread(gateway, 0x503, "late-uuid");
        pass(Duration.ofSeconds(70));
        assertTrue(stoppedToken.got.isEmpty());
        assertTrue(stoppedGateway.got.isEmpty());
    }

    @Test
    public void aStoppedTokenSearchReportsNothingMore() {
        String token = Onboard.home().token(SPACE);
        List<String> errors = new ArrayList<>();
        // The presenter is used directly with a 60000 ms window, so its own timeout falls inside
        // the 61 seconds passed below.
        TokenActivatorPresenter search = new TokenActivatorPresenter(token, 60000, new IThingDevActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        });
        search.start();
        // Stopping right after starting must cancel the pending timeout, so onError never fires
        // when the time passes.
        search.stop();
        pass(Duration.ofSeconds(61));
        assertTrue(errors.isEmpty());

        Answers noToken = new Answers(Onboard::await);
        // An empty token reports nothing before stopAll, and nothing after it.
        manager.checkDeviceActiveStatus("", "no-token-uuid", noToken);
        manager.stopAll();
        assertTrue(noToken.got.isEmpty());
    }

    /** A Thread device joins the gateway's network, and the gateway is told of it. */
    private static void joinThread(StandInGateway gateway, int discriminator, String uuid) {
        // The device is put on the gateway's Thread dataset before the gateway hears, through a
        // LAN stream frame, a thread_network_params_req naming the uuid.
        StandInDevice device = device(THREAD, discriminator, uuid);
        device.network = NetworkCredentials.forThread(new NetworkCredentials.ThreadCredentials(DATASET));
        gateway.receive(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), JSON.parseObject(
                "{\"reqType\":\"thread_network_params_req\",\"data\":{\"nodeId\":\"0000000000000009\",\"uuid\":\"" + uuid + "\"}}"));
    }
}
