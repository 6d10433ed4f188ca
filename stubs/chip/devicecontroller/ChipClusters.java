/*
 * Every cluster here acts on the StandInDevice its pointer names and answers within the call, so
 * each result follows only from that device's fields. The endpoint id given to a cluster is
 * dropped, unlike the CHIP library, which sends each command to that endpoint.
 */
package chip.devicecontroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Stand-in for the CHIP Android library's clusters (that library is not available): each cluster
 * reads and changes the state of the StandInDevice its device pointer names, and answers on the
 * caller's thread; an unknown pointer gives onError.
 */
public class ChipClusters {

    public interface DefaultClusterCallback {
        void onSuccess();

        void onError(Exception error);
    }

    public interface CharStringAttributeCallback {
        void onSuccess(String value);

        void onError(Exception error);

        default void onSubscriptionEstablished() {
        }
    }

    public interface LongAttributeCallback {
        void onSuccess(long value);

        void onError(Exception error);

        default void onSubscriptionEstablished() {
        }
    }

    public abstract static class BaseChipCluster {
        final long devicePtr;

        BaseChipCluster(long devicePtr, int endpointId) {
            this.devicePtr = devicePtr;
        }

        /** The device the pointer names, or null after telling onError. */
        StandInDevice device(Consumer<Exception> onError) {
            StandInDevice device = StandInDevice.byPointer(devicePtr);
            if (device == null) {
                onError.accept(new IllegalStateException("No device at pointer " + devicePtr));
            }
            return device;
        }

        int fabricIndex() {
            return (int) (devicePtr & 0xff);
        }
    }

    public static class BasicCluster extends BaseChipCluster {
        public BasicCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readSerialNumberAttribute(CharStringAttributeCallback callback) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                callback.onSuccess(device.serialNumber);
            }
        }
    }

    public static class ThreadNetworkDiagnosticsCluster extends BaseChipCluster {
        public ThreadNetworkDiagnosticsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readMeshLocalPrefixAttribute(MeshLocalPrefixAttributeCallback callback) {
            StandInDevice device = device(callback::onError);
            if (device != null && !device.isThread()) {
                callback.onError(new UnsupportedOperationException("Not a Thread device"));
            } else if (device != null) {
                callback.onSuccess(device.meshLocalPrefix);
            }
        }

        public interface MeshLocalPrefixAttributeCallback {
            void onSuccess(byte[] value);

            void onError(Exception error);

            default void onSubscriptionEstablished() {
            }
        }
    }

    public static class NetworkCommissioningCluster extends BaseChipCluster {
        public NetworkCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** A Thread device reports the Thread networks it sees; a Wi-Fi device reports none. */
        public void scanNetworks(ScanNetworksResponseCallback callback, Optional<byte[]> ssid, Optional<Long> breadcrumb) {
            // The ssid and breadcrumb are ignored in this stub, whereas the library sends them in
            // the ScanNetworks command.
            StandInDevice device = device(callback::onError);
            if (device != null) {
                callback.onSuccess(0, Optional.empty(),
                        device.isThread() ? Optional.empty() : Optional.of(new ArrayList<>()),
                        device.isThread() ? Optional.of(new ArrayList<>(device.threadNetworks)) : Optional.empty());
            }
        }

        public void readFeatureMapAttribute(LongAttributeCallback callback) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                callback.onSuccess(device.featureMap);
            }
        }

        public void writeActiveTokenAttribute(DefaultClusterCallback callback, String value) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                device.writeActiveToken(value);
                callback.onSuccess();
            }
        }

        public interface ScanNetworksResponseCallback {
            void onSuccess(Integer networkingStatus, Optional<String> debugText,
                    Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult>> wiFiScanResults,
                    Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult>> threadScanResults);

            void onError(Exception error);
        }
    }

    public static class OperationalCredentialsCluster extends BaseChipCluster {
        /** Node operational certificate status for a fabric index the device does not have. */
        public static final int INVALID_FABRIC_INDEX = 0x0B;

        public OperationalCredentialsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void removeFabric(NOCResponseCallback callback, Integer fabricIndex) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric = device.fabricByIndex(fabricIndex);
                if (fabric != null && device.fabrics.remove(fabric)) {
                    callback.onSuccess(0, Optional.of(fabricIndex), Optional.empty());
                } else {
                    callback.onSuccess(INVALID_FABRIC_INDEX, Optional.empty(), Optional.of("No fabric " + fabricIndex));
                }
            }
        }

        /** Labels the fabric the pointer reaches the device on. */
        public void updateFabricLabel(NOCResponseCallback callback, String label) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric = device.fabricByIndex(fabricIndex());
                if (fabric != null) {
                    // Any label is stored here, with no check of its length or of a clash with
                    // another fabric's label, which a Matter device makes before it accepts
                    // UpdateFabricLabel.
                    fabric.label = label;
                    callback.onSuccess(0, Optional.of(fabricIndex()), Optional.empty());
                } else {
                    callback.onSuccess(INVALID_FABRIC_INDEX, Optional.empty(), Optional.of("Not reached on a fabric"));
                }
            }
        }

        public void readFabricsAttribute(FabricsAttributeCallback callback) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                callback.onSuccess(new ArrayList<>(device.fabrics));
            }
        }

        public interface NOCResponseCallback {
            void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText);

            void onError(Exception error);
        }

        public interface FabricsAttributeCallback {
            void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> value);

            void onError(Exception error);
        }
    }

    public static class AccessControlCluster extends BaseChipCluster {
        public AccessControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Replaces the device's entries for the fabric the pointer reaches it on. */
        public void writeAclAttribute(DefaultClusterCallback callback,
                ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> value) {
            StandInDevice device = device(callback::onError);
            if (device != null) {
                int fabricIndex = fabricIndex();
                device.acl.removeIf(entry -> entry.fabricIndex == fabricIndex);
                // Entries are stored as given, without the checks a Matter device makes on an ACL
                // write (such as of privilege and subjects), so any entry list succeeds in this
                // stub.
                for (ChipStructs.AccessControlClusterAccessControlEntry entry : value) {
                    entry.fabricIndex = fabricIndex;
                    device.acl.add(entry);
                }
                callback.onSuccess();
            }
        }
    }
}
