package com.calverex.smart.sdk.bean;

/**
 * A commissionable Matter device found over DNS-SD: its address and the TXT record values.
 */
public class MatterDiscoveryInfo {
    /**
     * The "CM" TXT value of a device whose commissioning window was opened by an administrator
     * of a fabric it is on already (enhanced commissioning), i.e. a shared device.
     */
    private static final int ENHANCED_COMMISSIONING_MODE = 2;

    public String ipAddress;
    public int port;
    public int discriminator;
    public int commissioningMode;
    public int vendorId;
    public int productId;
    public int deviceType;
    public String deviceName;
    public String rotatingDeviceIdentifier;
    public int pairingHint;
    public String pairingInstructions;
    public UuidInfo uuidInfo;

    public boolean isEnhanceCommissioningMethod() {
        return commissioningMode == ENHANCED_COMMISSIONING_MODE;
    }

    /**
     * The device uuid carried in the rotating device identifier, as the cloud needs it for a
     * node id.
     */
    public static class UuidInfo {
        public String uuid;
        public String counter;
        public String encryptedData;
        public boolean nodeIdReuseFlag;
    }
}
