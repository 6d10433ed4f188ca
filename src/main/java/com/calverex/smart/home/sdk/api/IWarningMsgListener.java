package com.calverex.smart.home.sdk.api;

/**
 * Told of a device's warning messages.
 */
public interface IWarningMsgListener {
}
