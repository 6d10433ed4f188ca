package com.calverex.smart.android.device.enums;

/**
 * The kind of a thing-model message.
 */
public enum ThingSmartThingMessageType {
}
