/*
 * Turns CHIP cluster calls on a connected device pointer into the SDK's callbacks: reading the
 * serial number, the Thread mesh-local prefix and the network commissioning feature map, scanning
 * for Thread networks, and removing a fabric. Each method builds a fresh cluster object for the
 * given device pointer and endpoint, sends one asynchronous request and maps the result or
 * exception to onSuccess or onError with a string error code. scanNetworks adds a main-thread
 * timeout that races the cluster response, and a shared latch lets at most one of them reach the
 * caller.
 */
package com.calverex.sdk.matterlib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;

import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.api.IMatterDeviceNetworkCallback;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * Matter network scanner
 */
public class MatterNetworkScanner {

    //Log tag
    private static final String LOG_TAG = "thing_matter MatterNetworkScanner";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MatterNetworkScanner instance;

    /**
     * Constructs the Matter network scanner
     */
    private MatterNetworkScanner() {
    }

    /*
    * Read serialNumber
    * */
    public void readSerialNumber(long devicePtr, int endpoint, final IMatterAttributeCallback<String> callback) {
        // The serial number is read from the Basic cluster on the given endpoint.
        ChipClusters.BasicCluster basicCluster = new ChipClusters.BasicCluster(devicePtr, endpoint);
        basicCluster.readSerialNumberAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onError(Exception ex) {
                // Failures are reported with code 3035 and the exception's message.
                callback.onError("3035", "SerialNumber read fail： " + ex.getMessage());
            }

            @Override
            public void onSuccess(String serialNumber) {
                callback.onSuccess(serialNumber);
            }

            @Override
            public void onSubscriptionEstablished() {
                // Nothing happens here beyond the interface's default behaviour.
                ChipClusters.CharStringAttributeCallback.super.onSubscriptionEstablished();
            }
        });
    }

    /*
     * Read mesh local prefix
     * */
    public void readMeshLocalPrefix(long devicePtr, int endpoint, final IMatterAttributeCallback<String> callback) {
        ChipClusters.ThreadNetworkDiagnosticsCluster networkDiagnosticsCluster = new ChipClusters.ThreadNetworkDiagnosticsCluster(devicePtr, endpoint);
        networkDiagnosticsCluster.readMeshLocalPrefixAttribute(new ChipClusters.ThreadNetworkDiagnosticsCluster.MeshLocalPrefixAttributeCallback() {
            @Override
            public void onError(Exception ex) {
                callback.onError("3035", "mesh local read fail： " + ex.getMessage());
            }

            @Override
            public void onSuccess(@Nullable byte[] value) {
                // The raw prefix bytes are passed to the caller as a hex string built by HexUtil.
                String meshLocal = HexUtil.bytesToHexString(value);
                callback.onSuccess(meshLocal);
            }

            @Override
            public void onSubscriptionEstablished() {
                ChipClusters.ThreadNetworkDiagnosticsCluster.MeshLocalPrefixAttributeCallback.super.onSubscriptionEstablished();
            }
        });
    }

    /**
     * getInstance
     *
     * @return the Matter network scanner
     */
    public static MatterNetworkScanner getInstance() {
        // The check and creation are not synchronized.
        if (instance == null) {
            instance = new MatterNetworkScanner();
        }
        return instance;
    }

    /**
     * Scan network
     *
     * @param timeout           timeout in milliseconds
     * @param devicePtr         devicePtr
     * @param callback          callback
     */
    public void scanNetworks(long timeout, long devicePtr, final IMatterDeviceNetworkCallback callback) {

        // One-shot flag shared by the timeout, the scan response and the scan error. Each checks
        // for a count above 0 and then counts down while holding the latch, so whichever arrives
        // first reports and the later ones return silently.
        final CountDownLatch timeoutLatch = new CountDownLatch(1);
        // The timeout is posted to the main looper and fires after timeout ms even when the scan
        // has already answered; in that case it finds the latch at 0 and does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (timeoutLatch) {
                    if (null != timeoutLatch && timeoutLatch.getCount() > 0) {
                        timeoutLatch.countDown();
                        callback.onError("3008", "Scan network timeout");
                    }
                }
            }
        }, timeout);


        // Endpoint 0 is fixed here, unlike the other methods, which take the endpoint from the
        // caller.
        ChipClusters.NetworkCommissioningCluster networkCommissioningCluster = new ChipClusters.NetworkCommissioningCluster(devicePtr, 0);

        networkCommissioningCluster.scanNetworks(new ChipClusters.NetworkCommissioningCluster.ScanNetworksResponseCallback() {
            @Override
            public void onSuccess(Integer networkingStatus,
                                  Optional<String> debugText,
                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult>> wiFiScanResults,
                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult>> threadScanResults
            ) {
                synchronized (timeoutLatch) {
                    // A response arriving after the timeout or an error has already counted down
                    // is ignored.
                    if (null == timeoutLatch || timeoutLatch.getCount() < 1) {
                        return;
                    }

                    if (timeoutLatch != null) {
                        timeoutLatch.countDown();
                        // java.util.Optional needs API 24 (Android N), so on older versions this
                        // path counts down and returns without calling back.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            return;
                        }
                        // A present list is reported even if empty, giving onSuccess with no
                        // beans; only an absent Thread result becomes error 3008.
                        if (threadScanResults.isPresent()) {
                            ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult> threadScans = threadScanResults.get();
                            ArrayList<ThreadNetworkInfoBean> beans = new ArrayList<>();
                            if (threadScans.size() > 0) {
                                collectThreadNetworks(beans, threadScans);
                            }
                            callback.onSuccess(beans);
                        } else {
                            callback.onError("3008", "The no thread network found");
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                L.i(LOG_TAG, "scanNetworks Exception message：" + e.getMessage());
                synchronized (timeoutLatch) {
                    // The same one-shot check as above, so an error after a timeout or success is
                    // only logged.
                    if (timeoutLatch.getCount() < 1) {
                        return;
                    }
                    timeoutLatch.countDown();
                    callback.onError("3008", e.getMessage());
                }
            }
        }, null, null);
    }

    /**
     * Fills networkInfos from the scan results.
     */
    private void collectThreadNetworks(List<ThreadNetworkInfoBean> networkInfos, ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult> threadScans) {
        for (ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult scanResult : threadScans) {
            ThreadNetworkInfoBean networkInfoBean = new ThreadNetworkInfoBean();
            // The extended PAN ID becomes its 8 bytes in lowercase hex, zero padded; for example,
            // 0x00DEAD00BEEF01 gives "0000dead00beef01".
            networkInfoBean.setExtendedPanId(String.format("%016x", scanResult.extendedPanId));
            // PAN ID and channel are copied as they come from the scan result.
            networkInfoBean.setPanId(scanResult.panId);
            networkInfoBean.setChannel(scanResult.channel);
            networkInfos.add(networkInfoBean);
        }
    }

    /**
     * Read device type
     */
    public void readDeviceType(long devicePtr, int endpoint, final IMatterAttributeCallback<MatterDeviceTypeEnum> callback) {
        ChipClusters.NetworkCommissioningCluster networkCommissioningCluster = new ChipClusters.NetworkCommissioningCluster(devicePtr, endpoint);
        networkCommissioningCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long featureMap) {
                // The 64-bit feature map is narrowed to int before MatterDeviceTypeEnum.to maps
                // it; bits above 31 are dropped.
                callback.onSuccess(MatterDeviceTypeEnum.to((int) featureMap));
            }

            @Override
            public void onSubscriptionEstablished() {
                ChipClusters.LongAttributeCallback.super.onSubscriptionEstablished();
            }

            @Override
            public void onError(Exception ex) {
                L.i(LOG_TAG, "readFeatureMapAttribute Exception message" + ex.getMessage());
                // Unlike the other reads, failures here carry an empty error code.
                callback.onError("", ex.getMessage());
            }
        });
    }

    public void removeFabric(final long devicePtr, int endpoint, Integer fabricIndexToRemove,final IMatterAttributeCallback<String> callback) {
        ChipClusters.OperationalCredentialsCluster credentialsCluster = new ChipClusters.OperationalCredentialsCluster(devicePtr,endpoint);
        credentialsCluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                // A status of 0 reports the fabric index that was requested, not the one in the
                // response; any other status becomes the error code, with the debug text or "" as
                // message.
                if (statusCode == 0) {
                    callback.onSuccess(String.valueOf(fabricIndexToRemove));
                } else {
                    callback.onError(String.valueOf(statusCode), debugText.orElse(""));
                }
            }

            @Override
            public void onError(Exception ex) {
                // Transport or command failures use code 3035, separate from the device status
                // codes above.
                callback.onError("3035", "remove fabric fail： " + ex.getMessage());
            }
        },fabricIndexToRemove);
    }
}
