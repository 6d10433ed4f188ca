package com.calverex.sdk.matter.bean;

/**
 * The cloud's answer to a fabric allocation for a space.
 */
public class FabricAllocBean {
}
