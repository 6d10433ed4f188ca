package chip.setuppayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the CHIP Android library's setup payload (that library is not available): the
 * fields a Matter QR code carries.
 */
public class SetupPayload {
    public int version;
    public int vendorId;
    public int productId;
    public Set<DiscoveryCapability> discoveryCapabilities = new HashSet<>();
    public int discriminator;
    public long setupPinCode;
    public Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo = new HashMap<>();
}
