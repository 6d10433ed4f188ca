package com.calverex.smart.plugin.tuniappinfomanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.ThingUtil;

import java.util.Locale;

/**
 * The host app's facts that the app-info plugin reports.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getAppName(Context context) {
        return ThingUtil.getApplicationName(context);
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        return context.getApplicationInfo();
    }

    /** The icon as a resource URI, for example android.resource://com.example/2131165184. */
    public static String getAppIcon(ApplicationInfo info) {
        return "android.resource://" + info.packageName + "/" + info.icon;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The country of the user's locale, for example "US". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** The country the mobile network reports, upper-cased; "" when there is none. */
    public static String getRegionCode() {
        TelephonyManager tm = (TelephonyManager) ThingSmartSdk.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso().toUpperCase(Locale.ROOT);
    }

    /** "debug" for a debuggable build, else "release". */
    public static String getAppEnv(Application application) {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    /** The URL scheme that opens the app. */
    public static String getAppScheme(Context context) {
        return context.getString(R.string.app_scheme);
    }
}
