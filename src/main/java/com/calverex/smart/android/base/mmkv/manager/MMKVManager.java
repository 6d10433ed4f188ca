package com.calverex.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store, kept in the context's SharedPreferences under that name.
 */
public class MMKVManager {
    private final SharedPreferences preferences;

    /** The third argument is a mode flag of the original store; SharedPreferences need none. */
    public MMKVManager(Context context, String name, boolean multiProcess) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
