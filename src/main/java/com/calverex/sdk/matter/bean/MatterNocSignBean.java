package com.calverex.sdk.matter.bean;

/**
 * The cloud's answer to a NOC signing request: the signed NOC as Base64 text.
 */
public class MatterNocSignBean {
    public String noc;
}
