/*
 * A completion callback that carries no result value: it reports success, or an error code and
 * message.
 */
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
