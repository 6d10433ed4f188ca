package com.calverex.smart.sdk.enums;

/**
 * The value type of an optional QR code entry. The order is that of the CHIP setup payload's
 * optional info types, which to(int) maps from by ordinal.
 */
public enum OptionalQRCodeInfoTypeEnum {
    TYPE_UNKNOWN,
    TYPE_STRING,
    TYPE_INT32;

    public static OptionalQRCodeInfoTypeEnum to(int ordinal) {
        return values()[ordinal];
    }
}
