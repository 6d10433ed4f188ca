package com.calverex.smart.android.base;

import android.app.Application;

/**
 * The SDK's entry: holds the application that started it.
 */
public final class ThingSmartSdk {
    private static Application application;

    private ThingSmartSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
