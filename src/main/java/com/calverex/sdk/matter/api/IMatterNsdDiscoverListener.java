/*
 * Receives Matter devices found by DNS-SD discovery, or an error code and message.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

public interface IMatterNsdDiscoverListener {
    void matterDnsDiscover(MatterDiscoveryInfo info);

    void onError(String errorCode, String errorMsg);
}
