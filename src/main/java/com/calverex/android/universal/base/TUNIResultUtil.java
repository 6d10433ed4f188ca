package com.calverex.android.universal.base;

public final class TUNIResultUtil {
    private TUNIResultUtil() {
    }

    /** Answers the page with data as a successful result. */
    public static <T> void success(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        callback.onResult(new ThingPluginResult<>(data));
    }
}
