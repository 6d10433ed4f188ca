package com.calverex.smart.interior.enums;

/**
 * The frame types of the local-network protocol.
 */
public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(0x40);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
