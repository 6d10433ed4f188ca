package com.calverex.smart.sdk.bean;

/**
 * The result of opening a space's fabric.
 */
public class OpenFabricInfo {
}
