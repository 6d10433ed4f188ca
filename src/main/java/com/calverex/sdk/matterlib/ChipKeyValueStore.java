package com.calverex.sdk.matterlib;

import android.content.Context;
import android.content.SharedPreferences;

import chip.platform.KeyValueStoreManager;

/**
 * The key-value store the CHIP platform is handed beside MatterKeyValueStore, kept in the
 * context's SharedPreferences named "ChipKeyValueStore".
 */
public class ChipKeyValueStore implements KeyValueStoreManager {
    private final SharedPreferences preferences;

    public ChipKeyValueStore(Context context) {
        preferences = context.getSharedPreferences("ChipKeyValueStore", Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
