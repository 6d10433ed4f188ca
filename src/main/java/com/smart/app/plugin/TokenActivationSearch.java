/*
 * Runs the search as one Runnable on a main-looper Handler. startSearch polls at once, each failed
 * answer or accepted success schedules the next poll while searching, and stopSearch cancels the
 * pending one. The told set lives as long as the object, so later answers that repeat earlier
 * devices or refusals are filtered against it. onDestroy also drops the listener.
 */
package com.smart.app.plugin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.android.network.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the cloud, at once and then every POLL_MILLIS until stopped, which devices activated with
 * the token and which it refused: each device goes to the listener once through onDevOnline, and
 * the refusals not told yet through onFindErrorList.
 */
public class TokenActivationSearch implements ICheckDevAcitveStatusByToken {
    /**
     * Package-private, so GwSubDeviceActivator polls at the same spacing.
     */
    static final long POLL_MILLIS = 2000;
    private static final String ACTIVE_LIST_API = "device.active.list";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    /**
     * Keys already reported: devIds as they are and refusals as "error:" plus uuid, so a uuid
     * equal to a devId cannot hide either.
     */
    private final Set<String> told = new HashSet<>();
    private final String token;
    private ICheckDevActiveStatusByTokenListener listener;
    private boolean matter;
    private boolean searching;

    public TokenActivationSearch(String token, ICheckDevActiveStatusByTokenListener listener) {
        this.token = token;
        this.listener = listener;
    }

    /** Whether Matter devices are searched for too. */
    @Override
    public void activeMatterDev(boolean matter) {
        // Read at each poll, so a change shows from the next request on.
        this.matter = matter;
    }

    @Override
    public void startSearch() {
        searching = true;
        poll();
    }

    @Override
    public void stopSearch() {
        searching = false;
        // A request already out still answers, but onSuccess sees searching false and stops there.
        handler.removeCallbacks(poll);
    }

    @Override
    public void onDestroy() {
        stopSearch();
        listener = null;
    }

    private void poll() {
        new Business().asyncRequest(new ApiParams(ACTIVE_LIST_API, "1.0").putPostData("token", token).putPostData("matter", matter),
                JSONObject.class, new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        next();
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        // Dropping the answer here also ends the loop, since next isn't called.
                        if (!searching || listener == null) {
                            return;
                        }
                        List<ConfigErrorRespBean> errors = new ArrayList<>();
                        for (ConfigErrorRespBean error : bizResult.getJSONArray("errorDevices").toJavaList(ConfigErrorRespBean.class)) {
                            // Set.add is false for a key seen before, so only new refusals are
                            // sent: refusals u1 and then u1,u2 give the listener [u1] and then
                            // [u2].
                            if (told.add("error:" + error.uuid)) {
                                errors.add(error);
                            }
                        }
                        // No call at all when every refusal was already sent.
                        if (!errors.isEmpty()) {
                            listener.onFindErrorList(errors);
                        }
                        for (GwDevResp device : bizResult.getJSONArray("successDevices").toJavaList(GwDevResp.class)) {
                            // The listener check stops reporting once onDestroy has cleared it;
                            // refusals in an answer go out before its devices.
                            if (listener != null && told.add(device.devId)) {
                                listener.onDevOnline(device);
                            }
                        }
                        next();
                    }
                });
    }

    private void next() {
        if (searching) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }
}
