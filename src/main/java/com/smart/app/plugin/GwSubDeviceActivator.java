/*
 * Drives the search with two runnables on a main-looper Handler. start arms a one-shot timeout and
 * polls at once, each answer schedules the next poll while running, and stop cancels whatever is
 * pending. onDestroy stops and drops the builder, after which no listener is reached.
 */
package com.smart.app.plugin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.network.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDevListCacheManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

import java.util.ArrayList;

/**
 * Tracks a gateway's new sub-devices: it asks the cloud for the gateway's sub-devices at once and
 * then every POLL_MILLIS, and tells the builder's listener of each one the home's device cache
 * does not hold yet (which then holds it). Once the builder's timeout passes it stops and
 * reports "3013".
 */
public class GwSubDeviceActivator implements IThingActivator {
    private static final String SUB_LIST_API = "device.gateway.sub.list";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable kept for the object's life, so removeCallbacks in stop matches what next
     * posted.
     */
    private final Runnable poll = this::poll;
    private final Runnable timeout = () -> {
        stop();
        // getListener gives null once onDestroy has cleared the builder, or when the builder holds
        // no listener.
        if (getListener() != null) {
            getListener().onError("3013", "time out");
        }
    };
    private ThingGwSubDevActivatorBuilder builder;
    /**
     * Set in start and cleared in stop; an answer arriving after stop reports nothing and
     * schedules nothing.
     */
    private boolean running;

    public GwSubDeviceActivator(ThingGwSubDevActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        running = true;
        // The timeout counts from start, not from the latest poll, in milliseconds as postDelayed
        // takes them.
        handler.postDelayed(timeout, builder.getTimeOut());
        poll();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        stop();
        builder = null;
    }

    private IThingSmartActivatorListener getListener() {
        return builder == null ? null : builder.getListener();
    }

    private void poll() {
        new Business().asyncRequest(new ApiParams(SUB_LIST_API, "1.0").putPostData("gwId", builder.getDevId()),
                new TypeReference<ArrayList<GwDevResp>>() {
                }.getType(), new Business.ResultListener<ArrayList<GwDevResp>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                        // A failed request doesn't end the search; it just waits for the next
                        // poll.
                        next();
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                        IThingDevListCacheManager cache = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager();
                        for (GwDevResp device : bizResult) {
                            // A devId missing from the cache is new, and gwToDeviceBean caches it
                            // while converting, so it is reported once. With none cached at first,
                            // answers A,B and then A,B,C report A and B, and then only C.
                            if (running && cache.getDev(device.devId) == null) {
                                getListener().onActiveSuccess(cache.gwToDeviceBean(device));
                            }
                        }
                        next();
                    }
                });
    }

    private void next() {
        if (running) {
            // Counted from the answer, so after one start there is at most one request out at a
            // time.
            handler.postDelayed(poll, TokenActivationSearch.POLL_MILLIS);
        }
    }
}
