/*
 * Holds the changing state of one Matter device, filled in through setters as pairing and
 * commissioning learn its ids, fabric, space and product. The access type from the cloud's product
 * check can only be read through isThingMatter, which compares it with ACCESS_TYPE_THING. A bean
 * whose access type was never set holds 0 and so reads as third-party. The native chip pointer can
 * be set but has no getter, and the QR payload that started pairing can be kept alongside the
 * rest.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

/**
 * A Matter device during pairing and commissioning, and once it is on a fabric.
 */
public class ThingMatterDeviceBean {
    /**
     * The product's access type from the cloud's product check: ACCESS_TYPE_THING is the maker's
     * own Matter product (activated by token); any other value is a third-party Matter product.
     */
    public static final int ACCESS_TYPE_THING = 1;

    /**
     * Null until setDevId is called.
     */
    private String devId;
    /**
     * The node id on the fabric; 0 until it is set.
     */
    private long nodeId;
    private long fabricId;
    private long spaceId;
    /**
     * A native pointer held as a long; it stays 0 until setCHIPDevicePointer is called.
     */
    private long chipDevicePointer;
    private String thingProductId;
    /**
     * The parent device's id and node id are kept alongside the device's own.
     */
    private String parentDevId;
    private long parentNodeId;
    private String matterDevUuid;
    /**
     * Written only through setAccessType and read only through isThingMatter.
     */
    private int accessType;
    /**
     * Can be null, because MatterDeviceTypeEnum.to returns null for a feature map with no network
     * bit.
     */
    private MatterDeviceTypeEnum deviceTypeEnum;
    private MatterQRCodeInfoPayload matterQRCodeInfoPayload;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getFabricId() {
        return fabricId;
    }

    public void setFabricId(long fabricId) {
        this.fabricId = fabricId;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * Write-only: nothing in this class reads the pointer back.
     */
    public void setCHIPDevicePointer(long chipDevicePointer) {
        this.chipDevicePointer = chipDevicePointer;
    }

    public String getThingProductId() {
        return thingProductId;
    }

    public void setThingProductId(String thingProductId) {
        this.thingProductId = thingProductId;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public long getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(long parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public String getMatterDevUuid() {
        return matterDevUuid;
    }

    public void setMatterDevUuid(String matterDevUuid) {
        this.matterDevUuid = matterDevUuid;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    /**
     * Worked example: accessType 1 gives true, while 0 (never set) or 2 gives false.
     */
    public boolean isThingMatter() {
        return accessType == ACCESS_TYPE_THING;
    }

    public MatterDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(MatterDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    public MatterQRCodeInfoPayload getMatterQRCodeInfoPayload() {
        return matterQRCodeInfoPayload;
    }

    /**
     * The payload is stored as it is given, with no copy made.
     */
    public void setMatterQRCodeInfoPayload(MatterQRCodeInfoPayload matterQRCodeInfoPayload) {
        this.matterQRCodeInfoPayload = matterQRCodeInfoPayload;
    }
}
