package com.calverex.smart.android.config.bean;

/**
 * A device's activation error as a token search reports it.
 */
public class ConfigErrorRespBean {
}
