package com.calverex.sdk.matter.bean;

/**
 * The cloud's answer to a fabric allocation for a space: the fabric's id and its root certificate
 * as Base64 text.
 */
public class FabricAllocBean {
    public long fabricId;
    public String rcac;
}
