/*
 * Runs two kinds of device activation behind one process-wide instance: a token check with a fixed
 * 60-second timeout, and a gateway sub-device activation built from the plugin-provided device
 * activator. The token check reports success only when the activated device's uuid equals the
 * requested one. Each start method stores its timer or activator in a field so that stopAll can
 * later stop and destroy whichever is set. A new call overwrites the field, so stopAll reaches
 * only the most recent timer and the most recent activator.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.b;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.PauseStateData;

public final class MatterActivatorManager {
    //Log tag
    private static final String LOG_TAG = "thing_matter ThingMatterActivatorManager";
    /**
     * 60 * 1000 = 60000 ms, used only by the token check; sub-device activation takes its timeout
     * from the caller instead.
     */
    private final long timeoutMs = 60 * 1000;
    private  IThingSmartActivatorListener activatorListener;
    private IThingActivator activator;
    private  TokenActivatorPresenter activationTimer;

    private MatterActivatorManager() {

    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so exactly
     * one manager is created.
     */
    public static final class InstanceHolder {
        private static final MatterActivatorManager instance = new MatterActivatorManager();

        private InstanceHolder() {
        }

        public static MatterActivatorManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static MatterActivatorManager getInstance() {
        return MatterActivatorManager.InstanceHolder.getInstance();
    }


    /**
     * Returns null when no IThingDeviceActivatorPlugin service is registered, which
     * startSubDeviceActivation reports as error 3005.
     */
    private IThingDeviceActivator getDeviceActivator() {
        IThingDeviceActivatorPlugin service = PluginManager.service(IThingDeviceActivatorPlugin.class);
        return service == null ? null : service.getActivatorInstance();
    }

    /**
     * Check device active status and get basic info
     */
    public void checkDeviceActiveStatus(String token, String uuid, IThingSmartActivatorListener listener) {
        activatorListener = listener;
        L.i(LOG_TAG, "start checkDeviceActiveStatus");
        IThingDevActivatorListener tokenListener = new IThingDevActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i(LOG_TAG, "checkDeviceActiveStatus fail:\ud83d\ude2b" + errorMsg);
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                L.i(LOG_TAG, "checkDeviceActiveStatus success:\ud83d\ude04 " + devResp.getDevId()+" obrain device uuid: "+devResp.getUuid()+" uuid is "+uuid);
                // A success whose uuid is empty or different is dropped without notifying the
                // listener, and the timer keeps running; for example, requesting "abc" and
                // receiving "abd" produces no callback.
                if (!TextUtils.isEmpty(uuid)&&TextUtils.equals(uuid,devResp.getUuid())){
                    // The timer is stopped and destroyed before the listener hears of success, so
                    // no further timer callbacks follow the reported result.
                    activationTimer.stop();
                    activationTimer.onDestroy();
                    listener.onActiveSuccess(devResp);
                }

            }
        };
        //start token activation with timeout
        activationTimer = new TokenActivatorPresenter(token, timeoutMs, tokenListener);
        // The field is assigned before start so that onActiveSuccess above finds this timer rather
        // than null or an older one.
        activationTimer.start();
    }


    /**
     * start GW sub-device activation
     *
     * @param gwId gw devId
     * @param timeout     timeout
     */
    public void startSubDeviceActivation(String gwId, long timeout, final IThingSmartActivatorListener listener) {
        IThingDeviceActivator deviceActivator = getDeviceActivator();
        if (deviceActivator == null) {
            // The missing activator is reported through the listener instead of being thrown, and
            // nothing is started.
            listener.onError("3005", "IThingDeviceActivator is empty");
            return;
        }
        // Assigned before start so the success callback can reach it.
        this.activator = deviceActivator.newGwThreadSubDevActivator(
                new ThingGwSubDevActivatorBuilder()
                .setDevId(gwId)
                .setTimeOut(timeout)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // The caller is notified first, then the activator held in the field is
                        // stopped; if a later call has replaced the field, that newer activator is
                        // the one stopped.
                        listener.onActiveSuccess(devResp);
                        if (activator != null) {
                            activator.stop();
                            activator.onDestroy();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        listener.onStep(step, data);
                    }

                    @Override
                    public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
                        // Pause state goes to b.a with this wrapper and is not forwarded to the
                        // caller's listener.
                        b.a(this, pauseStateData);
                    }
                }));
        this.activator.start();
    }


    /**
     * Safe to call when neither start method ran, since both fields are null-checked; the fields
     * are not cleared, so a second call stops and destroys the same objects again.
     */
    public void stopAll() {
        if (this.activator != null) {
            this.activator.stop();
            this.activator.onDestroy();
        }
        if (this.activationTimer != null) {
            this.activationTimer.stop();
            this.activationTimer.onDestroy();
        }
    }
}
