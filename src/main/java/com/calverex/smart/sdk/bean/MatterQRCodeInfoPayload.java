/*
 * Holds one parsed QR payload. The full constructor fills every field except matterDevice, which
 * only the isMatterDevice(boolean) setter changes. Vendor and product ids arrive as ints and are
 * stored as decimal strings, so their getters return strings. The no-argument constructor leaves
 * every field at its default: null, 0 or false.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.DiscoveryCapability;

import java.util.Map;
import java.util.Set;

/**
 * The content of a Matter onboarding QR code. The vendor-specific optional entry with tag 233
 * carries the device id of a device that is already bound.
 */
public class MatterQRCodeInfoPayload {
    private int version;
    private String vendorId;
    private String productId;
    private int discriminator;
    /**
     * A long rather than an int, unlike the other numeric fields.
     */
    private long setupPinCode;
    /**
     * Keyed by each entry's tag, so the map can hold at most one entry per tag.
     */
    private Map<Integer, MatterQrCodeInfo> optionalQRCodeInfo;
    /**
     * A set, so each discovery capability is listed at most once.
     */
    private Set<DiscoveryCapability> discoveryCapabilities;
    /**
     * Set directly by the constructor, separately from the optional entries.
     */
    private String devId;
    /**
     * False until isMatterDevice(true) is called, since no constructor sets it.
     */
    private boolean matterDevice;

    public MatterQRCodeInfoPayload() {
    }

    public MatterQRCodeInfoPayload(int version, int vendorId, int productId, int discriminator, long setupPinCode,
                                   Map<Integer, MatterQrCodeInfo> optionalQRCodeInfo,
                                   Set<DiscoveryCapability> discoveryCapabilities, String devId) {
        this.version = version;
        // Keeps the int in decimal text: vendorId 4660 is stored as "4660", and -1 as "-1".
        this.vendorId = String.valueOf(vendorId);
        this.productId = String.valueOf(productId);
        this.discriminator = discriminator;
        this.setupPinCode = setupPinCode;
        this.optionalQRCodeInfo = optionalQRCodeInfo;
        this.discoveryCapabilities = discoveryCapabilities;
        this.devId = devId;
    }

    /**
     * A setter that shares its name with the getter below and differs only by its boolean
     * parameter.
     */
    public void isMatterDevice(boolean matterDevice) {
        this.matterDevice = matterDevice;
    }

    public boolean isMatterDevice() {
        return matterDevice;
    }

    public int getVersion() {
        return version;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getProductId() {
        return productId;
    }

    public int getDiscriminator() {
        return discriminator;
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    /**
     * Returns the stored map itself; the constructor does not copy it either, so changes made
     * through it show in this payload.
     */
    public Map<Integer, MatterQrCodeInfo> getOptionalQRCodeInfo() {
        return optionalQRCodeInfo;
    }

    public Set<DiscoveryCapability> getDiscoveryCapabilities() {
        return discoveryCapabilities;
    }

    public String getDevId() {
        return devId;
    }
}
