package com.calverex.smart.sdk.bean;

/**
 * A file the cloud keeps for a product, such as its dp engine file: the key it is known by and
 * where it is fetched from.
 */
public class ProductCloudFileBean {
    public String fileKey;
    public String url;
}
