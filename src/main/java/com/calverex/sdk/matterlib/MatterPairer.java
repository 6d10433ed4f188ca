/*
 * Drives pairing of one Matter device over Bluetooth. startBleScan connects by the QR payload's
 * discriminator, and the first found service posts MSG_BLE_CONNECTED, whose handler asks the cloud
 * for a node id and then starts a PASE session with the setup PIN. A successful pairing result
 * posts MSG_GET_POINTER, which fetches the commissioning device pointer and reads the device type,
 * and MSG_DEVICE_TYPE then reports success with the filled-in bean. The stages move onto the main
 * looper through the SafeHandler, failures are funnelled through notifyPairError, and
 * ActivatorStatus.status is updated as each stage begins.
 */
package com.calverex.sdk.matterlib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.api.IMatterDevicePairCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Implements Handler.Callback so the SafeHandler built in the constructor sends the MSG_ codes to
 * handleMessage on the main looper.
 */
public class MatterPairer implements Handler.Callback {
    private static final String TAG = "thing_matter _pair_device";
    private SafeHandler handler;
    /**
     * A count of one makes onServiceFound act once: the first call counts it to zero and later
     * calls return early, so repeated discoveries do not start a second node id request.
     */
    public CountDownLatch connectLatch = new CountDownLatch(1);
    private IMatterDevicePairCallback pairCallback;
    private MatterDiscoverService bleService;
    private ChipControllerManager chipManager;
    private final ThingMatterDeviceBean deviceBean;
    private MatterModelImpl nodeIdRequester;
    private ChipDeviceController deviceController;
    private MatterPairConfig config;
    private final MatterQRCodeInfoPayload qrCodePayload;

    /**
     * Throws IllegalArgumentException for a null config. The device bean must be non-null, since
     * its QR payload is read here; bean, payload and callback are read once, so later changes to
     * the config's callback do not reach this pairer.
     */
    public MatterPairer(MatterPairConfig config) {
        handler = new SafeHandler(Looper.getMainLooper(), this);
        this.config = config;
        if (config == null) {
            throw new IllegalArgumentException("builder cannot be null");
        }
        deviceBean = config.getDeviceBean();
        qrCodePayload = deviceBean.getMatterQRCodeInfoPayload();
        pairCallback = config.getPairCallback();
        bleService = MatterDiscoverService.getInstance();
        chipManager = ChipControllerManager.getInstance();
        nodeIdRequester = new MatterModelImpl();
    }

    /**
     * Message codes for the three stages handled by handleMessage; any other code falls to default
     * and is ignored.
     */
    private final int MSG_BLE_CONNECTED = 19, MSG_GET_POINTER = 20, MSG_DEVICE_TYPE = 21;

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // 处理消息
        switch (msg.what) {
            case MSG_BLE_CONNECTED: { //建立蓝牙连接成功，请求nodeId，并建立pase连接
                try {
                    // The map comes from onServiceFound; a null or empty map skips the step, and
                    // any exception here, such as a bad cast, is only logged.
                    Map<String, Object> params = (Map<String, Object>) msg.obj;
                    if (params != null && params.size() > 0) {
                        int connectionId = (int) params.get("bleConnectionId");
                        MatterDiscoveryInfo.UuidInfo uuidInfo = (MatterDiscoveryInfo.UuidInfo) params.get("uuidInfo");
                        requestNodeIdAndConnect(connectionId, uuidInfo, qrCodePayload.getSetupPinCode());
                    }
                } catch (Exception e) {
                    L.w(TAG, "establishPaseConnection ", e);
                }
                break;
            }
            case MSG_GET_POINTER: { //pase连接建立成功,获取devicePointer然后读取feature map属性
                try {
                    // deviceController was set in requestNodeIdAndConnect before PASE began, and
                    // the node id is the one the cloud returned.
                    long devicePointer = deviceController.getDeviceBeingCommissionedPointer(deviceBean.getNodeId());
                    deviceBean.setCHIPDevicePointer(devicePointer);
                    readDeviceType(devicePointer);
                } catch (Exception e) {
                    L.w(TAG, "get device being commissioned pointer exception: ", e);
                    notifyPairError("3003", e.getMessage());
                }
                break;
            }
            case MSG_DEVICE_TYPE: {
                // The device type is stored on the bean before matterPairSuccess, so the callback
                // receives the complete bean.
                MatterDeviceTypeEnum deviceTypeEnum = (MatterDeviceTypeEnum) msg.obj;
                L.i(TAG, "device type is: " + deviceTypeEnum);
                deviceBean.setDeviceTypeEnum(deviceTypeEnum);
                if (pairCallback != null) {
                    pairCallback.matterPairSuccess(deviceBean);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    public void startBleScan() {
        // Below Android 5.0 (API 21) the method returns without starting anything and without any
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        final boolean thingMatter = deviceBean.isThingMatter();
        ActivatorStatus.status = ActivatorStatus.BLE_CONNECTING;
        L.i(TAG, "[BLE_PAIR ] current activator status is: " + ActivatorStatus.status);
        bleService.connectDeviceByBle(qrCodePayload.getDiscriminator(), thingMatter, config.getTimeoutMillis(), new IDiscoveryServiceListener() {
            @Override
            public void onError(String errCode, String errMsg) {
                L.w(TAG, "bluetooth scan failed");
                notifyPairError(errCode, errMsg);
            }

            @Override
            public void onServiceFound(@NonNull Map<String, Object> map) {
                if (connectLatch != null) {
                    if (connectLatch.getCount() < 1) {
                        return;
                    }
                    connectLatch.countDown();
                    Message msg = handler.obtainMessage();
                    msg.obj = map;
                    msg.what = MSG_BLE_CONNECTED;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Copies the advertised UUID data into the request; with no uuidInfo the fields stay null and
     * nodeRecovery is false. The extInfo map becomes JSON such as {"nodeRecovery":true} when the
     * reuse flag is set.
     */
    private void requestNodeIdAndConnect(final int connectionId, MatterDiscoveryInfo.UuidInfo uuidInfo, final long setupPinCode) {
        String uuid = null, counter = null, encryptedData = null;
        boolean nodeIdReuseFlag = false;
        if (uuidInfo != null) {
            uuid = uuidInfo.uuid;
            counter = uuidInfo.counter;
            encryptedData = uuidInfo.encryptedData;
            nodeIdReuseFlag = uuidInfo.nodeIdReuseFlag;
        }
        deviceBean.setMatterDevUuid(uuid);
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("nodeRecovery", nodeIdReuseFlag);
        String extInfoJson = JSON.toJSONString(extInfo);
        nodeIdRequester.getMatterDevNodeId(config.getSpaceId(), uuid, counter, encryptedData, null, extInfoJson, new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long nodeId) {
                try {
                    // The fabric id is set only when fabric info exists, while the node id is set
                    // in every case.
                    FabricInfo fabricInfo = FabricManager.getInstance().getFabricInfo();
                    if (fabricInfo != null) {
                        deviceBean.setFabricId(fabricInfo.fabricId);
                    }
                    deviceBean.setNodeId(nodeId);
                    deviceController = FabricManager.getInstance().getMainController();
                    if (deviceController == null) {
                        notifyPairError("3003", "DeviceController is illegal");
                        return;
                    }
                    // The listener must be installed before establishPaseConnection, because its
                    // onPairingComplete is what moves pairing on to the pointer stage.
                    deviceController.setCompletionListener(createCompletionListener());
                    L.i(TAG, "start establish PASE connection device id is: " + nodeId);
                    ActivatorStatus.status = ActivatorStatus.PASE_CONNECTING;
                    L.i(TAG, "[BLE_PAIR ] current activator status is: " + ActivatorStatus.status);
                    deviceController.establishPaseConnection(nodeId, connectionId, setupPinCode);
                } catch (Exception e) {
                    L.w(TAG, "establishPaseConnection BLE No memory " + e.getMessage());
                    notifyPairError("3003", e.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.w(TAG, "Cloud distribution node id fail " + errorMessage);
                notifyPairError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Reads the device type through MatterNetworkScanner using the pointer of the device being
     * commissioned.
     */
    private void readDeviceType(long devicePointer) {
        MatterNetworkScanner scanner = MatterNetworkScanner.getInstance();
        scanner.readDeviceType(devicePointer, 0, new IMatterAttributeCallback<MatterDeviceTypeEnum>() {
            @Override
            public void onSuccess(MatterDeviceTypeEnum deviceTypeEnum) {
                // Success moves to the main-looper handler, while errors go straight to notifyPairError
                // on the callback's thread.
                Message message = handler.obtainMessage();
                message.obj = deviceTypeEnum;
                message.what = MSG_DEVICE_TYPE;
                handler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i(TAG, "readFeatureMapAttribute error is" + errorMsg);
                notifyPairError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only onPairingComplete moves pairing forward: code 0 posts MSG_GET_POINTER, and any other
     * code, a deleted pairing or a closed connection reports an error. The remaining callbacks
     * only log or do nothing.
     */
    public ChipDeviceController.CompletionListener createCompletionListener() {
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
                L.i(TAG, "Pase Connection onPairingComplete " + code);
                if (code == 0) {
                    handler.sendEmptyMessage(MSG_GET_POINTER);
                } else {
                    notifyPairError("3003", "Device pairing failed");
                }
            }

            @Override
            public void onPairingDeleted(int code) {
                L.i(TAG, "onPairingDeleted :" + code);
                notifyPairError("3031", "pair cancel");
            }

            @Override
            public void onCommissioningComplete(long nodeId, int errorCode) {
                L.i(TAG, "onCommissioningComplete code：" + errorCode);

            }

            @Override
            public void onNotifyChipConnectionClosed() {
                L.i(TAG, "onNotifyChipConnectionClosed");
                notifyPairError("3030", "chip connection closed");
            }

            @Override
            public void onCloseBleComplete() {
                L.i(TAG, "onCloseBleComplete");
            }

            @Override
            public void onError(Throwable error) {
                L.i(TAG, "onError :" + error.getMessage());

            }

            @Override
            public void onOpCSRGenerationComplete(byte[] csr) {

            }
        };
    }

    /**
     * Logs every failure, then forwards it only if a callback is set at this moment.
     */
    private void notifyPairError(String errorCode, String errorMessage) {
        L.e(TAG, "pair errorCode: " + errorCode + " errorMsg" + errorMessage);
        if (pairCallback != null) {
            // The error is always posted to the main thread, whatever thread the failure came on. A
            // callback cleared before the post runs gets nothing.
            MainThreadPoster.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    IMatterDevicePairCallback callback = pairCallback;
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * After this, a pending MSG_DEVICE_TYPE success is dropped as well as posted errors; BLE,
     * cloud and PASE work already under way is not stopped.
     */
    public void clearPairCallback() {
        if (pairCallback != null) {
            pairCallback = null;
        }
    }
}
