package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;

import de.greenrobot.event.EventBus;

public final class ThingBaseSdk {
    private ThingBaseSdk() {
    }

    public static Application getApplication() {
        return ThingSmartSdk.getApplication();
    }

    /** The bus the SDK's device events go out on. */
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
