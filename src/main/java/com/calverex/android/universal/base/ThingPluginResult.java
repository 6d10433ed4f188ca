package com.calverex.android.universal.base;

/**
 * What a plugin hands back to the page: the answer's data.
 */
public class ThingPluginResult<T> {
    public final T data;

    public ThingPluginResult(T data) {
        this.data = data;
    }
}
