package com.calverex.sdk.matter.api;

/**
 * The dp engine's reports: data points and online state per node id (hex), and errors.
 */
public interface ThingMatterReportCallback {
    void onDpReport(String nodeIdHex, String dataPoints);

    void onStatusReport(String nodeIdHex, boolean online);

    void onError(int error, String errorStr);
}
