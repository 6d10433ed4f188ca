/*
 * Plain data holders for cluster structs that the app reads or fills in; each constructor keeps
 * its arguments in public fields as given.
 */
package chip.devicecontroller;

import java.util.ArrayList;

/**
 * Stand-in for the CHIP Android library's cluster structs (that library is not available): the
 * ones the app reads or writes.
 */
public class ChipStructs {
    /**
     * Empty in this stub, unlike the library's generated struct, which carries the scan's fields
     * such as SSID and signal strength.
     */
    public static class NetworkCommissioningClusterWiFiInterfaceScanResult {
    }

    /** A Thread network a device sees. */
    public static class NetworkCommissioningClusterThreadInterfaceScanResult {
        public Integer panId;
        public Long extendedPanId;
        public Integer channel;

        public NetworkCommissioningClusterThreadInterfaceScanResult(Integer panId, Long extendedPanId, Integer channel) {
            this.panId = panId;
            this.extendedPanId = extendedPanId;
            this.channel = channel;
        }
    }

    public static class AccessControlClusterAccessControlEntry {
        public Integer privilege;
        public Integer authMode;
        public ArrayList<Object> subjects;
        public ArrayList<Object> targets;
        public Integer fabricIndex;

        public AccessControlClusterAccessControlEntry(Integer privilege, Integer authMode,
                ArrayList<Object> subjects, ArrayList<Object> targets, Integer fabricIndex) {
            this.privilege = privilege;
            this.authMode = authMode;
            this.subjects = subjects;
            this.targets = targets;
            this.fabricIndex = fabricIndex;
        }
    }

    /** One fabric a device has joined. */
    public static class OperationalCredentialsClusterFabricDescriptor {
        public byte[] rootPublicKey;
        public Long fabricId;
        public Long nodeId;
        public String label;
        public Integer fabricIndex;

        public OperationalCredentialsClusterFabricDescriptor(byte[] rootPublicKey, Long fabricId, Long nodeId,
                String label, Integer fabricIndex) {
            this.rootPublicKey = rootPublicKey;
            this.fabricId = fabricId;
            this.nodeId = nodeId;
            this.label = label;
            this.fabricIndex = fabricIndex;
        }

        @Override
        public String toString() {
            return "FabricDescriptor{fabricIndex=" + fabricIndex + ", fabricId=" + fabricId + ", nodeId=" + nodeId
                    + ", label=" + label + "}";
        }
    }
}
