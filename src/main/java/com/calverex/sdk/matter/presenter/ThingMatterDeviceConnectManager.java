/*
 * Tracks which Matter devices are reachable on the local network and manages their controller
 * connections. One DNS-SD discovery of Matter TCP services feeds onServiceFound and onServiceLost.
 * These match names against compressedFabricIdFilter and the watched names in
 * operationalDeviceMap, then move devices into or out of onlineDeviceMap through found and lost.
 * Losses are first confirmed by a resolve in OfflineResolveTask. found and lost change the maps at
 * once but notify ThingMatterController and listeners on the executor. Connections opened by
 * getConnectedDevicePointer are remembered so lost can disconnect them.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.FabricNodeCache;
import com.calverex.sdk.matterlib.FabricManager;
import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.DeviceNodeRepository;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IMatterConnectedCallback;
import com.calverex.smart.sdk.api.IOperationalDeviceDiscoveryListener;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Enum singleton, so INSTANCE is built once. The same object is the discovery listener passed to
 * discoverServices and stopServiceDiscovery.
 */
public enum ThingMatterDeviceConnectManager implements IThingMatterDeviceConnectManager, NsdManager.DiscoveryListener {
    INSTANCE;

    private  static final String SERVICE_TYPE_TCP = "_matter._tcp.";
    private static final String TAG = "thing_matter ThingMatterDeviceOnlineManager";
    /**
     * Obtained lazily from the application context by startDiscovery or resetDiscovery. It is
     * package-visible so the resolve tasks can call resolveService on it.
     */
    NsdManager mNsdManager;
    /**
     * Maps operational name to devId for devices currently treated as online. Entries are added
     * only by found. lost removes them and notifies, while removal events, restartDiscovery and
     * onDestroy drop them without notifying.
     */
    private final Map<String, String> onlineDeviceMap = new ConcurrentHashMap<>();
    /**
     * Maps operational name to the fabricId and nodeId pair of devices with an open connection.
     * getConnectedDevicePointer fills it and disconnect empties it, so lost knows what to
     * disconnect.
     */
    private final Map<String, Pair<Long, Long>> connectedDeviceMap = new ConcurrentHashMap<>();
    /**
     * Holds upper-case 16-digit hex compressed fabric IDs; a discovered name is handled only if it
     * starts with one of them.
     */
    public Set<String> compressedFabricIdFilter = Collections.synchronizedSet(new HashSet<>());
    /**
     * Holds every non-empty service name currently seen by discovery, recorded before filtering.
     * addOperationalDevice uses it to reconcile a watched name without waiting for the next
     * callback.
     */
    public Set<String> scanResult = Collections.synchronizedSet(new HashSet<>());

    /**
     * Maps the names the app asked to watch to their devId; only these can become online through
     * onServiceFound.
     */
    private final Map<String, String> operationalDeviceMap = new ConcurrentHashMap<>();
    private final Set<IOperationalDeviceDiscoveryListener> onlineListeners = new CopyOnWriteArraySet<>();
    /**
     * Set before discoverServices and cleared before stopServiceDiscovery, so a start is skipped
     * while discovery runs and a stop is skipped while it does not.
     */
    private volatile boolean discoveryStarted = false;
    /**
     * Time of the last foreground-triggered reset in elapsedRealtime milliseconds, used to allow
     * at most one reset per 3000 ms.
     */
    private volatile long lastResetTimestamp = SystemClock.elapsedRealtime();

    /**
     * One-shot listener from restartDiscovery, called and cleared in onDiscoveryStopped after
     * discovery is started again.
     */
    private IRestartDiscoveryListener restartDiscoveryListener;

    /**
     * Construction starts discovery and registers this object with the event bus only in the main
     * process.
     */
    ThingMatterDeviceConnectManager() {
        if (ThingUtil.isMainProgress(ThingSmartSdk.getApplication())) {
            startDiscovery();
            ThingBaseSdk.getEventBus().register(this);
        }
    }

    @Override
    public void addOperationalDevice(String operationalDeviceName, String devId) {
        // Watches a name without a resolve. The private overload reconciles it with scanResult
        // now, and later discoveries reach it through onServiceFound if the name passes the
        // filter.
        addOperationalDevice(operationalDeviceName, devId, false);
    }

    /**
     * Does nothing when the fabric has no controller. Otherwise it adds the fabric's prefix to the
     * filter, derives the operational name and starts a resolve through NewDeviceResolveTask.
     */
    @Override
    public void addOperationalDevice(long fabricId, long nodeId,String devId) {
        ChipDeviceController controller = FabricManager.getInstance().getControllerByFabric(fabricId);
        if (controller != null) {
            long compressedFabricId = controller.getCompressedFabricId();
            addCompressedFabricIdFilter(compressedFabricId);
            String operationalDeviceName = getOperationalDeviceName(compressedFabricId, nodeId);
            addOperationalDevice(operationalDeviceName, devId, true);
        }
    }

    @Override
    public void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener) {
        onlineListeners.add(listener);
    }

    /**
     * Returns at once, and the result reaches callback later from the executor. The callback gets
     * devId in place of the device pointer or error code. With no Matter bean, failure is reported
     * synchronously.
     */
    @Override
    public void connect(String devId, IMatterConnectedCallback callback) {
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean != null) {
            getConnectedDevicePointer(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ConnectedDeviceCallback() {
                @Override
                public void onConnectionFailure(long errorCode, String msg) {
                    callback.onConnectionFailure(devId, msg);
                }

                @Override
                public void onDeviceConnected(long devicePointer) {
                    callback.onDeviceConnected(devId);
                }
            });
        } else {
            callback.onConnectionFailure(devId, "DeviceController not initialized.");
        }
    }

    /**
     * Does nothing when no Matter bean is known for devId.
     */
    @Override
    public void disconnect(String devId) {
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean != null) {
            disconnect(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId());
        }
    }

    /**
     * Checks only onlineDeviceMap, under a recomputed operational name. Returns false when the
     * bean or the fabric controller is missing.
     */
    @Override
    public boolean isDiscovered(String devId) {
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean == null) {
            L.i(TAG, "Matter device node not request, devId=" + devId);
            return false;
        }
        ChipDeviceController controller = FabricManager.getInstance().getControllerByFabric(matterDeviceBean.getFabricId());
        if (controller == null) {
            L.w(TAG, "Matter device controller not initialized. " + devId);
            return false;
        }
        boolean discovered = false;
        String operationalDeviceName = getOperationalDeviceName(controller.getCompressedFabricId(), matterDeviceBean.getNodeId());
        if (onlineDeviceMap.get(operationalDeviceName) != null) {
            discovered = true;
        }
        return discovered;
    }

    /**
     * Every map is cleared before resetDiscovery, because resetDiscovery does nothing while
     * onlineDeviceMap has entries. The stop then restarts discovery through onDiscoveryStopped.
     */
    public void onDestroy() {
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();
        connectedDeviceMap.clear();
        scanResult.clear();
        onlineListeners.clear();
        compressedFabricIdFilter.clear();
        restartDiscoveryListener = null;
        resetDiscovery();
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {

    }

    /**
     * Called after a successful stop. Discovery is started again before the restart listener runs,
     * and the listener is dropped so it fires once per restart.
     */
    @Override
    public void onDiscoveryStopped(String serviceType) {
        L.i(TAG, "Discovery stopped: " + serviceType);
        startDiscovery();
        if(restartDiscoveryListener != null){
            restartDiscoveryListener.onRestart();
            restartDiscoveryListener = null;
        }
    }

    public void onEvent(ForeGroundStatusModel model) {
        if (model.isForeground()) {
            // Example: with the last reset at 10,000 ms, coming to the foreground at 12,000 ms
            // gives 2,000 and returns, while 13,500 ms gives 3,500 and goes on.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            //如果小于3s，那么放弃
            if (elapsedRealtime - lastResetTimestamp < 3000) {
                return;
            }
            if(operationalDeviceMap.isEmpty()){
                return;
            }
            // The timestamp moves even when resetDiscovery then returns early because some device
            // is online.
            lastResetTimestamp = elapsedRealtime;
            resetDiscovery();
        }
    }

    /**
     * Action 1 drops a known Matter device from local state. Action 0 requests fabric node data
     * for a device the device list reports as Matter. Other actions are ignored.
     */
    public void onEventMainThread(DeviceUpdateEventModel event) {
        String devId = event.devId;
        int action = event.action;
        if (1 == action) {
            try {
                ChipControllerManager chipControllerManager = ChipControllerManager.getInstance();
                ThingMatterDeviceBean matterDeviceBean = chipControllerManager.getMatterDeviceBean(devId);
                if (matterDeviceBean != null) {
                    // The cached bean and nodes are removed first; the fabricId and nodeId read
                    // below come from the bean fetched beforehand.
                    chipControllerManager.remove(devId);
                    FabricNodeCache.getInstance().removeMatterNodes(devId);
                    L.i(TAG, "matter device be removed, devId = " + devId);
                    long fabricId = matterDeviceBean.getFabricId();
                    long nodeId = matterDeviceBean.getNodeId();
                    ChipDeviceController controller = FabricManager.getInstance().getControllerByFabric(fabricId);
                    if (controller != null) {
                        long compressedFabricId = controller.getCompressedFabricId();
                        addCompressedFabricIdFilter(compressedFabricId);
                        String operationalDeviceName = getOperationalDeviceName(compressedFabricId, nodeId);
                        // Both maps lose the name without a call to lost, so no offline
                        // notification is sent.
                        operationalDeviceMap.remove(operationalDeviceName);
                        onlineDeviceMap.remove(operationalDeviceName);
                        // Non-Thing devices have their node removed from the repository. Thing
                        // devices are disconnected instead, which also clears their
                        // connectedDeviceMap entry.
                        if (!matterDeviceBean.isThingMatter()) {
                            L.i(TAG, "matter device removeMatterFabric " + devId);
                            DeviceNodeRepository.getInstance().removeMatterNode(fabricId, nodeId);
                        } else {
                            //disconnect
                            disconnect(fabricId, nodeId);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged, and the removal steps already done stay in place.
                L.w(TAG, "matter device remove occur error, devId = " + devId, e);
            }
        } else if (0 == action) {
            IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
            if (service != null && service.getDevListCacheManager().getDevRespBean(devId).isMatter()) {
                L.i(TAG, "matter device added, devId = " + devId + " request device fabric node.");
                final HashSet<String> devIds = new HashSet<>();
                devIds.add(devId);
                // Requests nodes for this one device only, with no callback.
                DeviceNodeRepository.getInstance().requestNodes(devIds, null);
            }
        }
    }

    /**
     * A watched name that passes the filter and is not yet online goes to found directly, without
     * a resolve.
     */
    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }
        String serviceName = serviceInfo.getServiceName();
        if (TextUtils.isEmpty(serviceName)){
            return;
        }
        // Recorded before filtering and before the online check, so scanResult reflects every seen
        // name.
        scanResult.add(serviceName);
        // Example: with the filter entry 0000000000001A2B, the name
        // 0000000000001A2B-0000000000000005 passes, and a name from any other fabric is ignored.
        if (filterServiceName(serviceName)) {
            return;
        }
        // A name already online is skipped, so repeated found callbacks do not notify again.
        if (onlineDeviceMap.containsKey(serviceName)) {
            return;
        }
        if (operationalDeviceMap.containsKey(serviceName)) {
            found(serviceName, operationalDeviceMap.get(serviceName));
        }
    }

    /**
     * A loss is not applied here directly. Only online names that pass the filter go to
     * dealWithOffline, which confirms with a resolve before lost runs.
     */
    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        if(serviceInfo == null){
            return;
        }
        String serviceName = serviceInfo.getServiceName();
        if (TextUtils.isEmpty(serviceName)){
            return;
        }
        // Removed before filtering so scanResult stays in step with discovery for every name.
        scanResult.remove(serviceName);
        //1.filter
        if (filterServiceName(serviceName)) {
            return;
        }
        //2.ready to offline.
        if (!onlineDeviceMap.containsKey(serviceName)) {
            return;
        }
        //3.resolve fail can to offline.
        dealWithOffline(serviceInfo);
    }

    /**
     * Only logged.
     */
    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        L.e(TAG, "Discovery failed: Error code:" + errorCode);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        L.e(TAG, "Discovery failed: Error code:" + errorCode);
    }

    /**
     * Clears watched and online names without notifying. If nothing was watched the listener runs
     * at once. Otherwise it is kept for onDiscoveryStopped and a stop is issued, which
     * resetDiscovery can do because onlineDeviceMap is now empty.
     */
    @Override
    public void restartDiscovery(@NonNull IRestartDiscoveryListener restartDiscoveryListener) {
        boolean empty = operationalDeviceMap.isEmpty();
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();
        if (!empty) {
            this.restartDiscoveryListener = restartDiscoveryListener;
            resetDiscovery();
        } else {
            restartDiscoveryListener.onRestart();
        }
    }

    /**
     * Rejects an empty devId with a log. The name is stored first so onServiceFound can match it.
     * With resolve false it reconciles with scanResult: a name seen but not online calls found,
     * and a name online but no longer seen calls lost. Unlike onServiceFound, this path does not
     * consult the filter.
     */
    private void addOperationalDevice(String operationalDeviceName, String devId, boolean resolve) {
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "addOperationalDeviceName device id is empty." + devId);
            return;
        }
        operationalDeviceMap.put(operationalDeviceName, devId);
        if (resolve) {
            tryResolveNewDevice(operationalDeviceName, devId);
        } else {
            if (!onlineDeviceMap.containsKey(operationalDeviceName) && scanResult.contains(operationalDeviceName)) {
                found(operationalDeviceName, devId);
            }
            if (onlineDeviceMap.containsKey(operationalDeviceName) && !scanResult.contains(operationalDeviceName)) {
                lost(operationalDeviceName);
            }
        }
    }

    /**
     * The confirmation runs off the calling thread because OfflineResolveTask sleeps.
     */
    private void dealWithOffline(NsdServiceInfo serviceInfo) {
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new OfflineResolveTask(this, serviceInfo));

    }

    /**
     * Returns true when the name should be ignored, meaning it starts with none of the filter
     * prefixes. With an empty filter every name is ignored.
     */
    private boolean filterServiceName(String serviceName) {
        for (String fabricIdPrefix : compressedFabricIdFilter) {
            if (serviceName.startsWith(fabricIdPrefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The map entry is written synchronously, so a found callback that arrives before the
     * notification runs is already skipped. ThingMatterController and each listener are then told
     * on the executor.
     */
    final void found(final String serviceName, final String devId) {
        L.i(TAG, serviceName + " is added");
        L.i(TAG, devId + " is found");
        onlineDeviceMap.put(serviceName, devId);
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                ThingMatterController.INSTANCE.onStatusChanged(devId, true);
                for (IOperationalDeviceDiscoveryListener onlineListener : onlineListeners) {
                    onlineListener.onChange(devId,true);
                }
            }
        });
    }

    /**
     * %16x pads with spaces, which become zeros, and letters are upper-cased. Example: fabric
     * 0x1A2B and node 5 give 0000000000001A2B-0000000000000005, the same form as the filter
     * prefixes.
     */
    @NonNull
    private String getOperationalDeviceName(long compressedFabricId, long nodeId) {
        return String.format("%16x-%16x", compressedFabricId, nodeId).replace(" ", "0").toUpperCase();
    }

    /**
     * Removing the entry and checking the returned devId makes repeated calls for one name
     * harmless, since only the first call notifies. A stored connection is closed before the
     * offline notification is queued.
     */
    final void lost(String serviceName) {
        final String devId = onlineDeviceMap.remove(serviceName);
        if(TextUtils.isEmpty(devId)){
            return;
        }
        L.i(TAG, serviceName + " is removed");
        L.i(TAG, devId + " is lost");
        Pair<Long, Long> disconnectedData = connectedDeviceMap.get(serviceName);
        if (disconnectedData != null) {
            L.i(TAG, "disconnectDevice serviceName:" + serviceName);
            disconnect(disconnectedData.first, disconnectedData.second);
        }
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                ThingMatterController.INSTANCE.onStatusChanged(devId, false);
                for (IOperationalDeviceDiscoveryListener onlineListener : onlineListeners) {
                    onlineListener.onChange(devId, false);
                }
            }
        });
    }

    public void init() {

    }

    /**
     * Does nothing while any device is online. A successful stop triggers onDiscoveryStopped,
     * which starts discovery again. A stop that fails, as when discovery never started, starts
     * discovery at once.
     */
    private void resetDiscovery() {
        if(!onlineDeviceMap.isEmpty()){
            return;
        }
        L.i(TAG, "dns-sd stopDiscovery");
        try {
            if (mNsdManager == null) {
                mNsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
            }
            if (mNsdManager != null && discoveryStarted) {
                // Cleared before the stop so startDiscovery in onDiscoveryStopped passes its
                // guard.
                discoveryStarted = false;
                mNsdManager.stopServiceDiscovery(this);
            }
        } catch (Throwable e) {
            L.w(TAG, "stopDiscovery", e);
            startDiscovery();
        }
    }

    private void startDiscovery() {
        L.i(TAG, "dns-sd startDiscovery");
        try {
            if (mNsdManager == null) {
                mNsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
            }
            if (mNsdManager != null && !discoveryStarted) {
                // Set before discoverServices so a later call returns without registering this
                // listener again.
                discoveryStarted = true;
                mNsdManager.discoverServices(SERVICE_TYPE_TCP, NsdManager.PROTOCOL_DNS_SD, this);
            }
        } catch (Exception e) {
            L.w(TAG, "startDiscovery", e);
        }
    }

    private void tryResolveNewDevice(final String operationalDeviceName, final String devId) {
        // Runs on the executor because NewDeviceResolveTask sleeps before resolving.
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new NewDeviceResolveTask(this, operationalDeviceName, devId));
    }

    /**
     * Zero padded to 16 digits, as in the operational name. Example: 0x1A2B gives "0000000000001A2B".
     */
    public void addCompressedFabricIdFilter(long compressedFabricId) {
        // Duplicates collapse in the set.
        compressedFabricIdFilter.add(String.format("%016X", compressedFabricId));
    }

    /**
     * Releases cluster accessors for the node, disconnects it through its fabric's controller,
     * then forgets the stored connection so lost will not repeat the disconnect. Nothing happens
     * without a controller, and any error is only logged.
     */
    public void disconnect(long fabricId, final long nodeId) {
        try {
            L.i(TAG, "disconnectDevice: fabricId=" + fabricId + " nodeId=" + nodeId);
            FabricManager fabricManager = FabricManager.getInstance();
            final ChipDeviceController controller = fabricManager.getControllerByFabric(fabricId);
            if (controller != null) {
                MatterClusterManager.ClusterAccessor.release(fabricId, nodeId);
                controller.disconnectDevice(nodeId);
                final String operationalDeviceName = getOperationalDeviceName(controller.getCompressedFabricId(), nodeId);
                connectedDeviceMap.remove(operationalDeviceName);
            }
        } catch (Throwable throwable) {
            L.e(TAG, "disconnectDevice: ", throwable);
        }
    }

    /**
     * Runs on the executor; with a null callback, results are only logged or stored. Error code
     * 3999 means the controller call threw, and 3028 means the fabric has no controller. Other
     * failures pass the node ID reported by the controller as the code.
     */
    public void getConnectedDevicePointer(long fabricId, final long nodeId, final ConnectedDeviceCallback callback) {
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                FabricManager fabricManager = FabricManager.getInstance();
                final ChipDeviceController controller = fabricManager.getControllerByFabric(fabricId);
                if (controller != null) {
                    try {
                        controller
                                .getConnectedDevicePointer(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
                                    @Override
                                    public void onDeviceConnected(final long devicePointer) {

                                        // The controller is fetched again on success to derive the
                                        // operational name. The pair is stored once per name so
                                        // lost can later disconnect the device.
                                        final FabricManager innerFabricManager = FabricManager.getInstance();
                                        final ChipDeviceController innerController = innerFabricManager.getControllerByFabric(fabricId);

                                        if (innerController != null) {
                                            final String operationalDeviceName = getOperationalDeviceName(innerController.getCompressedFabricId(), nodeId);
                                            if (!connectedDeviceMap.containsKey(operationalDeviceName)) {
                                                L.i(TAG, "Add to connectedMap fabricId=" + fabricId + " nodeId=" + nodeId);
                                                connectedDeviceMap.put(operationalDeviceName, new Pair<>(fabricId, nodeId));
                                            }
                                        }
                                        if (callback != null) {
                                            callback.onDeviceConnected(devicePointer);
                                        }
                                    }

                                    @Override
                                    public void onConnectionFailure(final long failedNodeId, final Exception error) {
                                        L.w(TAG, "getConnectedDevicePointer onConnectionFailure fabricId=" + fabricId + " nodeId=" + nodeId, error);
                                        if (callback != null) callback.onConnectionFailure(failedNodeId, error.getMessage());
                                    }
                                });
                    } catch (Exception e) {
                        L.e(TAG, "getConnectedDevicePointer:", e);
                        if (callback != null) callback.onConnectionFailure(3999L, e.toString());
                    }
                } else {
                    L.w(TAG, "getConnectedDevicePointer DeviceController not initialized.");
                    if (callback != null) callback.onConnectionFailure(3028L, "DeviceController not initialized.");
                }
            }
        });

    }
}
