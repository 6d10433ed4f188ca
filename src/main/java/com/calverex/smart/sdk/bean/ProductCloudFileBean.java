package com.calverex.smart.sdk.bean;

/**
 * A file the cloud keeps for a product, such as its dp engine file.
 */
public class ProductCloudFileBean {
}
