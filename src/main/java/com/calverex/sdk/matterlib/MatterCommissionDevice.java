/*
 * Drives a Matter device through commissioning with the CHIP device controller, then activation in
 * the cloud. Devices reach the controller either by network credentials (commissionWithWifi, or
 * resolveParentNode → requestThreadCredentials for Thread) or by NSD discovery on the local
 * network (startNetworkDiscovery → fetchNodeIdAndPair → pairDeviceWithAddress). Both commissioning
 * paths install the listener from createCompletionListener. Its onCommissioningComplete picks the
 * next stage: a Thread ACL write and gateway request, a token write then token check, or a cloud
 * activation for devices where isThingMatter() is false. deviceBean is filled in step by step and
 * progress is kept in the static ActivatorStatus.status. Failures go through notifyError to
 * activatorCallback, which release() clears.
 */
package com.calverex.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.MatterDeviceAttestationDelegate;
import chip.devicecontroller.NetworkCredentials;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.PauseStateData;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;
import com.calverex.smart.sdk.builder.MatterCommissionBuilder;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * @Description: matter 设备配网过程逻辑，包括 3 种配网方式：ble 配网（Wi-Fi、thread）以及复用设备配网。
 */
public class MatterCommissionDevice implements Handler.Callback {

    private final String TAG = "thing_matter CommissionDevice";

    /**
     * Shared, mutable state for the whole flow; nodeId, fabricId, parentNodeId, matterDevUuid and
     * devId are written into it by later steps, so each step reads what an earlier step stored.
     */
    private ThingMatterDeviceBean deviceBean;
    /**
     * Receives success, error and attestation results; set to null by release(), after which every
     * path that checks it for null stays silent.
     */
    private IThingMatterActivatorCallback<DeviceBean> activatorCallback;
    /**
     * Bound to the main looper with this class as its callback, so MSG_WRITE_TOKEN and
     * MSG_START_THREAD are processed in handleMessage on the main thread; also carries the
     * discovery timeout.
     */
    private SafeHandler handler;
    /**
     * The fabric's main controller, taken from FabricManager each time commissioning or pairing
     * starts, and closed once commissioning has completed successfully.
     */
    private ChipDeviceController controller;
    private MatterCommissionBuilder builder;
    /**
     * Message code that makes handleMessage write the activation token to a device that is not a
     * Thread device; message.obj carries the node id.
     */
    private final int MSG_WRITE_TOKEN = 0x10;
    /**
     * Message code that makes handleMessage start the Thread sub-device ACL write; message.obj
     * carries the node id but writeThreadAcl reads the node id from deviceBean instead.
     */
    private final int MSG_START_THREAD = 0x11;
    /**
     * One-shot gate for network discovery: whichever of discovery, discovery error, timeout or
     * release() first finds the count at 1 counts it down, and all later arrivals see 0 and
     * return.
     */
    private CountDownLatch discoverLatch;
    /**
     * The listener that waits for the gateway's Thread network reply; release() unregisters it.
     */
    private IDeviceHardwareResponseListener threadResponseListener;

    /**
     * Makes the cloud requests used here: fetching a node id for an on-network device and
     * activating a third-party device.
     */
    private MatterModelImpl activatorService;

    /**
     * The handler is created before the null check, so a null builder throws a
     * NullPointerException with the given message before any listener or bean is read from it.
     */
    public MatterCommissionDevice(MatterCommissionBuilder builder) {
        handler = new SafeHandler(Looper.getMainLooper(), this);
        this.builder = builder;
        Objects.requireNonNull(this.builder, "builder cannot be null");
        activatorCallback = builder.getmListener();
        deviceBean = builder.getMatterDeviceBean();
        activatorService = new MatterModelImpl();
    }

    /**
     * 释放：结束设备发现、移除超时任务并清空回调
     */
    public void release() {
        // Counting down makes a discovery result or timeout that arrives later return early
        // instead of pairing or reporting.
        if(discoverLatch != null && discoverLatch.getCount() > 0){
            discoverLatch.countDown();
        }

        // Removes the pending discovery timeout so it cannot fire after release.
        if(timeoutTask != null){
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        IThingDeviceListManager deviceListManager = ModuleBusiness.INSTANCE.getThingDeviceInstance();
        // Drops the Thread reply listener registered by requestThreadCredentials, if one was
        // registered and the device manager is still available.
        if (threadResponseListener != null && deviceListManager != null) {
            deviceListManager.unRegisterDeviceHardwareResponseListener(threadResponseListener);
        }

        // With the callback cleared, notifyError and the success branches only log from now on.
        if (activatorCallback != null) {
            activatorCallback = null;
        }
    }

    /**
     * 配网过程回调
     */
    public ChipDeviceController.CompletionListener createCompletionListener() {

        // A new listener is built on each call and set on the controller just before commissioning
        // or pairing starts; only onCommissioningComplete leads the flow forward, while the other
        // events either log or report an error.
        return new ChipDeviceController.CompletionListener() {
            @Override
            public void onConnectDeviceComplete() {
                L.i(TAG, "onConnectDeviceComplete ");
            }

            @Override
            public void onStatusUpdate(int status) {
                L.i(TAG, "onStatusUpdate " + status);
            }

            @Override
            public void onPairingComplete(int code) {
                L.i(TAG, "onPairingComplete " + code);
                // Code 0 means success; any other pairing code is reported as error 3005 and no
                // further step is started here.
                if (code != 0) {
                    notifyError("3005", "Device pairing failed");
                }
            }

            @Override
            public void onPairingDeleted(int errorCode) {
                L.i(TAG, "onPairingDeleted :"+errorCode);
                // Any deleted pairing is reported as 3031, whatever its errorCode.
                notifyError("3031", "pair cancel");
            }

            @Override
            public void onCommissioningComplete(long nodeId, int errorCode) {
                L.i(TAG, "onCommissioningComplete code：" + errorCode + " ,nodeId is: " + nodeId);
                // Only errorCode 0 starts the post-commissioning work; every other value ends the
                // flow with 3005.
                if (errorCode == 0) {
                    // 配网成功后为设备命名，为设备所有者更新 fabricName
                    setFabricName(nodeId);

                    // When isThingMatter() is true the next step is picked by transport type;
                    // otherwise the device is activated in the cloud from its QR code payload.
                    if(deviceBean.isThingMatter()){
                        // 自家标准 matter 设备
                        if(deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD){
                            // thread 配网完后激活设备
                            L.i(TAG, "start thread matter device active.");
                            // The node id is boxed into message.obj and the work is posted to the
                            // main-looper handler, so the ACL write starts from handleMessage
                            // after this callback returns.
                            Message message = handler.obtainMessage();
                            message.what = MSG_START_THREAD;
                            message.obj = nodeId;
                            handler.sendMessage(message);
                        } else {
                            // wifi 配网完后给设备写 token
                            L.i(TAG, "start write token to device");
                            Message message = handler.obtainMessage();
                            message.what = MSG_WRITE_TOKEN;
                            message.obj = nodeId;
                            handler.sendMessage(message);
                        }
                    } else {
                        // 第三方标准 matter 设备，拿着二维码上的信息去云端激活
                        activateThirdMatterDevice();
                    }

                    // The controller is closed after the next step has been dispatched; a failure
                    // to close is only logged and does not change the outcome.
                    try {
                        controller.close();
                    } catch (Throwable e) {
                        L.w(TAG, "Commissioning complete close exception " + e);
                    }
                } else {
                    //配网失败
                    L.e(TAG, "matter device commissioning failed.");
                    notifyError("3005", "Device commission failed");
                }
            }

            @Override
            public void onNotifyChipConnectionClosed() {
                L.i(TAG, "onNotifyChipConnectionClosed");
                // Every closed-connection notification is reported to the callback as error 3030.
                notifyError("3030", "chip connection closed");
            }

            @Override
            public void onCloseBleComplete() {
                L.i(TAG, "onCloseBleComplete");
            }

            @Override
            public void onError(Throwable throwable) {
                L.i(TAG, "onError :" + throwable.getMessage());
                // Controller errors are forwarded as 3032 with the throwable's message, which may
                // be null.
                notifyError("3032", throwable.getMessage());
            }

            @Override
            public void onOpCSRGenerationComplete(byte[] csr) {
            }
        };
    }

    // ====================== 配网方式为 thread 相关 start ========================================

    /**
     * 给 thread 子设备写访问控制列表（网关与控制端），成功后请求 thread 网络参数
     */
    private void writeThreadAcl(){
        L.i(TAG, "start activator thread sub device");
        L.i(TAG, "thread sub device nodeId is: " + deviceBean.getNodeId());
        // Asks for the device's Access Control cluster, using the fabric id and node id stored in
        // deviceBean; a null cluster means the device could not be reached and is reported as
        // 3036.
        MatterClusterManager.clusterAccessor.getAccessControlCluster(deviceBean.getFabricId(), deviceBean.getNodeId(), new MatterClusterManager.ClusterCallback<ChipClusters.AccessControlCluster>() {
            @Override
            public void onResult(@Nullable ChipClusters.AccessControlCluster accessControlCluster) {
                if(accessControlCluster != null){
                    // The gateway's node id, stored earlier by resolveParentNode, becomes the
                    // first ACL subject; the controller's own node id from FabricManager becomes
                    // the second, so both can access the sub device.
                    long subjectId = deviceBean.getParentNodeId();
                    L.i(TAG, "gwMatterDevBean.getMatterDeviceNodeId() : " + subjectId +
                            " gwDevice id is: " + deviceBean.getParentDevId());
                    ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> list = new ArrayList<>();
                    ArrayList<Object> subjects = new ArrayList<>();
                    subjects.add(subjectId);
                    subjects.add(FabricManager.getInstance().getNodeId());
                    // A single entry holding both subjects is written as the complete ACL list.
                    ChipStructs.AccessControlClusterAccessControlEntry entry = new ChipStructs.AccessControlClusterAccessControlEntry(5, 2, subjects, null, 1);
                    list.add(entry);
                    ChipClusters.DefaultClusterCallback callback = new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onSuccess() {
                            // Only after the ACL write succeeds is the gateway asked to handle the
                            // Thread network parameters; a failed write ends the flow with 3010.
                            requestThreadNetworkParams();
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "[Thread sub device ] ACL fail");
                            notifyError("3010", e.getMessage());
                        }
                    };
                    accessControlCluster.writeAclAttribute(callback, list);
                } else {
                    notifyError("3036", "Thread device connect failed.");
                }
            }
        });
    }

    /**
     * Marks the flow ACTIVATING, then asks MatterActivatorManager to check the activation state
     * for this token and device uuid; success sets SUCCESS and hands the returned DeviceBean to
     * the callback.
     */
    private void activateByToken(String matterDevUuid, String token) {
        ActivatorStatus.status = ActivatorStatus.ACTIVATING;
        L.i(TAG, "[ACTIVATOR ] current activator status is: " + ActivatorStatus.status);
        MatterActivatorManager.getInstance().checkDeviceActiveStatus(token, matterDevUuid, new IThingSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String msg) {
                L.i(TAG, "checkDeviceActiveStatus fail " + errorCode + " errorMsg: " + msg);
                notifyError(errorCode, msg);
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                ActivatorStatus.status = ActivatorStatus.SUCCESS;
                L.i(TAG, "[ACTIVATOR ] current activator status is: SUCCESS");
                if(activatorCallback != null){
                    activatorCallback.onActivatorSuccess(devResp);
                }
            }

            @Override
            public void onStep(String step, Object data) {
            }

            @Override
            public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
                // Pause-state events are left to the interface's default implementation.
                IThingSmartActivatorListener.DefaultImpls.onActivatorStatePauseCallback(this, pauseStateData);
            }
        });
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_WRITE_TOKEN:
                try {
                    // Unboxes the Long placed in message.obj by onCommissioningComplete; a missing
                    // or wrongly typed obj throws and is reported by the catch below.
                    long nodeId = (long) message.obj;
                    // Removes any other queued token-write messages so that one write runs per
                    // dispatch.
                    handler.removeMessages(MSG_WRITE_TOKEN);
                    writeActiveToken(builder.getToken(), nodeId, new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onSuccess() {
                            L.i(TAG, "writeActiveToken success");
                            // The cluster callback's thread is not fixed here, so the activation
                            // check is posted back to the main looper.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG,"current thread is: " + Thread.currentThread().getName());
                                    activateByToken(deviceBean.getMatterDevUuid(), builder.getToken());
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            L.i(TAG, "writeActiveToken failed. e=" + e);
                            notifyError("3005", "Device wrote token failed");
                        }
                    });
                } catch (Exception e) {
                    L.i(TAG, "writeActiveToken Exception. e=" + e);
                    notifyError("3005", "Device wrote token failed");
                }
                break;

            case MSG_START_THREAD:
                // 写 thread 子设备的访问控制列表
                writeThreadAcl();
                break;
        }
        // Every message is marked as handled, including codes other than the two above.
        return true;
    }

    /**
     * 管理控制者为其命名
     * @param nodeId : 设备的 nodeId
     */
    private void setFabricName(long nodeId) {
        // The label is the application's name; if it is empty no label is written and
        // commissioning goes on unchanged.
        String applicationName = ThingUtil.getApplicationName(ThingSmartNetWork.getAppContext());
        if (!TextUtils.isEmpty(applicationName)) {
            L.i(TAG, "start set fabric name: " + applicationName);
            MatterClusterManager.clusterAccessor.getOperationalCredentialsCluster(deviceBean.getFabricId(), nodeId,
                    new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                @Override
                public void onResult(@Nullable ChipClusters.OperationalCredentialsCluster cluster) {
                    // The label update and the fabrics read are sent independently; their results
                    // are only logged and never stop or fail the flow.
                    if (cluster != null) {
                        cluster.updateFabricLabel(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                            @Override
                            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex,
                                                  Optional<String> debugText) {
                                L.i(TAG, "set fabric name onSuccess: " + applicationName +
                                        " fabricIndex=" + fabricIndex + " statusCode=" + statusCode +
                                        " debugText=" + debugText);
                            }

                            @Override
                            public void onError(Exception error) {
                                L.w(TAG, "set fabric name onError: ", error);
                            }
                        }, applicationName);

                        cluster.readFabricsAttribute(new ChipClusters.OperationalCredentialsCluster.FabricsAttributeCallback() {
                            @Override
                            public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> fabrics) {
                                L.i(TAG, "readFabricsAttribute onSuccess: " + fabrics);
                            }

                            @Override
                            public void onError(Exception ex) {
                                L.w(TAG, "readFabricsAttribute onError: " + ex);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 第三方 matter 设备：用二维码上的信息在云端激活，再查询设备后回调成功
     */
    private void activateThirdMatterDevice() {
        L.i(TAG, "third matter device active start");
        // Vendor id, product id and discriminator come from the scanned QR code payload; the node
        // id was stored in deviceBean before commissioning.
        MatterQRCodeInfoPayload payload = deviceBean.getMatterQRCodeInfoPayload();
        String productId = payload.getProductId();
        String vendorId = payload.getVendorId();
        int discriminator = payload.getDiscriminator();
        long nodeId = deviceBean.getNodeId();
        String thingProductId = deviceBean.getThingProductId();
        // The space id, product id, QR values and node id are sent to the cloud; success returns
        // the new devId, failure ends the flow with 3017.
        activatorService.thirdDeviceActive(deviceBean.getSpaceId(), thingProductId, vendorId,
                productId, discriminator, nodeId, null, new IThingDataCallback<ThirdMatterActiveBean>() {
            @Override
            public void onSuccess(ThirdMatterActiveBean thirdMatterActiveBean) {
                String devId = thirdMatterActiveBean.devId;
                // The new devId is stored in deviceBean before the follow-up query so the bean
                // matches the cloud record.
                deviceBean.setDevId(devId);
                L.i(TAG, "third matter device active success " + devId);
                IThingDevicePlugin thingService = PluginManager.service(IThingDevicePlugin.class);
                ActivatorStatus.status = ActivatorStatus.ACTIVATING;
                L.i(TAG, "[THREAD_ACTIVATOR ] current activator status is: " +
                        ActivatorStatus.status);
                // Fetches the full DeviceBean for the new devId; that bean, not the activation
                // response, is passed to onActivatorSuccess, and a failed query ends with 3016.
                thingService.getThingSmartDeviceInstance().queryDev(deviceBean.getSpaceId(), devId, new IThingDataCallback<DeviceBean>() {

                    @Override
                    public void onSuccess(DeviceBean queriedDevice) {
                        L.i(TAG, "third matter device query device success: " + devId);
                        ActivatorStatus.status = ActivatorStatus.SUCCESS;
                        if(activatorCallback != null){
                            activatorCallback.onActivatorSuccess(queriedDevice);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        L.i(TAG, "third matter device query device onError: " + devId);
                        notifyError("3016", "Device query failed");
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "third matter device active fail");
                notifyError("3017", "Device active failed");
            }
        });
    }

    /**
     * 获取网关（父设备）的 nodeId：本地缓存有则直接用，否则通过接口获取；之后向网关请求 thread 网络信息
     */
    public void resolveParentNode(){
        // Looks in the controller manager's local cache first; only on a cache miss are the
        // gateway's node details requested from DeviceNodeRepository.
        ThingMatterDeviceBean parentMatterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(deviceBean.getParentDevId());
        if(parentMatterDeviceBean != null){
            long parentNodeId = parentMatterDeviceBean.getNodeId();
            L.i(TAG, "get device parent id success node id is: " + parentNodeId);
            deviceBean.setParentNodeId(parentNodeId);
            requestThreadCredentials(deviceBean.getParentDevId());
        } else {
            Set<String> ids = new HashSet<>();
            ids.add(deviceBean.getParentDevId());
            DeviceNodeRepository.getInstance().getDeviceNodes(ids, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceNodeBean> deviceNodeBeans) {
                    // An empty result means the gateway has no known node id; this is reported as
                    // 3018 and the credentials request is not sent.
                    if (deviceNodeBeans.size() == 0) {
                        L.i(TAG, "get gateway device node id fail ");
                        notifyError("3018", "fetch gateway nodeId failed");
                        return;
                    }
                    // Only the first entry is used, since the request asked for a single gateway
                    // id.
                    long nodeId = deviceNodeBeans.get(0).nodeId;
                    L.i(TAG, "get device parent id success node id is: " + nodeId);
                    deviceBean.setParentNodeId(nodeId);

                    requestThreadCredentials(deviceBean.getParentDevId());
                }

                @Override
                public void onError(String code, String error) {
                    L.i(TAG, "get device parent id fail " + error);
                    notifyError(code, error);
                }
            });
        }
    }

    /**
     * 向网关请求 thread 网络信息，收到网关回复的 dataSet 后用 thread 凭证配网
     * @param gwDevId : 网关设备 id
     */
    private void requestThreadCredentials(String gwDevId) {
        JSONObject json = new JSONObject();
        json.put("reqType", "thread_network_params_req");
        ModuleBusiness business = ModuleBusiness.INSTANCE;
        IThingDeviceListManager deviceListManager = business.getThingDeviceInstance();
        if (deviceListManager == null) {
            notifyError("3005", "IThingDeviceListManager is empty");
            return;
        }
        // Waits for a reply from the gateway, parses its "data" object into ThreadNetworkInfoBean,
        // turns the hex dataSet into Thread credentials and starts commissioning with them.
        IDeviceHardwareResponseListener responseListener = new IDeviceHardwareResponseListener() {
            @Override
            public void onResponse(String devId, int type, boolean success, byte[] data) {
                try {
                    // Replies from other devices and empty payloads are ignored; they do not
                    // unregister the listener.
                    if (gwDevId.equals(devId) && data.length != 0) {
                        JSONObject dataJson = JSON.parseObject(new String(data)).getJSONObject("data");
                        if (dataJson == null) {
                            return;
                        }
                        ThreadNetworkInfoBean networkInfo = JSON.parseObject(dataJson.toJSONString(),
                                ThreadNetworkInfoBean.class);
                        // The dataSet is only used when the parsed devId does not equal gwDevId,
                        // as the condition is written; otherwise the reply is ignored.
                        if (networkInfo != null && !TextUtils.equals(networkInfo.getDevId(), gwDevId)) {
                            String dataSet = networkInfo.getDataSet();
                            if (TextUtils.isEmpty(dataSet)) {
                                return;
                            }
                            // The dataSet is a hex string converted two characters per byte, for
                            // example "0e08" gives the bytes 0x0e, 0x08.
                            byte[] dataSetBytes = HexUtil.hexStringToBytes(dataSet);
                            NetworkCredentials networkCredentials = NetworkCredentials.forThread(
                                    new NetworkCredentials.ThreadCredentials(dataSetBytes));
                            commissionWithCredentials(networkCredentials);
                            // Unregistering happens only after commissioning has been started, or
                            // in release(). Every early return above leaves the listener
                            // registered, so a later, complete reply can still be used.
                            deviceListManager.unRegisterDeviceHardwareResponseListener(this);
                        }
                    }
                } catch (Exception e) {
                    // Parse or commissioning exceptions inside the listener are only logged; no
                    // error reaches the callback from here.
                    L.e(TAG, "hardware response error", e);
                }
            }
        };
        FrameTypeEnum frameType = FrameTypeEnum.FRM_LAN_EXT_STREAM;
        // Kept in a field so release() can unregister it if no usable reply ever arrives.
        threadResponseListener = responseListener;
        // Registered before the request goes out, so a reply that comes back quickly is not
        // missed.
        deviceListManager.registerDeviceHardwareResponseListener(frameType.getType(), responseListener);
        DeviceBean gwDeviceBean = business.getDeviceBean(gwDevId);
        // The request is sent only over LAN; a missing gateway or an offline LAN link is reported
        // as 3019 without sending anything.
        if (gwDeviceBean != null && gwDeviceBean.getCommunicationOnline(CommunicationEnum.LAN)) {
            deviceListManager.lanControl(gwDevId, json, frameType.getType(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    notifyError("3005", error);
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            notifyError("3019", "Gateway does not exist or LAN is not online");
        }
    }

    /**
     * 控制端下发thread配网息 thread_network_params_req
     */
    private void requestThreadNetworkParams(){
        // 控制端 id
        long adminId = FabricManager.getInstance().getMainController().getCompressedFabricId();
        // Long.toString with radix 16 writes the controller node id in signed form, for example
        // 255 gives "ff" and a negative value starts with "-"; fabricId below uses
        // Long.toHexString, the unsigned form.
        String adminNode = Long.toString(FabricManager.getInstance().getNodeId(), 16);
        L.i(TAG, "compressedFabricId is :" + adminId);
        long subDeviceNodeId = deviceBean.getNodeId();
        String fabricIdStr = Long.toHexString(adminId);
        // The sub device node id is zero-padded to 16 hex digits, for example 255 becomes
        // "00000000000000ff".
        String subDeviceNodeIdStr = String.format("%016x", subDeviceNodeId);

        JSONObject json = new JSONObject();
        json.put("reqType", "thread_network_params_req");
        JSONObject dataJson = new JSONObject();
        dataJson.put("nodeId", subDeviceNodeIdStr);
        dataJson.put("fabricId", fabricIdStr);
        dataJson.put("adminNode", adminNode);
        String uuid = deviceBean.getMatterDevUuid();
        // Falls back to the padded node id as the uuid when the device uuid is empty or null.
        dataJson.put("uuid", !TextUtils.isEmpty(uuid) ? uuid : subDeviceNodeIdStr);
        json.put("data", dataJson);
        L.i(TAG, "[Thread sub device ] thread_network_params_req data: " + dataJson.toJSONString());
        ModuleBusiness business =  ModuleBusiness.INSTANCE;
        IThingDeviceListManager deviceListManager = business.getThingDeviceInstance();
        if(deviceListManager == null){
            notifyError("3005", "IThingDeviceListManager is empty");
            return;
        }
        String gwDevId = deviceBean.getParentDevId();
        DeviceBean gwDeviceBean =  business.getDeviceBean(gwDevId);
        // Same LAN check as for the credentials request: the gateway must be known and online over
        // LAN or the flow ends with 3019.
        if (gwDeviceBean == null || !gwDeviceBean.getCommunicationOnline(CommunicationEnum.LAN)) {
            notifyError("3019", "Gateway does not exist or LAN is not online");
            return;
        }
        deviceListManager.lanControl(gwDevId, json, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {

            @Override
            public void onSuccess() {
                L.i(TAG, "[Thread sub device ] thread_network_params_req success start loop");
                ActivatorStatus.status = ActivatorStatus.ACTIVATING;
                L.i(TAG, "[THREAD_ACTIVATOR ] current activator status is: " + ActivatorStatus.status);
                // Once the gateway has accepted the request, waits for sub-device activation under
                // that gateway with the builder's timeout.
                MatterActivatorManager.getInstance().startSubDeviceActivation(deviceBean.getParentDevId(), builder.getTimeOut(), new IThingSmartActivatorListener() {

                    @Override
                    public void onError(String errorCode, String msg) {
                        L.e(TAG, "[Thread sub device ] activator fail： " + msg);
                        notifyError(errorCode, msg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        L.i(TAG, "[Thread sub device ] activatorThreadDevice success " + devResp.getDevId());
                        // Success events whose uuid differs from this device's uuid are ignored,
                        // so only the matching device completes the flow.
                        if (!TextUtils.equals(deviceBean.getMatterDevUuid(), devResp.getUuid())) {
                            return;
                        }
                        ActivatorStatus.status = ActivatorStatus.SUCCESS;

                        if(activatorCallback != null){
                            activatorCallback.onActivatorSuccess(devResp);
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        L.i(TAG, "[Thread sub device ] activator onStep： " + step);
                    }

                    @Override
                    public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
                        IThingSmartActivatorListener.DefaultImpls.onActivatorStatePauseCallback(this, pauseStateData);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i(TAG, "[Thread sub device ] thread_network_params_req error");
                notifyError("3005", errorMessage);
            }
        });
    }

    // ==========================Thread 配网 end=================================================

    // =======================复用设备配网（包括：Thread、wifi） start ==========================

    private Runnable timeoutTask;

    /**
     * ON_NETWORK 配网：通过 NSD 发现设备，发现后获取 nodeId 并配网，超时则回调错误
     */
    public void startNetworkDiscovery() {
        // Arms a timeout, starts NSD discovery for the QR code's discriminator, then on the first
        // result fetches a node id from the cloud and pairs by IP address and port.
        L.i(TAG, "start discover on network matter service");

        MatterQRCodeInfoPayload payload = deviceBean.getMatterQRCodeInfoPayload();
        int discriminator = payload.getDiscriminator();
        long setupCode = payload.getSetupPinCode();
        // The status is set to DISCOVERING before any callback can fire.
        ActivatorStatus.status = ActivatorStatus.DISCOVERING;
        L.i(TAG, "[ON_NETWORK] current activator status is: " + ActivatorStatus.status);
        // A new latch per call, so a second discovery starts with its own gate.
        discoverLatch = new CountDownLatch(1);

        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // If discovery or an error already counted the latch down, the timeout does
                // nothing.
                if(discoverLatch.getCount() < 1){
                    handler.removeCallbacks(this);
                    return;
                }
                discoverLatch.countDown();
                L.i(TAG, "discover service timeout !!!");
                notifyError("3052", "DiscoveryServices timeout");
            }
        };
        // postDelayed takes milliseconds, so getTimeOut() is read as a delay in milliseconds.
        handler.postDelayed(timeoutTask, this.builder.getTimeOut());

        // Whether the QR code lists ON_NETWORK discovery is passed through to the discovery
        // service.
        boolean isOnNetwork = payload.getDiscoveryCapabilities().contains(DiscoveryCapability.ON_NETWORK);
        MatterDiscoverService.getInstance().startDiscoveryServicesByNsd(discriminator, isOnNetwork, new IMatterNsdDiscoverListener() {

            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo nsdInfo) {
                // Only the first discovery result is used; later results return here.
                if(discoverLatch.getCount() < 1){
                    return;
                }
                discoverLatch.countDown();
                handler.removeCallbacks(timeoutTask);
                L.i(TAG, "start connect on network device");
                L.i(TAG, "start pairDeviceWithAddress");
                fetchNodeIdAndPair(nsdInfo, discriminator, setupCode);
            }

            @Override
            public void onError(String errorCode, String error) {
                // An error after discovery or timeout has already fired is dropped, so at most one
                // outcome is reported.
                if(discoverLatch.getCount() < 1){
                    return;
                }
                handler.removeCallbacks(timeoutTask);
                discoverLatch.countDown();
                notifyError(errorCode, error);
            }
        });
    }

    /**
     * Synchronized so concurrent calls on this instance run one at a time while they read and
     * update deviceBean.
     */
    private synchronized void fetchNodeIdAndPair(MatterDiscoveryInfo nsdInfo, int discriminator, long setupCode) {
        L.i(TAG,"[ON_NETWORK] start pair device with address");
        String uuid = null;
        String uuidCounter = null;
        String uuidData= null;
        boolean nodeRecovery = false;
        MatterDiscoveryInfo.UuidInfo uuidInfo = nsdInfo.uuidInfo;
        // Without uuid info, uuid, counter and data stay null and nodeRecovery stays false.
        if(uuidInfo != null){
            uuid = uuidInfo.uuid;
            uuidCounter = uuidInfo.counter;
            uuidData = uuidInfo.encryptedData;
            nodeRecovery = uuidInfo.nodeIdReuseFlag;
        }
        HashMap<String, Object> extInfo = new HashMap<>();
        extInfo.put("nodeRecovery", nodeRecovery);
        // Serialises the flag into JSON, for example {"nodeRecovery":false}.
        String extInfoJson = JSON.toJSONString(extInfo);

        // The uuid is stored even when null, replacing any earlier value.
        deviceBean.setMatterDevUuid(uuid);

        // 将 matterDevUuid 上报给服务端，获取 matter 设备的 nodeId
        activatorService.getMatterDevNodeId(builder.getSpaceId(), uuid, uuidCounter, uuidData, null, extInfoJson,
                new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long nodeId) {
                // The fabric id is filled from FabricManager only when fabric info is present;
                // otherwise deviceBean keeps its earlier value.
                FabricInfo fabricInfo = FabricManager.getInstance().getFabricInfo();
                if(fabricInfo != null){
                    deviceBean.setFabricId(fabricInfo.fabricId);
                }
                L.i(TAG, "[ON_NETWORK] Cloud distribution node id is: " + nodeId);
                deviceBean.setNodeId(nodeId);
                L.i(TAG, "[ON_NETWORK] matter device node id is: " + nodeId);
                // A node id of 0 is treated as a failed fetch and reported as 3000; the zero has
                // already been stored in deviceBean by then.
                if(nodeId == 0L){
                    notifyError("3000", "fetch node id fail");
                    return;
                }

                pairDeviceWithAddress(nodeId, nsdInfo, discriminator, setupCode);
            }

            @Override
            public void onError(String code, String err) {
                L.w(TAG, "[ON_NETWORK] Cloud distribution node id fail " + err);
                notifyError(code, err);
            }
        });
    }

    private void pairDeviceWithAddress(Long nodeId, MatterDiscoveryInfo nsdInfo, int discriminator, long setupCode) {
        try {
            // Pairing needs the main controller; a null controller ends the flow with 3005.
            controller = FabricManager.getInstance().getMainController();
            if (controller == null) {
                notifyError("3005", "DeviceController is illegal");
                return;
            }
            controller.setCompletionListener(createCompletionListener());

            // The node id is stored before pairing so the completion listener's later steps read
            // the same node id.
            deviceBean.setNodeId(nodeId);
            ActivatorStatus.status = ActivatorStatus.COMMISSIONING;
            L.i(TAG, "[ON_NETWORK] current activator status is: " + ActivatorStatus.status);
            // Pairs directly with the discovered IP address and port, using the QR code's
            // discriminator and setup PIN.
            controller.pairDeviceAddressWithDeviceAttestationDelegate(
                    nodeId,
                    nsdInfo.ipAddress,
                    nsdInfo.port,
                    discriminator,
                    setupCode,
                    null, new MatterDeviceAttestationDelegate() {
                @Override
                public void deviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                    L.w(TAG, "pairDeviceAddress device attestation failed: errorCode=" + errorCode);
                    if(activatorCallback != null){
                        // The attestation failure is passed to the callback on the single-thread
                        // executor instead of the thread that reported it.
                        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                activatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                            }
                        });
                    }
                }
            }, 600);
        } catch (Throwable e) {
            // The discovery timeout was already removed, so the failure is reported here.
            L.w(TAG, "pair device address with device attestation exception: ", e);
            notifyError("3005", "Device pairing failed");
        }
    }

    // ==========================复用设备配网end=================================================


    // =======================Wi-Fi 配网 start ===========================================

    /**
     * 当使用 wifi 配网方式时直接调用该方法进行配网
     * @param ssid : wifi 名称
     * @param password : wifi 密码
     */
    public void commissionWithWifi(String ssid, final String password){
        // An empty or null SSID stops the flow with 3013 before the status changes; the password
        // is passed on without checks.
        if(TextUtils.isEmpty(ssid)){
            notifyError("3013","ssid cannot be empty");
            return;
        }
        ActivatorStatus.status = ActivatorStatus.COMMISSIONING;
        L.i(TAG, "[COMMISSION ] current activator status is: " + ActivatorStatus.status);
        NetworkCredentials networkCredentials = NetworkCredentials.forWiFi(
                new NetworkCredentials.WiFiCredentials(ssid, password));
        // The node id used is whatever deviceBean already holds; this method does not set it.
        commissionWithCredentials(networkCredentials);
    }

    // =======================Wi-Fi 配网end  ===========================================

    /**
     * 使用给定的网络凭证（Wi-Fi 或 thread）给设备配网
     */
    private void commissionWithCredentials(NetworkCredentials networkCredentials) {
        // Shared by Wi-Fi and Thread: installs a new completion listener on the main controller
        // and starts commissioning the node stored in deviceBean with the given credentials.
        try {
            controller = FabricManager.getInstance().getMainController();
            if (controller == null) {
                notifyError("3005","DeviceController is illegal");
                return;
            }
            controller.setCompletionListener(createCompletionListener());
            long node = deviceBean.getNodeId();
            L.i(TAG, " start connecting device ... nodeId: " + node);
            controller.commissionDeviceWithDeviceAttestationDelegate(
                    node,
                    networkCredentials,
                    new MatterDeviceAttestationDelegate() {
                        @Override
                        public void deviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                            L.w(TAG, "commissionDevice device attestation failed: errorCode=" + errorCode);
                            if(activatorCallback != null){
                                // As in pairing, attestation failures are passed to the callback
                                // on the single-thread executor.
                                ThingExecutor.getInstance().executeSingleThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            L.w(TAG, "commission fail: ", e);
            // The text check only adds a log line; every exception ends with the same 3005 error.
            if(e.toString().contains("0x00000003")){
                L.w(TAG, "commissionDevice duplicate invoke");
            }
            notifyError("3005","Device commission failed");
        }
    }

    /**
     * Always logs; the error reaches the caller only while a callback is set.
     */
    private void notifyError(String errorCode, String errorMsg){
        L.e(TAG, "activeError errorCode: " + errorCode + " errorMsg" + errorMsg);
        if (activatorCallback != null){
            activatorCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * 将 token 给到设备写
     * @param token: 校验码
     */
    private void writeActiveToken(String token, long nodeId, ChipClusters.DefaultClusterCallback callback) {
        L.i(TAG, "writeActiveToken start");
        // A fabric id of 0 is taken as unset and filled from FabricManager's current fabric info
        // before the cluster lookup.
        if (deviceBean.getFabricId() == 0){
            deviceBean.setFabricId(FabricManager.getInstance().getFabricInfo().fabricId);
        }

        // The cluster is looked up with the node id stored in deviceBean, while the written
        // payload uses the nodeId argument.
        MatterClusterManager.clusterAccessor.getNetworkCommissioningCluster(deviceBean.getFabricId(),
                deviceBean.getNodeId(), cluster -> {
                    if(cluster != null){
                        String nodeIdStr = Long.toHexString(nodeId);
                        // The payload is built by string concatenation with the token inserted as
                        // is, for example token "abc" and node id 26 give {"t":"abc","n":"1a"}.
                        String data = "{\"t\":\"" + token + "\",\"n\":\"" + nodeIdStr + "\"}";
                        L.i(TAG, "write active token attribute for node: " + nodeIdStr);
                        cluster.writeActiveTokenAttribute(callback,
                                data);
                    } else {
                        // A missing cluster is reported through the same callback, so
                        // handleMessage reports it as 3005.
                        callback.onError(new RuntimeException("Connect failed."));
                    }
                });
    }
}
