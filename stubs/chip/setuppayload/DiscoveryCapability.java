package chip.setuppayload;

/**
 * Stand-in for the CHIP Android library's discovery capability (that library is not available):
 * bit 0, 1 and 2 of a setup payload's discovery capabilities, in that order.
 */
public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK
}
