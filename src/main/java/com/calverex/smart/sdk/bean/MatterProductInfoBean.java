package com.calverex.smart.sdk.bean;

/**
 * The cloud's answer to a Matter product check: the product id it knows the device by and how
 * the product is accessed (see ThingMatterDeviceBean.ACCESS_TYPE_THING).
 */
public class MatterProductInfoBean {
    public String productId;
    public int accessType;

    public String getProductId() {
        return productId;
    }

    public int getAccessType() {
        return accessType;
    }
}
