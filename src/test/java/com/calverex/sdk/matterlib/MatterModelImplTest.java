/*
 * Checks MatterModelImpl's cloud calls end to end against StandInCloud. It covers product lookup,
 * node id allocation (which first opens the space's fabric), third-party activation, fabric and
 * certificate queries, passcodes, NOC signing, subjects, and the error code each call reports on
 * failure. Every call takes a callback: call and code wrap it in an Answer and block through
 * HostRun.await until onSuccess or onError sets done. setUp registers spaces 72 and 73 and two
 * products, 65521/32769 flagged true and 4447/8 flagged false.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cloud.StandInCloud;

import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice.MultipleFabricPasscode;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;
import com.smart.app.HostRun;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatterModelImplTest {
    private final MatterModelImpl model = new MatterModelImpl();

    @Before
    public void setUp() {
        HostRun.installKeyStore();
        StandInCloud.current().addSpace(72).addSpace(73)
                .addProduct(65521, 32769, "pOwn", true).addProduct(4447, 8, "pThird", false);
    }

    @Test
    public void productCheckGivesTheKnownProductOrTheServersError() {
        MatterProductInfoBean own = this.<MatterProductInfoBean>call(cb -> model.getMatterProductInfo("65521", "32769", 0, null, cb)).value;
        assertEquals("pOwn", own.productId);
        // The product registered with true reports accessType 1; the one registered with false
        // reports something else.
        assertEquals(1, own.accessType);
        assertNotEquals(1, this.<MatterProductInfoBean>call(cb -> model.getMatterProductInfo("4447", "8", 0, null, cb)).value.accessType);

        // For an unknown product id the server's own code and message reach the callback
        // unchanged.
        Answer<MatterProductInfoBean> unknown = call(cb -> model.getMatterProductInfo("65521", "1", 0, null, cb));
        assertEquals("PRODUCT_NOT_FOUND", unknown.code);
        assertEquals("No Matter product 65521/1", unknown.msg);
    }

    @Test
    public void nodeIdForASpaceWithoutFabricFirstOpensTheFabric() {
        // Space 72 starts without a fabric; the first node id request creates it and leaves a main
        // controller in FabricManager.
        assertFalse(DeviceNodeRepository.getInstance().fabricExist(72));
        long first = this.<Long>call(cb -> model.getMatterDevNodeId(72, "uuid-1", null, null, null, null, cb)).value;
        assertTrue(DeviceNodeRepository.getInstance().fabricExist(72));
        assertNotNull(FabricManager.getInstance().getMainController());

        // A new uuid gets a new node id, while asking again for "uuid-1" returns the node id it
        // already got.
        long second = this.<Long>call(cb -> model.getMatterDevNodeId(72, "uuid-2", null, null, null, null, cb)).value;
        assertNotEquals(first, second);
        assertEquals(first, (long) this.<Long>call(cb -> model.getMatterDevNodeId(72, "uuid-1", null, null, null, null, cb)).value);
    }

    @Test
    public void theOtherCallsAnswerWhatTheCloudComputed() throws Exception {
        long nodeId = this.<Long>call(cb -> model.getMatterDevNodeId(73, "uuid-3", null, null, null, null, cb)).value;
        String devId = this.<ThirdMatterActiveBean>call(
                cb -> model.thirdDeviceActive(73, "pThird", "4447", "8", 3840, nodeId, null, cb)).value.devId;
        // The intermediate key pair's public key, Base64 without line wraps, is sent as the app
        // key when fetching the ICAC fabric info.
        String appKey = Base64.encodeToString(IntermediateKeypairDelegate.INSTANCE.getPublicKey(), Base64.NO_WRAP);

        FabricInfo fabric = this.<FabricInfo>call(cb -> model.getIcacFabricInfo(73, appKey, cb)).value;
        // The fabric info names the main controller's own fabric and node.
        assertEquals(FabricManager.getInstance().getFabricId(), fabric.fabricId);
        assertEquals(FabricManager.getInstance().getNodeId(), fabric.nodeId);
        FabricAllocBean alloc = this.<FabricAllocBean>call(cb -> model.getMatterFabric(73, null, cb)).value;
        assertEquals(fabric.fabricId, alloc.fabricId);
        assertEquals(fabric.rcac, alloc.rcac);
        assertEquals("pThird_1.0", this.<ArrayList<ProductCloudFileBean>>call(cb -> model.getPKFileUrlInfo("pThird", "1.0", null, cb)).value.get(0).fileKey);
        long passcode = this.<MultipleFabricPasscode>call(cb -> model.getPasscode(devId, false, cb)).value.passcode;
        // The passcode is checked to lie between 1 and 99999999.
        assertTrue(passcode > 0 && passcode < 100000000);
        // code returns null on success, so this asserts that updateNoc succeeded.
        assertNull(code(cb -> model.updateNoc(devId, "key", cb)));
        String noc = this.<MatterNocSignBean>call(cb -> model.uploadNocSign(devId, cb)).value.noc;
        // The NOC decodes from Base64 to bytes whose eight bytes from offset 8, read big-endian as
        // ByteBuffer does by default, equal the device's node id.
        assertEquals(nodeId, ByteBuffer.wrap(Base64.decode(noc, Base64.DEFAULT)).getLong(8));

        ArrayList<Long> subjects = this.<ArrayList<Long>>call(cb -> model.getDeviceNodeIds(devId, cb)).value;
        // The subject list holds just the app's node id from the fabric info.
        assertEquals(Collections.singletonList(fabric.nodeId), subjects);
        assertTrue(this.<Boolean>call(cb -> model.updateSubjects(devId, subjects, true, cb)).value);
        NocChainInfo chain = this.<NocChainInfo>call(cb -> model.getNocChainInfo(devId, "AQID", cb)).value;
        assertEquals(fabric.fabricId, chain.fabricId);
        assertEquals(fabric.rcac, chain.rcac);
        // The chain keeps the fabric and root certificate but carries a node id other than the
        // app's main one.
        assertNotEquals(fabric.nodeId, chain.nodeId);
        assertEquals(nodeId, this.<ArrayList<DeviceNodeBean>>call(
                cb -> model.getDeviceNodes(Collections.singleton(devId), cb)).value.get(0).nodeId);
    }

    @Test
    public void failuresReachTheCallbackUnderTheCodesTheModelMapsThemTo() {
        // Space 999 and devId "none" are never registered, so each call fails. getMatterDevNodeId
        // answers 3012 while fetchDevNodeId answers 3000 for the same space, and a few calls pass
        // the server's own code through.
        assertEquals("3022", code(cb -> model.getDeviceNodes(Collections.singleton("none"), cb)));
        assertEquals("3012", code(cb -> model.getIcacFabricInfo(999, "AQID", cb)));
        assertEquals("3012", code(cb -> model.getMatterFabric(999, null, cb)));
        assertEquals("3012", code(cb -> model.getMatterDevNodeId(999, "uuid", null, null, null, null, cb)));
        assertEquals("3000", code(cb -> model.fetchDevNodeId(999, "uuid", null, null, null, null, cb)));
        assertEquals("PRODUCT_NOT_FOUND", code(cb -> model.getPKFileUrlInfo("none", "1.0", null, cb)));
        assertEquals("3014", code(cb -> model.getPasscode("none", false, cb)));
        assertEquals("3006", code(cb -> model.thirdDeviceActive(73, "p", "1", "2", 3840, 1, null, cb)));
        assertEquals("DEVICE_NOT_FOUND", code(cb -> model.updateNoc("none", "key", cb)));
        assertEquals("DEVICE_NOT_FOUND", code(cb -> model.uploadNocSign("none", cb)));
        assertEquals("3021", code(cb -> model.getDeviceNodeIds("none", cb)));
        assertEquals("3021", code(cb -> model.updateSubjects("none", Collections.emptyList(), true, cb)));
        assertEquals("3020", code(cb -> model.getNocChainInfo("none", "AQID", cb)));
    }

    /** Makes the call with a callback and waits for its answer. */
    static <T> Answer<T> call(Consumer<Answer<T>> request) {
        // The same Answer serves as either callback type, and HostRun.await keeps running until
        // one of its handlers sets done.
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        HostRun.await(() -> answer.done);
        return answer;
    }

    /** The error code the call answers, null on success. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String code(Consumer<Answer> request) {
        // The raw cast lets lambdas for any callback type through; only the error code is read.
        return call((Consumer) request).code;
    }

    /**
     * Implements both callback interfaces so one class can receive answers from either style of
     * API.
     */
    static final class Answer<T> implements IThingDataCallback<T>, IThingResultCallback<T> {
        T value;
        String code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            // done is written after value, and after code and msg in onError, because call stops
            // waiting as soon as it sees done.
            done = true;
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            done = true;
        }
    }
}
