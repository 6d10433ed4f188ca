package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the mini-app plugins: holds the page context the container created the plugin with.
 */
public abstract class ThingBaseUniPlugin {
    private final TUNIContext uniContext;

    public ThingBaseUniPlugin(TUNIContext uniContext) {
        this.uniContext = uniContext;
    }

    public TUNIContext getUniContext() {
        return uniContext;
    }

    public Activity getActivity() {
        return uniContext.a();
    }

    public Context getContext() {
        return uniContext.getContext();
    }
}
