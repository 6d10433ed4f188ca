/*
 * Besides success and error, reports a failed device attestation with native controller and device
 * pointers; continueCommissioningAfterAttestationFailure takes those pointers back.
 */
package com.calverex.smart.sdk.api;

public interface IThingMatterActivatorCallback<T> {
    void onActivatorSuccess(T result);

    void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);

    void onError(String errorCode, String errorMsg);
}
