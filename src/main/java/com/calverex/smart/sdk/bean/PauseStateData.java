package com.calverex.smart.sdk.bean;

/**
 * The state an activation reports when it pauses.
 */
public class PauseStateData {
}
