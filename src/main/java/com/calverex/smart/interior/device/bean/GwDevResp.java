package com.calverex.smart.interior.device.bean;

/**
 * A device as a gateway or the cloud reports it during activation.
 */
public class GwDevResp {
}
