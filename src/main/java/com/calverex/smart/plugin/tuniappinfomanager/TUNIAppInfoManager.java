/*
 * Collects app metadata and the current Wi-Fi SSID and hands them to a plugin channel caller
 * through success callbacks. getAppInfo doesn't build anything itself: it calls getConstants and
 * passes the resulting AppInfoBean to TUNIResultUtil.success. getConstants fills each bean field
 * from ApplicationUtil, AppInfoUtils, the TimeStampManager singleton and the plugin's context and
 * activity, so it depends on the context supplied at construction. getCurrentWifiSSID wraps the
 * SSID from ThingNetworkUtils in a SystemWirelessInfoBean the same way.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import com.ai.ct.Tracer;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.base.utils.ThingNetworkUtils;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;
import com.calverex.smart.utils.ApplicationUtil;

public class TUNIAppInfoManager extends ThingBaseUniPlugin implements ITUNIAppInfoManagerSpec {
    /**
     * The TUNIContext goes to the base class, which later supplies getUniContext, getContext and
     * getActivity to the methods below.
     */
    public TUNIAppInfoManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void getAppInfo(ITUNIChannelCallback<ThingPluginResult<AppInfoBean>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Any exception thrown while building the bean propagates out of this method instead of
        // reaching errorCallback.
        TUNIResultUtil.success(callback, getConstants());
    }

    @Override
    public AppInfoBean getConstants() {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        // Each call builds a new bean, so every field is read again on each request.
        AppInfoBean ret = new AppInfoBean();
        ret.appVersion = ApplicationUtil.getVersionName();
        ret.appName = AppInfoUtils.getAppName(getUniContext().getContext());
        // The icon is resolved from the ApplicationInfo of the plugin context's Android context,
        // not from the activity.
        ret.appIcon = AppInfoUtils.getAppIcon(AppInfoUtils.getApplicationInfo(getUniContext().getContext()));
        ret.language = AppInfoUtils.getLanguage();
        ret.countryCode = AppInfoUtils.getCountryCode();
        ret.regionCode = AppInfoUtils.getRegionCode();
        // The timestamp comes from the TimeStampManager singleton, not from the local clock read
        // here.
        ret.serverTimestamp = TimeStampManager.instance().getCurrentTimeStamp();
        // This is the only field that reads through getActivity, so it needs an attached activity.
        ret.appEnv = AppInfoUtils.getAppEnv(getActivity().getApplication());
        ret.appBundleId = AppInfoUtils.getBundleId(getContext());
        ret.appScheme = AppInfoUtils.getAppScheme(getContext());
        // The integer resource is turned into a string by appending "", so a value of 123 becomes
        // "123". A null context yields "" rather than failing.
        ret.appId = getContext() != null ? getContext().getResources().getInteger(R.integer.app_id) + "" : "";
        return ret;
    }


    @Override
    public void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<SystemWirelessInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        SystemWirelessInfoBean bean = new SystemWirelessInfoBean();
        // The SSID comes straight from ThingNetworkUtils and is passed on unchanged.
        bean.ssId = ThingNetworkUtils.getWifiSsid();
        TUNIResultUtil.success(success, bean);
    }
}
