package chip.devicecontroller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for a Matter device (a device is not rebuilt here: this is a plain record of one). A
 * run registers devices with register(); the stand-in CHIP library finds them by BLE address, by
 * IP address and port, by node or by device pointer, pairs with them only with their setup PIN,
 * commissions them onto a controller's fabric and reads and changes their state through its
 * clusters. A device pointer names a device and the fabric (index, 0 for a PASE session) it is
 * reached on. Given an activation token, the device activates itself with the cloud that the app
 * is set up with, as a device does.
 */
public class StandInDevice {
    /** Network commissioning feature map bits. */
    public static final long FEATURE_WIFI = 1;
    public static final long FEATURE_THREAD = 2;

    private static final List<StandInDevice> DEVICES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final int discriminator;
    public final long setupPinCode;
    public final int vendorId;
    public final int productId;
    public final long featureMap;
    public String serialNumber = "";
    /** The maker's own devices carry a uuid (in BLE's C3 and DNS-SD's rotating id); others: null. */
    public String uuid;
    /** The address a BLE scan finds it at. */
    public String bleAddress;
    /** Where it answers on the network once it is on one. */
    public String ipAddress;
    public int port;
    public boolean attestationPasses = true;
    public byte[] meshLocalPrefix;
    public final List<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult> threadNetworks = new ArrayList<>();

    /** State that commissioning and cluster writes change. */
    public NetworkCredentials network;
    public String activeToken;
    public final List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> fabrics = new CopyOnWriteArrayList<>();
    public final List<ChipStructs.AccessControlClusterAccessControlEntry> acl = new CopyOnWriteArrayList<>();
    /** Fabric indexes of the operational sessions open to it. */
    public final Set<Integer> sessions = ConcurrentHashMap.newKeySet();
    /** Its data points by dp id, as the product's dp engine writes them. */
    public final Map<Integer, Object> dataPoints = new ConcurrentHashMap<>();

    private final int id = NEXT_ID.incrementAndGet();

    public StandInDevice(int discriminator, long setupPinCode, int vendorId, int productId, long featureMap) {
        this.discriminator = discriminator;
        this.setupPinCode = setupPinCode;
        this.vendorId = vendorId;
        this.productId = productId;
        this.featureMap = featureMap;
    }

    public static StandInDevice register(StandInDevice device) {
        DEVICES.add(device);
        return device;
    }

    public static void clear() {
        DEVICES.clear();
    }

    public boolean isThread() {
        return (featureMap & FEATURE_THREAD) != 0;
    }

    /** The fabric with this id that the device has joined, or null. */
    public ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric(long fabricId) {
        for (ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric : fabrics) {
            if (fabric.fabricId == fabricId) {
                return fabric;
            }
        }
        return null;
    }

    public long pointer(int fabricIndex) {
        return ((long) id << 8) | fabricIndex;
    }

    public static StandInDevice byPointer(long pointer) {
        int fabricIndex = (int) (pointer & 0xff);
        for (StandInDevice device : DEVICES) {
            if (device.id == pointer >> 8 && (fabricIndex == 0 || device.fabricByIndex(fabricIndex) != null)) {
                return device;
            }
        }
        return null;
    }

    public static StandInDevice byUuid(String uuid) {
        for (StandInDevice device : DEVICES) {
            if (uuid != null && uuid.equals(device.uuid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Keeps the token written to it ({"t": token, "n": its node id in hex}) and asks the cloud to
     * activate it with that token.
     */
    public void writeActiveToken(String value) {
        activeToken = value;
        JSONObject token = JSON.parseObject(value);
        JSONObject request = new JSONObject().fluentPut("token", token.getString("t"))
                .fluentPut("nodeId", Long.parseUnsignedLong(token.getString("n"), 16)).fluentPut("uuid", uuid)
                .fluentPut("vid", vendorId).fluentPut("pid", productId);
        ThingSmartNetWork.getApiServer().request("device.active", "1.0", request.toJSONString());
    }

    public static StandInDevice byBleAddress(String address) {
        for (StandInDevice device : DEVICES) {
            if (address != null && address.equals(device.bleAddress)) {
                return device;
            }
        }
        return null;
    }

    public static StandInDevice byNetworkAddress(String ipAddress, int port, int discriminator) {
        for (StandInDevice device : DEVICES) {
            if (ipAddress != null && ipAddress.equals(device.ipAddress) && port == device.port
                    && discriminator == device.discriminator) {
                return device;
            }
        }
        return null;
    }

    public static StandInDevice byNode(long fabricId, long nodeId) {
        for (StandInDevice device : DEVICES) {
            ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric = device.fabric(fabricId);
            if (fabric != null && fabric.nodeId == nodeId) {
                return device;
            }
        }
        return null;
    }

    ChipStructs.OperationalCredentialsClusterFabricDescriptor fabricByIndex(int fabricIndex) {
        for (ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric : fabrics) {
            if (fabric.fabricIndex == fabricIndex) {
                return fabric;
            }
        }
        return null;
    }

    /** Joins a fabric under the given node id, replacing an earlier membership of that fabric. */
    void joinFabric(long fabricId, long nodeId, byte[] rootPublicKey) {
        fabrics.remove(fabric(fabricId));
        int index = 1;
        for (ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric : fabrics) {
            index = Math.max(index, fabric.fabricIndex + 1);
        }
        fabrics.add(new ChipStructs.OperationalCredentialsClusterFabricDescriptor(rootPublicKey, fabricId, nodeId, "", index));
    }

    /**
     * A Wi-Fi device joins any Wi-Fi network; a Thread device joins a dataset whose Extended PAN ID
     * (TLV type 2) is one of the networks it sees.
     */
    boolean canJoin(NetworkCredentials credentials) {
        if (!isThread()) {
            return credentials.wiFiCredentials != null;
        }
        if (credentials.threadCredentials == null) {
            return false;
        }
        byte[] dataset = credentials.threadCredentials.operationalDataset;
        for (int i = 0; i + 1 < dataset.length; i += 2 + (dataset[i + 1] & 0xff)) {
            if (dataset[i] == 2 && dataset[i + 1] == 8 && i + 10 <= dataset.length) {
                long extendedPanId = 0;
                for (int j = 0; j < 8; j++) {
                    extendedPanId = (extendedPanId << 8) | (dataset[i + 2 + j] & 0xff);
                }
                for (ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult network : threadNetworks) {
                    if (network.extendedPanId == extendedPanId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
