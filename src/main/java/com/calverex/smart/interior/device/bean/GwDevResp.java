package com.calverex.smart.interior.device.bean;

/**
 * A device as a gateway or the cloud reports it during activation. Public fields, so that
 * fastjson reads and writes it; they are the DeviceBean's that the device cache makes of it.
 */
public class GwDevResp {
    public String devId;
    public String uuid;
    /**
     * The id of the device that carries this one's traffic: its own id, or its gateway's.
     */
    public String communicationId;
    public String productId;
    public boolean thingMatter;
    public boolean tripartiteMatter;
}
