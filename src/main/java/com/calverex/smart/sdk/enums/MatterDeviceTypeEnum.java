package com.calverex.smart.sdk.enums;

/**
 * The network a Matter device joins, as its Network Commissioning cluster's feature map tells it.
 */
public enum MatterDeviceTypeEnum {
    WIFI,
    THREAD,
    ETHERNET;

    private static final int FEATURE_WIFI = 1;
    private static final int FEATURE_THREAD = 1 << 1;
    private static final int FEATURE_ETHERNET = 1 << 2;

    /**
     * Maps a feature map to its network; null when it names none.
     */
    public static MatterDeviceTypeEnum to(int featureMap) {
        if ((featureMap & FEATURE_WIFI) != 0) {
            return WIFI;
        }
        if ((featureMap & FEATURE_THREAD) != 0) {
            return THREAD;
        }
        if ((featureMap & FEATURE_ETHERNET) != 0) {
            return ETHERNET;
        }
        return null;
    }
}
