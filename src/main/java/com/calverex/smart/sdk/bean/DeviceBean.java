package com.calverex.smart.sdk.bean;

import com.calverex.smart.interior.device.bean.CommunicationEnum;

import java.util.Map;

/**
 * A device of the user's home as the cloud and the device cache hold it. Public fields, so that
 * fastjson reads and writes it.
 */
public class DeviceBean {
    public String devId;
    public String uuid;
    /**
     * The id of the device that carries this one's traffic: its own id, or its gateway's.
     */
    public String communicationId;
    public String productId;
    public boolean thingMatter;
    public boolean tripartiteMatter;
    public ProductBean productBean;
    /**
     * Online state per communication channel, keyed by the CommunicationEnum name.
     */
    public Map<String, Boolean> communicationOnline;

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public boolean isTripartiteMatter() {
        return tripartiteMatter;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public boolean getCommunicationOnline(CommunicationEnum communication) {
        return communicationOnline != null && Boolean.TRUE.equals(communicationOnline.get(communication.name()));
    }
}
