/*
 * Gathers the inputs of a commission through chained setters that each return this, so new
 * MatterCommissionBuilder().setToken(t).setTimeOut(x).setSpaceId(s) can be read back through the
 * getters. Nothing is checked: a token, device or listener that was never set stays null, and
 * unset numbers stay 0. The listener is typed to deliver a DeviceBean on success.
 */
package com.calverex.smart.sdk.builder;

import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

/**
 * The inputs of one commission: the device, the activation token, the space, the timeout and the
 * listener.
 */
public class MatterCommissionBuilder {
    private String token;
    /**
     * Zero unless setTimeOut is called; the value is passed through unchanged.
     */
    private long timeOut;
    private long spaceId;
    /**
     * Typed for a DeviceBean result, whereas the startCommissionDevice overloads take an untyped
     * IThingMatterActivatorCallback.
     */
    private IThingMatterActivatorCallback<DeviceBean> mListener;
    /**
     * The device to commission; it is null until setMatterDeviceBean is called.
     */
    private ThingMatterDeviceBean matterDeviceBean;

    /**
     * Stores the token as given, including null, and returns this for chaining.
     */
    public MatterCommissionBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public MatterCommissionBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public MatterCommissionBuilder setSpaceId(long spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    public long getSpaceId() {
        return spaceId;
    }

    /**
     * Replaces any earlier listener; the builder holds only one.
     */
    public MatterCommissionBuilder setListener(IThingMatterActivatorCallback<DeviceBean> listener) {
        this.mListener = listener;
        return this;
    }

    public IThingMatterActivatorCallback<DeviceBean> getmListener() {
        return mListener;
    }

    public MatterCommissionBuilder setMatterDeviceBean(ThingMatterDeviceBean matterDeviceBean) {
        this.matterDeviceBean = matterDeviceBean;
        return this;
    }

    public ThingMatterDeviceBean getMatterDeviceBean() {
        return matterDeviceBean;
    }
}
