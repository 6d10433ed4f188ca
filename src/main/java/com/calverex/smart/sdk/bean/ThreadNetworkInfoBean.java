package com.calverex.smart.sdk.bean;

/**
 * A Thread network: as a device's network scan sees it (extended PAN id, PAN id, channel), or as
 * a gateway hands it on (its device id and the operational dataset as hex).
 */
public class ThreadNetworkInfoBean {
    private String devId;
    private String dataSet;
    private String extendedPanId;
    private int panId;
    private int channel;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDataSet() {
        return dataSet;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }

    public String getExtendedPanId() {
        return extendedPanId;
    }

    public void setExtendedPanId(String extendedPanId) {
        this.extendedPanId = extendedPanId;
    }

    public int getPanId() {
        return panId;
    }

    public void setPanId(int panId) {
        this.panId = panId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
