/*
 * Receives a resolved MatterDiscoveryInfo, which is annotated non-null, or an error code and
 * message.
 */
package com.calverex.sdk.matter.api;

import androidx.annotation.NonNull;

import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

public interface IHostAddressListener {
    void hostAddress(@NonNull MatterDiscoveryInfo info);

    void onFailure(String errorCode, String errorMsg);
}
