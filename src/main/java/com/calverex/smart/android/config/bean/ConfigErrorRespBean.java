package com.calverex.smart.android.config.bean;

/**
 * A device's activation error as a token search reports it: which device, and why the cloud
 * refused it.
 */
public class ConfigErrorRespBean {
    public String uuid;
    public String errorCode;
    public String errorMsg;
}
