package com.calverex.sdk.matter.bean;

/**
 * The cloud's answer to a NOC signing request.
 */
public class MatterNocSignBean {
}
