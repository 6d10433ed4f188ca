package com.calverex.smart.sdk.bean;

/**
 * A data point in the dp engine's JSON form. dpType is 0 bool, 1 value, 2 string, 3 enum,
 * 4 bitmap. Points sent to the engine carry their value in dpValue; the engine's reports carry it
 * in the field of its type (dpBool, dpStr, dpEnum, dpBitmap), or in dpValue for a value.
 */
public class ThingMatterDataPoint {
    public int dpId;
    public int dpType;
    public boolean dpBool;
    public String dpStr;
    public int dpEnum;
    public int dpBitmap;
    public Object dpValue;

    public ThingMatterDataPoint() {
    }

    public ThingMatterDataPoint(int dpId, int dpType, Object dpValue) {
        this.dpId = dpId;
        this.dpType = dpType;
        this.dpValue = dpValue;
    }
}
