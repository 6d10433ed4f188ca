package com.calverex.smart.android.device.enums;

/**
 * The kind of a data point statistic.
 */
public enum DataPointTypeEnum {
}
