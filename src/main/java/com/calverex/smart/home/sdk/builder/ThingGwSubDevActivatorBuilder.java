/*
 * A fluent holder of the gateway device id, the timeout and the activator listener. Each setter
 * returns this so calls chain, and nothing is checked, so unset fields stay null or 0.
 */
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/**
 * The inputs of a gateway sub-device activation: the gateway, the timeout and the listener.
 */
public class ThingGwSubDevActivatorBuilder {
    private String devId;
    /**
     * Defaults to 0 when setTimeOut is never called.
     */
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public ThingGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public ThingGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingGwSubDevActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
