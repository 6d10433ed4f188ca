package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;

public final class ThingBaseSdk {
    private ThingBaseSdk() {
    }

    public static Application getApplication() {
        return ThingSmartSdk.getApplication();
    }
}
