/*
 * Delivers a list of Thread networks as ThreadNetworkInfoBean entries, or an error code and
 * message.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;

import java.util.List;

public interface IMatterDeviceNetworkCallback {
    void onSuccess(List<ThreadNetworkInfoBean> networks);

    void onError(String errorCode, String errorMsg);
}
