/*
 * Static holder of the ApiServer that Business sends through, null until setApiServer is called,
 * and of the application context taken from ThingSmartSdk.
 */
package com.calverex.smart.android.network;

import android.content.Context;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ThingSmartNetWork {
    private static ApiServer apiServer;

    private ThingSmartNetWork() {
    }

    /** Sets the server that requests go to. */
    public static void setApiServer(ApiServer server) {
        apiServer = server;
    }

    public static ApiServer getApiServer() {
        return apiServer;
    }

    public static Context getAppContext() {
        return ThingSmartSdk.getApplication();
    }
}
