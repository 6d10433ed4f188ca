package com.calverex.sdk.matter.bean;

/**
 * The app's main fabric: its id, the controller's node id in it, and the root and intermediate
 * certificates as Base64 text.
 */
public class FabricInfo {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
}
