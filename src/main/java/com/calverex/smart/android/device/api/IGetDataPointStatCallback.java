package com.calverex.smart.android.device.api;

/**
 * Told a device's data point statistics.
 */
public interface IGetDataPointStatCallback {
}
