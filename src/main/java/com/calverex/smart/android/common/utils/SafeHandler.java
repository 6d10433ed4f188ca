package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to a looper and a callback.
 */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
