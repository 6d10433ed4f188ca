package com.calverex.smart.android.base.utils;

/**
 * The base module's preferences helper; the SDK locks on its class while it reopens a store.
 */
public final class PreferencesUtil {
    private PreferencesUtil() {
    }
}
