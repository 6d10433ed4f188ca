package com.calverex.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the SDK's plugins: the application registers each implementation under its
 * interface, and the SDK looks it up with service().
 */
public final class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private PluginManager() {
    }

    public static <T> void registerService(Class<T> type, T impl) {
        SERVICES.put(type, impl);
    }

    public static <T> T service(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
