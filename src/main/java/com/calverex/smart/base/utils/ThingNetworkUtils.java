package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ThingNetworkUtils {
    private ThingNetworkUtils() {
    }

    /** The SSID of the connected Wi-Fi, without the quotes Android puts round a UTF-8 name. */
    public static String getWifiSsid() {
        WifiManager wm = (WifiManager) ThingSmartSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        String ssid = wm.getConnectionInfo().getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
