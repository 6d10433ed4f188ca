/*
 * Delivers the paired Matter device bean, or an error code and message, to the caller of
 * pairMatterDevice.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public interface IMatterDevicePairCallback {
    void matterPairSuccess(ThingMatterDeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
