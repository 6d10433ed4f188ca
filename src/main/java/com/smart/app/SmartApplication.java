package com.smart.app;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;

/**
 * The application: the root of the app's component tree. It starts the SDK.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ThingSmartSdk.init(this);
    }
}
