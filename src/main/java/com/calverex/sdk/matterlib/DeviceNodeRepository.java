/*
 * One process-wide instance turns cloud answers into local state. initFabric sends this app's
 * intermediate public key. Only once the cloud answers does it start FabricManager's main
 * controller, record the space's fabric in spaceFabrics and then answer the caller; fabricExist
 * reads that map back. Nodes flow from the cloud into FabricNodeCache through requestNodes, and
 * saveDevice writes a commissioned device into both caches. removeMatterNode and
 * writeAccessControlList reach the device itself through MatterClusterManager's cluster accessor,
 * whose callback may deliver null when the node cannot be reached.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.util.Base64;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.KeypairDelegate;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.OpenFabricInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens a space's fabric from the cloud and starts FabricManager's main controller with it, and
 * keeps each device's node (FabricNodeCache and ChipControllerManager), asking the cloud for the
 * nodes it does not hold.
 */
public class DeviceNodeRepository {
    private static final String TAG = "thing_matter DeviceNodeRepository";

    /**
     * Created eagerly with the class; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static final DeviceNodeRepository INSTANCE = new DeviceNodeRepository();

    /**
     * One MatterModelImpl serves every cloud request this repository makes.
     */
    private final MatterModelImpl matterModel = new MatterModelImpl();

    /** The fabric id opened for each space. */
    private final Map<Long, Long> spaceFabrics = new ConcurrentHashMap<>();

    private DeviceNodeRepository() {
    }

    public static DeviceNodeRepository getInstance() {
        return INSTANCE;
    }

    /** True when the space's fabric is the one the main controller runs on. */
    public boolean fabricExist(long spaceId) {
        // A space counts only while FabricManager reports its fabric. With spaceFabrics holding
        // 1→10 and 2→20 and FabricManager on 20, fabricExist(1) is false and fabricExist(2) is
        // true. A space that was never opened has no entry and is false.
        Long fabricId = spaceFabrics.get(spaceId);
        return fabricId != null && fabricId == FabricManager.getInstance().getFabricId();
    }

    /** The cloud issues the space's fabric to this app's intermediate key. */
    public void initFabric(Context context, long spaceId, IThingDataCallback<OpenFabricInfo> callback) {
        String pubKey;
        try {
            // NO_WRAP keeps the encoded key on one line with no trailing newline.
            pubKey = Base64.encodeToString(IntermediateKeypairDelegate.INSTANCE.getPublicKey(), Base64.NO_WRAP);
        } catch (KeypairDelegate.KeypairException e) {
            // A key-pair failure surfaces as an unchecked exception thrown from initFabric itself,
            // before any request is sent, so the callback is not called on that path.
            throw new IllegalStateException(e);
        }
        matterModel.getIcacFabricInfo(spaceId, pubKey, new IThingDataCallback<FabricInfo>() {
            @Override
            public void onSuccess(FabricInfo fabricInfo) {
                // The controller starts and the space's fabric is recorded before the caller hears
                // of success, so a fabricExist check made from the callback already finds the
                // space's entry.
                FabricManager.getInstance().initMainController(fabricInfo);
                spaceFabrics.put(spaceId, fabricInfo.fabricId);
                // The OpenFabricInfo passed on is newly made and none of its fields are set here;
                // the caller learns only that opening succeeded.
                callback.onSuccess(new OpenFabricInfo());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure nothing is started or recorded for this space.
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /** Cached nodes at once; the others are asked of the cloud and then answered together. */
    public void getDeviceNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback) {
        // Whatever FabricNodeCache already holds for these ids comes back first.
        ArrayList<DeviceNodeBean> nodes = FabricNodeCache.getInstance().loadDeviceNodes(devIds);
        // Ids the cache did not answer stay in missing: asked for {a, b, c} with only a cached,
        // missing becomes {b, c}.
        Set<String> missing = new HashSet<>(devIds);
        for (DeviceNodeBean node : nodes) {
            missing.remove(node.devId);
        }
        // With every id cached, the caller is answered at once on the calling thread, with no
        // cloud request.
        if (missing.isEmpty()) {
            callback.onSuccess(nodes);
            return;
        }
        // Only the missing ids go to the cloud, and requestNodes also stores what comes back in
        // FabricNodeCache.
        requestNodes(missing, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceNodeBean> result) {
                // Cloud nodes are appended after the cached ones, giving [a, b, c] in the example.
                // An id the cloud leaves out is simply absent from the answer.
                nodes.addAll(result);
                callback.onSuccess(nodes);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A cloud failure drops the cached nodes too, so the caller gets only the error.
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /** Asks the cloud for the nodes and caches them; callback may be null. */
    public void requestNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback) {
        matterModel.getDeviceNodes(devIds, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceNodeBean> nodes) {
                // Nodes are saved before the caller is answered, so the next getDeviceNodes for
                // these ids finds them in the cache.
                FabricNodeCache.getInstance().saveMatterNodes(nodes);
                if (callback != null) {
                    callback.onSuccess(nodes);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Failures are logged whether or not there is a callback to tell.
                L.w(TAG, "request device nodes failed " + errorMsg);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** Keeps the commissioned device's node under the cloud's device id, and watches for it online. */
    public void saveDevice(DeviceBean deviceBean, ThingMatterDeviceBean matterDeviceBean) {
        // The device id must be set before put, because ChipControllerManager keys its map by
        // getDevId. The cloud's id replaces whatever the bean held.
        matterDeviceBean.setDevId(deviceBean.devId);
        ChipControllerManager.getInstance().put(matterDeviceBean);
        // The cached node carries just the device id and node id; the fabric id stays on the
        // ChipControllerManager entry.
        DeviceNodeBean node = new DeviceNodeBean();
        node.devId = deviceBean.devId;
        node.nodeId = matterDeviceBean.getNodeId();
        FabricNodeCache.getInstance().saveMatterNode(node);
        ThingMatterDeviceConnectManager.INSTANCE.addOperationalDevice(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), deviceBean.devId);
    }

    /** Takes this fabric off the device, when it can be reached. */
    public void removeMatterNode(long fabricId, long nodeId) {
        // The accessor hands back the node's OperationalCredentials cluster, or null when the node
        // is unreachable. The caller is never told the outcome; results only reach the log.
        MatterClusterManager.clusterAccessor.getOperationalCredentialsCluster(fabricId, nodeId, cluster -> {
            // ClusterAccessor.release for this fabric and node runs first, on both the null path
            // and the reachable path.
            MatterClusterManager.ClusterAccessor.release(fabricId, nodeId);
            if (cluster == null) {
                L.w(TAG, "remove matter node: device not reachable " + nodeId);
                return;
            }
            cluster.readFabricsAttribute(new ChipClusters.OperationalCredentialsCluster.FabricsAttributeCallback() {
                @Override
                public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> fabrics) {
                    for (ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric : fabrics) {
                        // Only an entry matching both this fabric id and this node id is removed.
                        // removeFabric is given that entry's fabricIndex, the device's own index
                        // for the fabric, rather than the fabric id.
                        if (fabric.fabricId == fabricId && fabric.nodeId == nodeId) {
                            cluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                                @Override
                                public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                                    L.i(TAG, "remove fabric status " + statusCode);
                                }

                                @Override
                                public void onError(Exception error) {
                                    L.w(TAG, "remove fabric failed", error);
                                }
                            }, fabric.fabricIndex);
                        }
                    }
                }

                @Override
                public void onError(Exception error) {
                    L.w(TAG, "read fabrics failed", error);
                }
            });
        });
    }

    /**
     * Grants the cloud's node ids for the device administration of it on this fabric, and tells the
     * cloud whether that was written; callback may be null.
     */
    public void writeAccessControlList(String devId, IThingDataCallback<Boolean> callback) {
        // The device must already be in ChipControllerManager, as saveDevice leaves it, because
        // its fabric and node ids are read once the subjects arrive.
        ThingMatterDeviceBean deviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        matterModel.getDeviceNodeIds(devId, new IThingDataCallback<ArrayList<Long>>() {
            @Override
            public void onSuccess(ArrayList<Long> subjects) {
                // The cloud's subjects are fetched before the device is touched, so a cloud
                // failure leaves the device alone.
                MatterClusterManager.clusterAccessor.getAccessControlCluster(deviceBean.getFabricId(), deviceBean.getNodeId(), cluster -> {
                    // An unreachable device is reported to the cloud as not written, along with
                    // the subjects it would have received.
                    if (cluster == null) {
                        matterModel.updateSubjects(devId, subjects, false, callback);
                        return;
                    }
                    ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> entries = new ArrayList<>();
                    // The list written holds exactly one entry, which carries a copy of every
                    // cloud subject.
                    entries.add(new ChipStructs.AccessControlClusterAccessControlEntry(5, 2, new ArrayList<>(subjects), null, 1));
                    cluster.writeAclAttribute(new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onSuccess() {
                            // Every outcome except a subjects-fetch failure ends in
                            // updateSubjects, which is handed the caller's callback; a successful
                            // write reports true.
                            matterModel.updateSubjects(devId, subjects, true, callback);
                        }

                        @Override
                        public void onError(Exception error) {
                            L.w(TAG, "write acl failed", error);
                            matterModel.updateSubjects(devId, subjects, false, callback);
                        }
                    }, entries);
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The null check is needed because the callback is optional; the device is not
                // contacted on this path.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
