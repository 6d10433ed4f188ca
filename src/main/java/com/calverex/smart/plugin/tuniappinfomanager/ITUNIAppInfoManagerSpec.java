/*
 * Declares what the app-info plugin exposes: app details and the current Wi-Fi SSID come back
 * through a success callback and a separate error callback, while the app constants are returned
 * directly.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;

/**
 * Bridge contract of the app-info plugin.
 */
public interface ITUNIAppInfoManagerSpec {

    void getAppInfo(ITUNIChannelCallback<ThingPluginResult<AppInfoBean>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * This is the only method here that answers synchronously, with an AppInfoBean and no
     * callbacks.
     */
    AppInfoBean getConstants();

    void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<SystemWirelessInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
