package com.calverex.smart.android.network.util;

/**
 * The time that requests carry. Nothing sets a server offset, so it is the device clock.
 */
public final class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    private TimeStampManager() {
    }

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Milliseconds since the epoch. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
