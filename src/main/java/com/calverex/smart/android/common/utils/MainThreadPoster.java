/*
 * Enum singleton that posts to the main looper's queue, so a post made from the main thread still
 * runs later, not inline.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public enum MainThreadPoster {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
