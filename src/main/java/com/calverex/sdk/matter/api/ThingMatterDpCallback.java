package com.calverex.sdk.matter.api;

/**
 * Told a device's dp reports and online state.
 */
public interface ThingMatterDpCallback {
    void onReport(String devId, String dps);

    void onStatusReport(String devId, boolean online);

    void onError(int errorCode, String errorMessage);
}
