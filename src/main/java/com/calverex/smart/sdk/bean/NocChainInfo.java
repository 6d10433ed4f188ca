package com.calverex.smart.sdk.bean;

/**
 * Another fabric's certificate chain (root, intermediate and operational certificates as Base64
 * text) with its fabric id and the node id a shared controller takes in it.
 */
public class NocChainInfo {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
    public String noc;
}
