package com.calverex.smart.interior.device.bean;

/**
 * A channel a device is reached over.
 */
public enum CommunicationEnum {
    LAN
}
