package com.calverex.smart.sdk.bean;

/**
 * The cloud's answer to the activation of a third-party Matter device: the device id it created.
 */
public class ThirdMatterActiveBean {
    public String devId;
}
