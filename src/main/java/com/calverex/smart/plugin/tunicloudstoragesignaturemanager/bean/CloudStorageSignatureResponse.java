/*
 * An empty response type for cloud storage signatures, with no fields.
 */
package com.calverex.smart.plugin.tunicloudstoragesignaturemanager.bean;

public class CloudStorageSignatureResponse {
}
