/*
 * Activates a device by its pairing token. start creates a token-based status checker from the
 * activator plugin, turns on Matter mode, starts its search and arms a timeout on the main looper.
 * The checker's callbacks arrive through the listener methods and are passed on to the caller's
 * listener as success or error. stop and onDestroy both cancel the timeout, and stop or destroy
 * the checker in turn.
 */
package com.calverex.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TokenActivatorPresenter extends BasePresenter implements IThingActivator, ICheckDevActiveStatusByTokenListener {
    private static final String TAG = "CheckDevActiveStatusImpl";
    private static final int MSG_TIMEOUT = 1;

    private IThingDevicePlugin devicePlugin;
    private ICheckDevAcitveStatusByToken activeSearcher;
    private String token;
    private IThingDevActivatorListener listener;
    private Handler timeoutHandler;
    private long timeoutMillis;

    public TokenActivatorPresenter(String token, long timeoutMillis, IThingDevActivatorListener listener) {
        devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // On MSG_TIMEOUT the search is stopped first and then the listener gets error 3013;
        // returning false means the Handler's own handleMessage also runs.
        timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    stop();
                    if (listener != null) {
                        listener.onError("3013", "time out");
                    }
                }
                return false;
            }
        });
        this.token = token;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    @Override
    public void onFind(List<GwDevResp> gwDevResps) {

    }

    @Override
    public void onDevOnline(GwDevResp device) {
        // Converts the gateway response through the device list cache; a null bean is not
        // reported.
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().gwToDeviceBean(device);
        if (listener != null && deviceBean != null) {
            listener.onActiveSuccess(deviceBean);
        }
    }

    @Override
    public void onFindErrorList(List<ConfigErrorRespBean> errors) {
        // A null or empty error list reports nothing; otherwise the whole list goes out as one
        // JSON string with code 3005.
        if (listener != null && errors != null && errors.size() > 0) {
            listener.onError("3005", JSON.toJSONString(errors));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }
        if (activeSearcher != null) {
            activeSearcher.onDestroy();
        }
    }

    @Override
    public void start() {
        startSearch();
    }

    /**
     * Cancels the pending timeout too, so a stopped activation reports nothing more.
     */
    @Override
    public void stop() {
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        if (activeSearcher != null) {
            activeSearcher.stopSearch();
        }
    }

    private void startSearch() {
        L.i(TAG, "begin search token is: " + token);
        // With an empty token or no activator plugin, no search starts and no timeout is armed, so
        // the listener is not called.
        if (!TextUtils.isEmpty(token)) {
            IThingDeviceActivatorPlugin plugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
            if (plugin != null) {
                activeSearcher = plugin.newCheckDevAcitveStatusByToken(ThingBaseSdk.getApplication(), token, this);
                activeSearcher.activeMatterDev(true);
                activeSearcher.startSearch();
                // The timeout is armed only once the search has started, and it counts from this
                // call.
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
            }
        }
    }

}
