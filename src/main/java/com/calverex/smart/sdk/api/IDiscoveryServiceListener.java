/*
 * Receives a discovered service as a non-null result map, or an error code and message.
 */
package com.calverex.smart.sdk.api;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IDiscoveryServiceListener {
    void onServiceFound(@NonNull Map<String, Object> result);

    void onError(String errorCode, String errorMsg);
}
