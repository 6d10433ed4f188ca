/*
 * Gives tests one callback object that implements many SDK listener and result interfaces and
 * turns each answer into a list entry. Callbacks append to got, and get(int) blocks through the
 * injected wait until the list holds that index. A test can therefore start an asynchronous call
 * and then read its answers by position. The entry depends on which callback fired: a marker
 * string, an error code, a map, a boolean, a pointer or the bean itself.
 */
package com.smart.app;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.api.IMatterConnectedCallback;
import com.calverex.smart.sdk.api.IMatterDeviceNetworkCallback;
import com.calverex.smart.sdk.api.IMatterDevicePairCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.api.IThingMatterDevActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.PauseStateData;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Records what SDK calls answer, in order: values, results, pointers, error codes, attestation
 * failures as {controller, device, code}, dps and online states.
 */
@SuppressWarnings("rawtypes")
public class Answers implements IResultCallback, IMatterConnectedCallback, ConnectedDeviceCallback,
        IMatterAttributeCallback, IMatterDeviceNetworkCallback, IDevListener, IDeviceListener,
        IMatterDevicePairCallback, IThingMatterActivatorCallback<DeviceBean>,
        IThingMatterDevActivator.IDeviceCommissionListener, IThingSmartActivatorListener,
        IDiscoveryServiceListener, IThingResultCallback {
    /**
     * Copy-on-write, so callbacks on other threads can append while the test thread polls the size
     * and reads entries.
     */
    public final List<Object> got = new CopyOnWriteArrayList<>();
    /**
     * The condition-waiting function. ThingMatterCommissionTest passes Onboard::await, and the
     * no-argument constructor uses HostRun::await.
     */
    private final Consumer<BooleanSupplier> await;

    /** Waits for answers with {@link HostRun#await}. */
    public Answers() {
        this(HostRun::await);
    }

    /** Waits for answers with the given wait. */
    public Answers(Consumer<BooleanSupplier> await) {
        this.await = await;
    }

    public Object first() {
        return get(0);
    }

    /** The answer at this index, once there is one. */
    public Object get(int index) {
        // Returns only after the wait has seen more than index answers; if the wait gives up
        // first, the list read throws IndexOutOfBoundsException.
        await.accept(() -> got.size() > index);
        return got.get(index);
    }

    @Override
    public void onSuccess() {
        // A success without a value is recorded as the string success, which ThingMatterDeviceTest
        // compares against.
        got.add("success");
    }

    @Override
    public void onSuccess(Object value) {
        got.add(value);
    }

    @Override
    public void onSuccess(List<ThreadNetworkInfoBean> networks) {
        got.add(networks);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only the code is kept, so tests assert codes such as 3013 and the message is dropped.
        got.add(errorCode);
    }

    @Override
    public void onDeviceConnected(String devId) {
        got.add(devId);
    }

    @Override
    public void onConnectionFailure(String devId, String errorMsg) {
        // Both failure callbacks record the bare string failure, which loses the device id, the
        // code and the message.
        got.add("failure");
    }

    @Override
    public void onDeviceConnected(long devicePointer) {
        // The pointer is recorded as a boxed Long, unlike the String id that the other overload
        // records.
        got.add(devicePointer);
    }

    @Override
    public void onConnectionFailure(long codeOrPointer, String message) {
        got.add("failure");
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        // The string form is parsed into a map, so reports from IDevListener and IDeviceListener
        // compare as equal Map values.
        got.add(JSON.parseObject(dps));
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        got.add(dps);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The online state is recorded as a bare Boolean, which ThingMatterDeviceTest expects
        // first among its reports.
        got.add(online);
    }

    @Override
    public void matterPairSuccess(ThingMatterDeviceBean deviceBean) {
        got.add(deviceBean);
    }

    @Override
    public void onActivatorSuccess(DeviceBean result) {
        got.add(result);
    }

    @Override
    public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
        // The int code is widened into the long array, so callers read all three values after one
        // cast.
        got.add(new long[]{deviceControllerPtr, devicePtr, errorCode});
    }

    @Override
    public void onCommissionComplete(ThingMatterDeviceBean deviceBean) {
        got.add(deviceBean);
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        got.add(devResp);
    }

    /**
     * Steps and pause states are not recorded, so they never shift the indices that tests read.
     */
    @Override
    public void onStep(String step, Object data) {
    }

    @Override
    public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
    }

    @Override
    public void onServiceFound(Map<String, Object> map) {
        // Discovered services are recorded as their raw maps.
        got.add(map);
    }
}
