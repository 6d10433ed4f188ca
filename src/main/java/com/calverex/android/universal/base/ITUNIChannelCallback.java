package com.calverex.android.universal.base;

/**
 * The channel back to the mini-app page: a plugin answers a call through one of these.
 */
public interface ITUNIChannelCallback<T> {
    void onResult(T result);
}
