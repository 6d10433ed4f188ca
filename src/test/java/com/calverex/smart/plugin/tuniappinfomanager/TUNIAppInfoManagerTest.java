/*
 * Builds a TUNIAppInfoManager on a Robolectric activity and checks two queries: the app facts
 * under a French-Canadian locale, and the SSID of the Wi-Fi network set on the shadowed
 * WifiManager. Both tests read the first success answer right after the call and expect no error
 * answer.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.R;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUNIAppInfoManagerTest {
    /**
     * Error answers from both tests land here. JUnit makes a new test object for each test, so
     * each one starts with this list empty.
     */
    private final List<ThingPluginResult> errors = new ArrayList<>();

    private TUNIAppInfoManager manager() {
        // setup() drives the activity through its creation lifecycle, so the manager gets a live
        // activity as its context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new TUNIAppInfoManager(new TUNIContext(activity, "page"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void getAppInfoAnswersWithTheAppsFacts() {
        List<ThingPluginResult<AppInfoBean>> answers = new ArrayList<>();
        long before = System.currentTimeMillis();
        // The answer is read right after the call, so the success callback must run before
        // getAppInfo returns; otherwise get(0) throws.
        manager().getAppInfo(answers::add, errors::add);
        AppInfoBean info = answers.get(0).data;
        assertEquals("1.0.0", info.appVersion);
        assertEquals("Smart", info.appName);
        assertEquals("fr", info.language);
        assertEquals("CA", info.countryCode);
        assertEquals("com.calverex.smart", info.appBundleId);
        // The icon is an android.resource URI built from the package name and the launcher mipmap
        // id.
        assertEquals("android.resource://com.calverex.smart/" + R.mipmap.ic_launcher, info.appIcon);
        assertEquals("1", info.appId);
        // The timestamp must fall between the clock readings taken just before and just after the
        // call.
        assertTrue(info.serverTimestamp >= before && info.serverTimestamp <= System.currentTimeMillis());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void getCurrentWifiSSIDAnswersWithTheConnectedNetwork() {
        TUNIAppInfoManager manager = manager();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        WifiManager wm = (WifiManager) manager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The connection info is set on the WifiManager of the manager's application context. The
        // SSID is set without quotes and must come back exactly the same.
        shadowOf(wm).setConnectionInfo(wifi);
        List<ThingPluginResult<SystemWirelessInfoBean>> answers = new ArrayList<>();
        manager.getCurrentWifiSSID(answers::add, errors::add);
        assertEquals("HomeNet", answers.get(0).data.ssId);
        assertTrue(errors.isEmpty());
    }
}
