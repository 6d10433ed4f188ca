package com.calverex.smart.sdk.bean;

/**
 * Whether a device supports the offline reminder.
 */
public class IsSupportOffLineBean {
}
