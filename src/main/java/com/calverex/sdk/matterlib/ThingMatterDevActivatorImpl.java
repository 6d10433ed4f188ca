/*
 * Takes a device through Matter onboarding: it parses a setup QR code into a payload, looks up
 * product info, finds the device over NSD and BLE, pairs it over BLE, and commissions it by token,
 * by Wi-Fi credentials or through a parent gateway. Each flow creates a fresh one-count
 * commissionLatch and arms a timeout on a main-looper handler. Whichever of success, error or
 * timeout counts the latch down first wins, and the later callbacks return early once they see a
 * zero count. Pairing and commissioning errors and timeouts end in cancelActivator, which clears
 * timers and tasks and, depending on the shared ActivatorStatus.status, closes the controller and
 * the BLE connection. A successful commissioning saves the device node, reports log events and can
 * notify registered commission listeners.
 */
package com.calverex.sdk.matterlib;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import chip.devicecontroller.ChipDeviceController;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.NsdManagerHelper;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IMatterDevicePairCallback;
import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.api.IThingMatterDevActivator;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.MatterQrCodeInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.builder.MatterCommissionBuilder;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.OptionalQRCodeInfoTypeEnum;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

public class ThingMatterDevActivatorImpl implements IThingMatterDevActivator, Handler.Callback {

    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";
    /**
     * Bound to the main looper with this class as its callback, so both timeout messages are
     * handled in handleMessage on the main thread. The discovery timeout runnable is also posted
     * here.
     */
    private final SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Held weakly so this activator does not keep the caller's callback alive. Timeout handling
     * reads it with get(), and once the callback has been collected no timeout error is delivered.
     */
    private WeakReference<IThingMatterActivatorCallback> activatorCallbackRef;
    private WeakReference<IMatterDevicePairCallback> pairCallbackRef;
    private static final int COMMISSION_TIMEOUT_MSG = 501;
    private static final int PAIR_TIMEOUT_MSG = 502;
    /**
     * Points to the commission task of the current flow. cancelActivator releases it and sets it
     * to null.
     */
    private MatterCommissionDevice commissionTask;
    /**
     * Points to the BLE pair task of the current flow. cancelActivator clears its callback and
     * drops it.
     */
    private MatterPairer pairTask;
    /**
     * The device the current flow works on. Each flow replaces it at its start. cancelActivator
     * uses its node ID to decide on teardown, and commission listeners receive this field on
     * success.
     */
    private ThingMatterDeviceBean deviceBean;
    /**
     * A plain HashSet, so adding an equal listener twice keeps one entry. onCommissionSuccess
     * iterates it on the thread that reports success.
     */
    private Set<IDeviceCommissionListener> commissionListeners = new HashSet<IDeviceCommissionListener>();
    /**
     * Count 1 means the current flow is still open and count 0 means it has finished. Every
     * callback checks getCount before it acts, so each flow delivers at most one outcome. Each
     * flow replaces this latch with a new one, so it is shared across flows.
     */
    public CountDownLatch commissionLatch;
    /**
     * Kept as a field so that a discovery result, or cancelActivator, can remove this exact
     * runnable from the handler.
     */
    private Runnable discoverTimeoutRunnable;
    /**
     * Both checkThingMatterDevice overloads hand their lookup to this fetcher.
     */
    private final MatterModelImpl productInfoFetcher = new MatterModelImpl();

    @Override
    public void addCommissionListener(@NonNull IDeviceCommissionListener listener) {
        commissionListeners.add(listener);
    }

    @Override
    public void cancelActivator() {
        try {
            // The latch is closed first so that any pair or commission callback arriving during or
            // after the cancel sees count 0 and reports nothing.
            if ((commissionLatch != null) && (commissionLatch.getCount() > 0)) {
                commissionLatch.countDown();
            }

            if (handler != null) {
                if (discoverTimeoutRunnable != null) {
                    handler.removeCallbacks(discoverTimeoutRunnable);
                }
                handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                handler.removeMessages(PAIR_TIMEOUT_MSG);
                // A null token removes every pending callback and message on this handler,
                // including anything the targeted removals above did not name.
                handler.removeCallbacksAndMessages(null);
            }

            // Releasing and nulling the task here makes a second cancel skip it.
            if (commissionTask != null) {
                commissionTask.release();
                commissionTask = null;
            }

            if (pairTask != null) {
                pairTask.clearPairCallback();
                pairTask = null;
            }

            // Discovery is cancelled whatever the status is, before the status decides whether any
            // device teardown is needed.
            MatterDiscoverService.getInstance().cancelDiscover();
            L.i(TAG, "[CANCEL_ACTIVATOR ] current status is: " + ActivatorStatus.status);
            // An empty or IDLE status means no connection was set up, so only the local cleanup
            // above runs. The callback references are kept in that case.
            if (TextUtils.isEmpty(ActivatorStatus.status) || TextUtils.equals(ActivatorStatus.status, ActivatorStatus.IDLE)) {
                return;
            }
            // Device teardown needs a nonzero node ID. A bean that is missing or has node ID 0
            // falls through to the log below and resets the status to IDLE.
            if ((deviceBean != null) && (deviceBean.getNodeId() != 0)) {
                long nodeId = deviceBean.getNodeId();
                L.i(TAG,"unpairMatterDevice nodeId: " + nodeId);
                FabricManager fabricManager = FabricManager.getInstance();
                ChipDeviceController mainController = fabricManager.getMainController();
                // Without a main controller nothing can be closed, so the status is reset and the
                // BLE connection is left as it is.
                if (mainController == null) {
                    L.e(TAG, "ChipDeviceController is empty");
                    ActivatorStatus.status = ActivatorStatus.IDLE;
                    return;
                }

                int connectionId = MatterDiscoverService.getInstance().getBleConnectionId();
                L.i(TAG,"cancelActivator ble connection id is : " + connectionId);
                // A connection ID of 0 is taken to mean no BLE connection is open, so the close
                // call is skipped.
                if (connectionId != 0) {
                    fabricManager.initPlatform(ThingSmartSdk.getApplication()).getBLEManager().onCloseConnection(connectionId);
                }

                // The controller is closed before the status-specific steps. Because the status
                // holds one value, at most one of the disconnect and stopAll branches runs.
                mainController.close();
                if (TextUtils.equals(ActivatorStatus.status, ActivatorStatus.DISCONNECTING)) {
                    L.i(TAG,"cancelActivator disconnectDevice");
                    ThingMatterDeviceConnectManager.INSTANCE.disconnect(fabricManager.getFabricId(), nodeId);
                }

                if (TextUtils.equals(ActivatorStatus.status, ActivatorStatus.STOPPING)) {
                    MatterActivatorManager.getInstance().stopAll();
                }
                if (activatorCallbackRef != null) {
                    activatorCallbackRef.clear();
                    activatorCallbackRef = null;
                }
                if (pairCallbackRef != null) {
                    pairCallbackRef.clear();
                    pairCallbackRef = null;
                }
                // Resetting to IDLE makes a repeated cancel return at the early status check
                // instead of tearing down again.
                ActivatorStatus.status = ActivatorStatus.IDLE;
                return;
            }
            L.i(TAG,"Matter's node ID is illegal");
            ActivatorStatus.status = ActivatorStatus.IDLE;
        } catch (Throwable t) {
            L.e(TAG, "cancelActivator throwable: " + t);
        }
    }

    @Override
    public MatterQRCodeInfoPayload checkMatterCodeInvalid(String qrCode) {
        MatterQRCodeInfoPayload payload;
        // Only strings starting with "MT:" are parsed, and a null qrCode throws. This method never
        // returns null: a parse failure yields a payload marked as not a Matter device.
        if(qrCode.startsWith("MT:")) {
            L.i(TAG, "start parse Qrcode");
            payload = parseQrCode(qrCode);
            if (payload == null) {
                L.i(TAG, "The QR code is parsed as empty");
                payload = new MatterQRCodeInfoPayload();
                payload.isMatterDevice(false);
            } else {
                payload.isMatterDevice(true);
            }
        } else {
            payload = new MatterQRCodeInfoPayload();
            payload.isMatterDevice(false);
        }
        return payload;
    }

    @Override
    public void checkThingMatterDevice(MatterQRCodeInfoPayload matterQRCodeInfoPayload, IThingResultCallback<MatterProductInfoBean> callback) {
        int type = 0;
        String options = "";

        // With a devId present the lookup becomes type 1 and options becomes a JSON object. For
        // example, devId "abc" gives options {"devId":"abc"}. Otherwise type stays 0 and options
        // stays "".
        String vendorId = matterQRCodeInfoPayload.getVendorId();
        String productId = matterQRCodeInfoPayload.getProductId();
        String devId = matterQRCodeInfoPayload.getDevId();

        if (!TextUtils.isEmpty(devId)) {
            HashMap<String,String> map = new HashMap<>();
            map.put("devId", devId);
            options = JSON.toJSONString(map);
            type = 1;
        }

        // The fetcher takes vendorId before productId, the same order the other overload uses.
        productInfoFetcher.getMatterProductInfo(vendorId, productId, type, options, callback);
    }

    @Override
    public void continueCommissioningAfterAttestationFailure(long controllerPtr, long devicePtr, boolean ignoreAttestationFailure) {
        try {
            // Continuing is allowed only while the flow is still open. After a timeout, success or
            // error the latch is at 0 and the call is dropped.
            if (commissionLatch == null || commissionLatch.getCount() == 0) {
                L.w(TAG, "Cannot continue because the commission has timed out ");

                return;
            }

            L.i(TAG, "continue commissioning " + ignoreAttestationFailure);
            FabricManager fabricManager = FabricManager.getInstance();
            ChipDeviceController mainController = fabricManager.getMainController();
            // Continuation goes through the main controller from FabricManager, and the call does
            // nothing when that controller is absent.
            if (mainController != null) {
                mainController.continueCommissioningAfterAttestationFailure(devicePtr, ignoreAttestationFailure);
            }
        } catch (Exception e) {
            L.w(TAG, "continue commissioning after attestation failure exception: ", e);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Timer messages act only while the latch is open, so a timeout queued just before a
        // success or error has no effect.
        if ((commissionLatch != null) && (commissionLatch.getCount() > 0)) {
            switch (msg.what) {
                case PAIR_TIMEOUT_MSG: {
                    L.i(TAG, "[BLE_PAIR] PAIR_DEVICE_TIMER_OUT");
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                    IMatterDevicePairCallback pairCallback = pairCallbackRef.get();
                    if (pairCallback != null) {
                        pairCallback.onError("3044", "pair device timeout");
                    }
                }
                break;
                case COMMISSION_TIMEOUT_MSG: {
                    L.i(TAG, "[COMMISSIONING] COMMISSION_TIMER_OUT");
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    IThingMatterActivatorCallback activatorCallback = activatorCallbackRef.get();
                    if (activatorCallback != null) {
                        activatorCallback.onError("3044", " device commission timeout");
                    }
                }
                break;
                default:
                    break;
            }
            // The latch is counted down before cancelActivator, so callbacks that arrive during
            // teardown return early.
            commissionLatch.countDown();
            cancelActivator();
        }

        // Returning false follows the Handler.Callback contract and lets the handler's own
        // handleMessage run after this one.
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void pairMatterDevice(final MatterQRCodeInfoPayload matterQrCodeInfoPayload, final long spaceId, long totalTimeout, long broadcastTimeout, final IMatterDevicePairCallback matterDevicePairCallback) {
        // A null payload throws only when there is no callback. Otherwise the callback gets error
        // 3013.
        if (matterQrCodeInfoPayload == null) {
            L.e(TAG, "current thingMatterQrCodeBean is null");
            if (matterDevicePairCallback == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            } else {
                matterDevicePairCallback.onError("3013", "MatterQRCodeInfoPayload is empty");
                return;
            }
        }

        // Setting the status to IDLE means a cancel issued before pairing advances it skips device
        // teardown.
        ActivatorStatus.status =  ActivatorStatus.IDLE;
        Set<DiscoveryCapability> discoveryCapabilities = matterQrCodeInfoPayload.getDiscoveryCapabilities();
        // BLE is checked first, so a payload that lists both BLE and ON_NETWORK pairs over BLE. A
        // null or empty capability set produces no callback at all.
        if (discoveryCapabilities != null && discoveryCapabilities.size() > 0) {
            if (discoveryCapabilities.contains(DiscoveryCapability.BLE)) {
                // The bean is replaced before the asynchronous product lookup. On success, access
                // type and product ID are filled in before pairing starts.
                deviceBean = new ThingMatterDeviceBean();
                checkThingMatterDevice(matterQrCodeInfoPayload, new IThingResultCallback<MatterProductInfoBean>() {
                    @Override
                    public void onSuccess(MatterProductInfoBean result) {
                        deviceBean.setAccessType(result.getAccessType());
                        deviceBean.setThingProductId(result.getProductId());
                        startPairing(matterQrCodeInfoPayload, totalTimeout, broadcastTimeout, spaceId, deviceBean, matterDevicePairCallback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "check matter origin from cloud fail");
                        matterDevicePairCallback.onError(errorCode, errorMessage);
                    }
                });
            } else if (discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK)) {
                L.w(TAG, "The current device capability is ON_NETWORK");
                if (matterDevicePairCallback != null) {
                    matterDevicePairCallback.onError("3013", "The current device capability is ON_NETWORK");
                }
            } else if (discoveryCapabilities.contains(DiscoveryCapability.SOFT_AP)) {
                L.w(TAG, "The current device capability is SOFT_AP");
                matterDevicePairCallback.onError("3013", "The current device capability is SOFT_AP");
            }
        }
    }

    @Override
    public void startCommissionDevice(final MatterQRCodeInfoPayload matterQrCodeInfoPayload, final String token, final long spaceId, long totalTimeout, long broadcastTimeout, final IThingMatterActivatorCallback matterActivatorCallback) {
        // The start event is reported before validation, so it is also logged for a null payload,
        // in that case without a product ID.
        reportStartEvent(token, null);
        // The status is reset for the same reason as in pairMatterDevice, so an early cancel does
        // no teardown.
        ActivatorStatus.status =  ActivatorStatus.IDLE;
        if (matterQrCodeInfoPayload == null) {
            L.e(TAG, "The thingMatterQrCodeBean is invalid param");
            if (matterActivatorCallback == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            } else {
                matterActivatorCallback.onError("3013", "MatterQRCodeInfoPayload is empty");
                return;
            }
        }

        String devId = matterQrCodeInfoPayload.getDevId();
        // This type is only logged. checkThingMatterDevice works out the same value again from
        // devId.
        final int type =  (!TextUtils.isEmpty(devId)) ? 1 : 0;
        L.i(TAG, "type is: " + type);
        // spaceId goes on the new bean now, and the payload is attached only after the product
        // lookup succeeds. The bean then flows into startCommissioningWithToken through the field.
        deviceBean = new ThingMatterDeviceBean();
        deviceBean.setSpaceId(spaceId);
        checkThingMatterDevice(matterQrCodeInfoPayload, new IThingResultCallback<MatterProductInfoBean>() {
            @Override
            public void onSuccess(MatterProductInfoBean result) {
                deviceBean.setAccessType(result.getAccessType());
                deviceBean.setThingProductId(result.getProductId());
                deviceBean.setMatterQRCodeInfoPayload(matterQrCodeInfoPayload);
                startCommissioningWithToken(token, totalTimeout, broadcastTimeout, spaceId, matterActivatorCallback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "check thing matter fail error message is:  " + errorMessage);
                matterActivatorCallback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startDiscoveryServices(MatterQRCodeInfoPayload matterQrCodeInfoPayload, long delay, final IDiscoveryServiceListener listener) {
        if (matterQrCodeInfoPayload == null) {
            L.e(TAG, "startDiscoveryBonjourServices payload is null");
            if (listener == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            } else {
                listener.onError("3013", "MatterQRCodeInfoPayload is empty");
                return;
            }
        }
        // One-element arrays let the anonymous NSD and BLE callbacks share mutable failure flags.
        // Together these flags decide when both searches have failed.
        final boolean[] nsdDiscoverFailed = {false};
        final boolean[] bleDiscoverFailed = {false};

        // The timeout runnable, the NSD callbacks and the BLE callbacks race on this latch. The
        // first to count it down delivers the single result.
        commissionLatch = new CountDownLatch(1);
        discoverTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // If a result has already closed the latch, the runnable reports nothing.
                if (commissionLatch.getCount() < 1) {
                    handler.removeCallbacks(this);
                    return;
                }

                L.i(TAG, "discover service timeout !!!!");
                listener.onError("3034", "out of time");
                commissionLatch.countDown();
            }
        };
        // The same delay is both the overall discovery deadline here and the BLE scan duration
        // passed below.
        handler.postDelayed(discoverTimeoutRunnable, delay);

        // Both flags start false. An NSD success sets exactly one of them to true before the map
        // goes to the listener.
        final Map<String, Object> map = new HashMap<>();
        int discriminator = matterQrCodeInfoPayload.getDiscriminator();
        map.put("isShare", false);
        map.put("isActivator", false);
        boolean onNetwork = matterQrCodeInfoPayload.getDiscoveryCapabilities().contains(DiscoveryCapability.ON_NETWORK);
        MatterDiscoverService.getInstance().startDiscoveryServicesByNsd(discriminator, onNetwork, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo discoveryInfo) {
                // Any result after the first is ignored.
                if (commissionLatch.getCount() < 1) {
                    return;
                }

                handler.removeCallbacks(discoverTimeoutRunnable);

                // Once NSD has won, the BLE helper is destroyed so the scan stops reporting.
                commissionLatch.countDown();
                L.i(TAG, "commissioning mode "+discoveryInfo.commissioningMode);
                // Enhanced commissioning marks the device as shared. For example, such a device
                // yields {isShare=true, isActivator=false}, and any other device yields
                // {isShare=false, isActivator=true}.
                if (discoveryInfo.isEnhanceCommissioningMethod()) {
                    L.i(TAG, "current device is share");
                    map.put("isShare", true);
                } else {
                    L.i(TAG, "current device is activator");
                    map.put("isActivator", true);
                }

                BluetoothHelper.INSTANCE.onDestroy();
                listener.onServiceFound(map);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }

                // An NSD error closes the latch only if the BLE side was already marked failed,
                // and then reaches the listener. Otherwise the BLE side may still report.
                nsdDiscoverFailed[0] = true;

                L.i(TAG, "Nsd discovery services failed " + errorMsg);
                if (bleDiscoverFailed[0]) {
                    commissionLatch.countDown();
                    handler.removeCallbacks(discoverTimeoutRunnable);
                    BluetoothHelper.INSTANCE.onDestroy();
                    listener.onError(errorCode, errorMsg);
                }
            }
        });

        MatterDiscoverService.getInstance().startDiscoveryServicesByBle(discriminator, delay, new IBluetoothScanCallback() {
            @Override
            public void onScanSuccess(BluetoothDevice bluetoothDevice) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }

                // BLE success tears down NSD and removes the timeout. It sends a fresh map that
                // holds only isActivator=true with no isShare key, unlike the NSD map.
                commissionLatch.countDown();
                NsdManagerHelper.INSTANCE.tearDown();
                handler.removeCallbacks(discoverTimeoutRunnable);
                L.i(TAG, "current device is activator");
                Map<String, Object> map = new HashMap<>();
                map.put("isActivator", true);
                listener.onServiceFound(map);
            }

            @Override
            public void onScanFailed(int failedCode) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }

                L.i(TAG, "discovery services failed " + failedCode);

                // As on the NSD side, the latch closes only once both sides have failed.
                bleDiscoverFailed[0] = true;
                if (nsdDiscoverFailed[0]) {
                    handler.removeCallbacks(discoverTimeoutRunnable);
                    commissionLatch.countDown();
                    NsdManagerHelper.INSTANCE.tearDown();
                    listener.onError("3004", "BLE discover services fail");
                }
            }

            @Override
            public void onTimeout() {
                // A BLE timeout only marks BLE as failed, without touching the latch or the
                // listener. A later NSD error then reports that error, and otherwise the discovery
                // runnable reports 3034.
                bleDiscoverFailed[0] = true;
                L.i(TAG, "discovery services timeout");
            }
        });
    }

    private void startPairing(MatterQRCodeInfoPayload matterQrCodeInfoPayload, long totalTimeout, long broadcastTimeout, long spaceId, final ThingMatterDeviceBean thingMatterDeviceBean, final IMatterDevicePairCallback matterDevicePairCallback) {
        // The pair timeout in handleMessage reads the callback through this reference.
        pairCallbackRef = new WeakReference<>(matterDevicePairCallback);

        // A new latch and a re-armed timer give this pairing its own one-shot outcome. Any earlier
        // pair timer is removed first so it cannot fire into this attempt.
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(PAIR_TIMEOUT_MSG);
        // The pair timer uses totalTimeout, and broadcastTimeout goes to the pair config below.
        handler.sendEmptyMessageDelayed(PAIR_TIMEOUT_MSG, totalTimeout);
        FabricManager fabricManager = FabricManager.getInstance();
        // The fabric session is cleaned before a new BLE pairing starts.
        fabricManager.cleanSession();

        thingMatterDeviceBean.setMatterQRCodeInfoPayload(matterQrCodeInfoPayload);
        thingMatterDeviceBean.setSpaceId(spaceId);
        MatterPairConfig pairConfig = new MatterPairConfig();
        pairConfig.setPairCallback(new IMatterDevicePairCallback() {
            @Override
            public void matterPairSuccess(ThingMatterDeviceBean pairedDevice) {
                // Success reaches the caller, then closes the latch and stops the timer. Unlike an
                // error, it does not call cancelActivator.
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    if (matterDevicePairCallback != null) {
                        matterDevicePairCallback.matterPairSuccess(pairedDevice);
                    }

                    commissionLatch.countDown();
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    // An error is passed on, then the latch is closed and the timer stopped, and
                    // then cancelActivator tears down. Because the latch is already closed,
                    // cancelActivator's own countDown is a no-op.
                    if (matterDevicePairCallback != null) {
                        matterDevicePairCallback.onError(errorCode, errorMsg);
                    }

                    commissionLatch.countDown();
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                    cancelActivator();
                }
            }
        });
        pairConfig.setDeviceBean(thingMatterDeviceBean);
        pairConfig.setTimeoutMillis(broadcastTimeout);
        pairConfig.setSpaceId(spaceId);
        // The task is stored so that cancelActivator can clear its callback.
        pairTask = new MatterPairer(pairConfig);
        pairTask.startBleScan();
    }

    @Override
    public void checkThingMatterDevice(String productId, String vendorId, int type, String options, final IThingResultCallback<MatterProductInfoBean> callback) {
        // This overload passes its inputs straight to the fetcher, with no devId handling.
        productInfoFetcher.getMatterProductInfo(vendorId, productId, type, options, callback);
    }

    @Override
    public void startCommissionDevice(final ThingMatterDeviceBean thingDevice, final String token, String ssid, String password, long commissionTimeoutMillis, final IThingMatterActivatorCallback matterActivatorCallback) {
        // The start event carries the product ID from the given bean when it is not null.
        reportStartEvent(token, thingDevice);
        if (thingDevice == null) {
            L.e(TAG, "The thingMatterQrCodeBean is invalid param");
            if (matterActivatorCallback == null) {
                throw new IllegalArgumentException("ThingMatterDeviceBean is empty.");
            } else {
                matterActivatorCallback.onError("3013", "ThingMatterDeviceBean is empty");
                return;
            }
        }
        // The caller's bean becomes the current device, so a later cancel uses its node ID for
        // teardown.
        this.deviceBean = thingDevice;
        activatorCallbackRef = new WeakReference<>(matterActivatorCallback);
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        // The same millisecond value arms the handler timer and sets the commission builder's
        // timeout.
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, commissionTimeoutMillis);

        MatterCommissionBuilder matterCommissionBuilder = new MatterCommissionBuilder();
        matterCommissionBuilder.setToken(token);
        matterCommissionBuilder.setTimeOut(commissionTimeoutMillis);
        matterCommissionBuilder.setListener(new IThingMatterActivatorCallback<DeviceBean>() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    if (matterActivatorCallback != null) {
                        matterActivatorCallback.onActivatorSuccess(deviceBean);
                    }

                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    onCommissionSuccess(deviceBean, thingDevice);
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                // An attestation failure is passed on without touching the latch. The caller
                // answers through continueCommissioningAfterAttestationFailure while the latch is
                // still open.
                if (matterActivatorCallback != null) {
                    matterActivatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    matterActivatorCallback.onError(errorCode, errorMessage);

                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    // Cancelling after the countdown releases the task and, depending on the
                    // status, the controller.
                    cancelActivator();
                }
            }
        });
        matterCommissionBuilder.setMatterDeviceBean(thingDevice);
        commissionTask = new MatterCommissionDevice(matterCommissionBuilder);
        // This flow commissions with the given Wi-Fi SSID and password.
        commissionTask.commissionWithWifi(ssid, password);
    }

    /**
     * The first timeout drives the handler timer and the second goes to the commission builder.
     */
    private void startCommissioningWithToken(String token, long totalTimeout, long broadcastTimeout, long spaceId, final IThingMatterActivatorCallback matterActivatorCallback) {
        // Only the main commissioning timer uses totalTimeout, and broadcastTimeout goes to the
        // builder. The device bean comes from the field that startCommissionDevice filled before
        // this method runs.
        activatorCallbackRef = new WeakReference<>(matterActivatorCallback);
        commissionLatch = new CountDownLatch(1);

        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, totalTimeout);
        FabricManager fabricManager = FabricManager.getInstance();
        // The fabric session is cleaned before commissioning starts, as it is before pairing.
        fabricManager.cleanSession();

        MatterCommissionBuilder builder = new MatterCommissionBuilder();
        builder.setToken(token);
        builder.setTimeOut(broadcastTimeout);
        builder.setSpaceId(spaceId);
        builder.setListener(new IThingMatterActivatorCallback<DeviceBean>() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    if (matterActivatorCallback != null) {
                        matterActivatorCallback.onActivatorSuccess(deviceBean);
                    }

                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    // The class-qualified field is needed here because the parameter named
                    // deviceBean shadows it.
                    onCommissionSuccess(deviceBean, ThingMatterDevActivatorImpl.this.deviceBean);
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                if (matterActivatorCallback != null) {
                    matterActivatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i(TAG, "startCommissionDevice onError " + errorMessage);
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }

                    if (matterActivatorCallback != null) {
                        matterActivatorCallback.onError(errorCode, errorMessage);
                    }
                    // This is the only error path that also reports a failure event before
                    // cancelling.
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    commissionLatch.countDown();
                    reportFailureEvent(errorCode, errorMessage);
                    cancelActivator();
                }
            }
        });
        builder.setMatterDeviceBean(deviceBean);
        commissionTask = new MatterCommissionDevice(builder);
        // This flow starts by finding the device on the network, not by Wi-Fi provisioning.
        commissionTask.startNetworkDiscovery();
    }

    @Override
    public void startCommissionDevice(ThingMatterDeviceBean thingDevice, final String parentGwId, long commissionTimeoutMillis, final IThingMatterActivatorCallback matterActivatorCallback) {
        // No token is available here, so the start event carries only the product ID, when the
        // bean is not null.
        reportStartEvent(null, thingDevice);
        // A null device or empty gateway ID returns 3013 with an empty message before any timer is
        // armed.
        if (thingDevice == null) {
            matterActivatorCallback.onError("3013", "");
            return;
        }

        if (TextUtils.isEmpty(parentGwId)) {
            matterActivatorCallback.onError("3013", "");
            return;
        }

        this.deviceBean = thingDevice;
        // The parent gateway ID is written into the caller's bean, which is now the current
        // device.
        deviceBean.setParentDevId(parentGwId);
        activatorCallbackRef = new WeakReference<>(matterActivatorCallback);
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, commissionTimeoutMillis);

        MatterCommissionBuilder matterCommissionBuilder = new MatterCommissionBuilder();
        // No token is set for this builder. Only the timeout and the listener are configured.
        matterCommissionBuilder.setTimeOut(commissionTimeoutMillis);
        matterCommissionBuilder.setListener(new IThingMatterActivatorCallback<DeviceBean>() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                L.i(TAG, "thread sub device activator success \uD83D\uDE04");
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    // Here the latch closes before the caller's callback runs, so a timeout during
                    // that callback is ignored.
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);

                    if (matterActivatorCallback != null) {
                        matterActivatorCallback.onActivatorSuccess(deviceBean);
                    }
                    onCommissionSuccess(deviceBean, ThingMatterDevActivatorImpl.this.deviceBean);
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                if (matterActivatorCallback != null) {
                    matterActivatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i(TAG, "thread sub device activator fail \uD83D\uDE2B");
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (matterActivatorCallback != null) {
                        matterActivatorCallback.onError(errorCode, errorMessage);
                    }
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    cancelActivator();
                }
            }
        });
        matterCommissionBuilder.setMatterDeviceBean(deviceBean);
        commissionTask = new MatterCommissionDevice(matterCommissionBuilder);
        // Commissioning in this flow starts by resolving the parent gateway's node.
        commissionTask.resolveParentNode();
    }

    private void onCommissionSuccess(DeviceBean deviceBean, ThingMatterDeviceBean thingMatterDeviceBean) {
        // The success event is reported first, then the node is saved. For a tripartite device, an
        // access control list is also written with a null second argument.
        reportSuccessEvent(deviceBean);
        DeviceNodeRepository.getInstance().saveDevice(deviceBean, thingMatterDeviceBean);
        if (deviceBean.isTripartiteMatter()) {
            DeviceNodeRepository.getInstance().writeAccessControlList(deviceBean.devId, null);
        }

        // Listeners are notified only when ModuleBusiness accepts the devId. They receive the
        // class's current bean, not the DeviceBean returned by commissioning.
        if (ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(deviceBean.devId)) {
            L.i(TAG, "Matter device activor success start download engine json file");
            for (IDeviceCommissionListener listener : commissionListeners) {
                listener.onCommissionComplete(this.deviceBean);
            }
        }

    }

    private void reportStartEvent(@Nullable String token, @Nullable ThingMatterDeviceBean deviceBean) {
        // Without a log plugin the event is skipped silently.
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "wifi_config_matter");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        if (deviceBean != null) {
            params.put("pid", deviceBean.getThingProductId());
        }
        // Seconds since the epoch as a string. For example, 1700000000123 ms becomes "1700000000".
        params.put("beginTime", String.valueOf(System.currentTimeMillis() / 1000));
        logPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", params);
    }

    private void reportSuccessEvent(DeviceBean deviceDetailBean) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) {
            return;
        }

        // A null bean reports nothing. The capability field is added only when a product bean is
        // present.
        if (deviceDetailBean != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("result", "success");
            params.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("pid", deviceDetailBean.getProductId());
            params.put("isThingMatter",deviceDetailBean.isThingMatter());
            params.put("isTripartiteMatter",deviceDetailBean.isTripartiteMatter());
            params.put("type", "wifi_config_matter");

            if (deviceDetailBean.getProductBean() != null) {
                params.put("capability", deviceDetailBean.getProductBean().getCapability());
            }

            logPlugin.event("3c99d3ab3debaf41d896296b490d2a85", params);
        }
    }

    private void reportFailureEvent(String errorCode, String errorMsg) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) {
            return;
        }

        // A failure event holds the code and message exactly as the commissioning error delivered
        // them, along with a timestamp in seconds.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("result", "failure");
        params.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("type", "wifi_config_matter");
        params.put("errorCode", errorCode);
        params.put("errorMessage", errorMsg);

        logPlugin.event("f22f53893cedc95aa34844b792f341ba", params);
    }

    public MatterQRCodeInfoPayload parseQrCode(String scanResultStr) {
        try {
            // Any parser exception is logged and turned into null. checkMatterCodeInvalid then
            // marks the result as not a Matter device.
            SetupPayload setupPayload = new SetupPayloadParser().parseQrCode(scanResultStr);
            return toMatterQRCodeInfoPayload(setupPayload);
        } catch (Exception e) {
            L.w(TAG,"The content of the QR code does not conform to the matter specification", e);
            return null;
        }
    }

    public MatterQRCodeInfoPayload toMatterQRCodeInfoPayload(SetupPayload payload) {
        if (payload != null) {
            // The whole optional map is converted. The entry under key 233 is also passed
            // separately, as its data string or "" when that key is absent.
            Map<Integer, MatterQrCodeInfo> optionalQRCodeInfo = convertOptionalQRCodeInfo(payload.optionalQRCodeInfo);
            OptionalQRCodeInfo optionalQRCodeInfo233 = payload.optionalQRCodeInfo.get(233);
            // Each capability is mapped by ordinal. For example, a parser capability with ordinal
            // n becomes DiscoveryCapability.to(n), so the two enums must keep the same order.
            Set<DiscoveryCapability> discoveryCapabilities = new CopyOnWriteArraySet<>();
            for (chip.setuppayload.DiscoveryCapability matterDiscoveryCapability : payload.discoveryCapabilities) {
                DiscoveryCapability discoveryCapability = DiscoveryCapability.to(matterDiscoveryCapability.ordinal());
                discoveryCapabilities.add(discoveryCapability);
            }
            return new MatterQRCodeInfoPayload(payload.version, payload.vendorId, payload.productId, payload.discriminator, payload.setupPinCode, optionalQRCodeInfo, discoveryCapabilities, optionalQRCodeInfo233 == null ? "" : optionalQRCodeInfo233.data);
        }
        // A null setup payload gives a null result.
        return null;
    }

    //convert map to MatterQrCodeInfo
    private Map<Integer, MatterQrCodeInfo> convertOptionalQRCodeInfo(Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo) {
        // Keys are kept as they are, and entries whose value is null are skipped. Each type is
        // mapped by ordinal through OptionalQRCodeInfoTypeEnum.to.
        final Map<Integer, MatterQrCodeInfo> map = new HashMap<>();

        for (Integer key: optionalQRCodeInfo.keySet()) {
            final OptionalQRCodeInfo source = optionalQRCodeInfo.get(key);
            if (source != null) {
                MatterQrCodeInfo converted = new MatterQrCodeInfo();
                converted.setData(source.data);
                converted.setTag(source.tag);
                converted.setIntDataValue(source.int32);
                converted.setType(OptionalQRCodeInfoTypeEnum.to(source.type.ordinal()));
                map.put(key, converted);
            }
        }

        return map;
    }

}
