/*
 * Reads the app's version name through the package manager of the application that ThingSmartSdk
 * holds, and gives an empty string when the package lookup fails.
 */
package com.calverex.smart.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ApplicationUtil {
    private ApplicationUtil() {
    }

    /** The app's versionName from its manifest. */
    public static String getVersionName() {
        Application app = ThingSmartSdk.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
