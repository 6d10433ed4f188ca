/*
 * Static helpers for the SDK's application context, the running process and the app's label.
 */
package com.calverex.smart.android.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ThingUtil {
    private ThingUtil() {
    }

    /**
     * Returns whatever ThingSmartSdk.init stored, and null before init.
     */
    public static Context getSystemApp() {
        return ThingSmartSdk.getApplication();
    }

    /** True in the process whose name is the package's own. */
    public static boolean isMainProgress(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a manager, a process list or a matching pid, the answer falls back to true.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A secondary process such as "com.example:push" fails this equals check.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
