package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/**
 * Hands a listener's pause callback on to the default of IThingSmartActivatorListener.
 */
public final class b {
    private b() {
    }

    public static void a(IThingSmartActivatorListener listener, PauseStateData pauseStateData) {
        IThingSmartActivatorListener.DefaultImpls.onActivatorStatePauseCallback(listener, pauseStateData);
    }
}
