package com.calverex.sdk.matterlib;

/**
 * The stage the current onboarding run is at, shared by the pairer, the commissioner and
 * cancelActivator, which decides from it what to tear down.
 */
public final class ActivatorStatus {
    public static final String IDLE = "IDLE";
    public static final String BLE_CONNECTING = "BLE_CONNECTING";
    public static final String PASE_CONNECTING = "PASE_CONNECTING";
    public static final String DISCOVERING = "DISCOVERING";
    public static final String COMMISSIONING = "COMMISSIONING";
    public static final String ACTIVATING = "ACTIVATING";
    public static final String SUCCESS = "SUCCESS";
    public static final String DISCONNECTING = "DISCONNECTING";
    public static final String STOPPING = "STOPPING";

    public static String status = IDLE;

    private ActivatorStatus() {
    }
}
