/*
 * Hands out clusters on endpoint 0 of a Matter node, each built on a connected device pointer that
 * is cached per fabric and node. Every getter goes through connect. connect answers from the
 * cache, or it picks the fabric's controller from FabricManager and asks it to connect. It caches
 * the pointer only on success. Callers get null when no controller or connection is found, and
 * release drops a pointer so that the next request connects again.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.Nullable;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives a commissioned node's root-endpoint clusters, reached through its fabric's controller.
 */
public class MatterClusterManager {
    /**
     * Every cluster here is built on endpoint 0, whatever cluster is asked for.
     */
    private static final int ROOT_ENDPOINT = 0;

    public static final ClusterAccessor clusterAccessor = new ClusterAccessor();

    /** Given the cluster, or null when the device cannot be reached. */
    public interface ClusterCallback<T> {
        void onResult(@Nullable T cluster);
    }

    /**
     * Keeps the connected device pointer of each node it reached until release.
     */
    public static class ClusterAccessor {
        /**
         * Static and concurrent, so all accessors share one cache and the connect callback can
         * write it while callers read or remove. A key looks like "1-5" for fabric 1, node 5.
         */
        private static final Map<String, Long> DEVICE_POINTERS = new ConcurrentHashMap<>();

        public void getAccessControlCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.AccessControlCluster> callback) {
            // A null pointer from connect passes through as a null cluster.
            connect(fabricId, nodeId, pointer -> callback.onResult(pointer == null ? null
                    : new ChipClusters.AccessControlCluster(pointer, ROOT_ENDPOINT)));
        }

        public void getOperationalCredentialsCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.OperationalCredentialsCluster> callback) {
            connect(fabricId, nodeId, pointer -> callback.onResult(pointer == null ? null
                    : new ChipClusters.OperationalCredentialsCluster(pointer, ROOT_ENDPOINT)));
        }

        public void getNetworkCommissioningCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.NetworkCommissioningCluster> callback) {
            connect(fabricId, nodeId, pointer -> callback.onResult(pointer == null ? null
                    : new ChipClusters.NetworkCommissioningCluster(pointer, ROOT_ENDPOINT)));
        }

        public static void release(long fabricId, long nodeId) {
            // Only forgets the pointer, so a later getter reconnects through the controller.
            DEVICE_POINTERS.remove(fabricId + "-" + nodeId);
        }

        private void connect(long fabricId, long nodeId, ClusterCallback<Long> callback) {
            String key = fabricId + "-" + nodeId;
            // A hit answers synchronously on the caller's thread, and a miss answers later from
            // the controller's callback.
            Long pointer = DEVICE_POINTERS.get(key);
            if (pointer != null) {
                callback.onResult(pointer);
                return;
            }
            FabricManager fabricManager = FabricManager.getInstance();
            // The FabricManager's own fabric uses its main controller, and any other fabric id is
            // looked up per fabric.
            ChipDeviceController controller = fabricId == fabricManager.getFabricId()
                    ? fabricManager.getMainController() : fabricManager.getControllerByFabric(fabricId);
            if (controller == null) {
                callback.onResult(null);
                return;
            }
            controller.getConnectedDevicePointer(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
                @Override
                public void onDeviceConnected(long devicePointer) {
                    // Two overlapping misses for one key both connect, and the later put wins.
                    DEVICE_POINTERS.put(key, devicePointer);
                    callback.onResult(devicePointer);
                }

                @Override
                public void onConnectionFailure(long failedNodeId, Exception error) {
                    // Failures are not cached, so the next request tries again.
                    callback.onResult(null);
                }
            });
        }
    }
}
