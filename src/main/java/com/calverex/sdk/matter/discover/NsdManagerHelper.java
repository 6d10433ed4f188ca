/*
 * Finds Matter devices that advertise the DNS-SD type "_matterc._udp." through Android's
 * NsdManager, resolves them one at a time, and turns their TXT records into MatterDiscoveryInfo
 * objects for the listener given to discoverService. A found service is resolved at once if
 * resolveListenerBusy can be flipped from false to true. Otherwise it waits in pendingNsdServices,
 * and each resolve callback starts the next queued one, clearing the flag once the queue is empty.
 * discoverService stops any running session and starts a new one with a new discovery listener.
 * tearDown stops discovery, drops the NsdManager and clears the queue and listener.
 */
package com.calverex.sdk.matter.discover;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.calverex.sdk.matter.api.IHostAddressListener;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public enum NsdManagerHelper {
    INSTANCE;
    private static final String TAG = "thing_matter NsdManagerHelper";
    /**
     * onServiceFound compares this with equals, trailing dot included, so a found type must match
     * it exactly.
     */
    private static final String SERVICE_TYPE = "_matterc._udp.";

    private IHostAddressListener listener;
    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener discoveryListener;
    private NsdManager.ResolveListener resolveListener;
    private NsdManager.RegistrationListener registrationListener;
    private String serviceName;

    /**
     * True while a resolve is in flight. Every resolve shares the one resolveListener object, so
     * this flag makes resolves run one after another.
     */
    private AtomicBoolean resolveListenerBusy;
    /**
     * Holds services found while a resolve was running. resolveNextInQueue takes them out in
     * arrival order.
     */
    private ConcurrentLinkedQueue<NsdServiceInfo> pendingNsdServices;

    NsdManagerHelper() {
        // At this point every field is still null, so each null check in tearDown fails and
        // nothing is stopped or cleared.
        tearDown();
        // ContextCompat.getSystemService returns null when the service is unavailable.
        // discoverService fetches it again if it is still null then.
        nsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
        resolveListenerBusy = new AtomicBoolean(false);
        pendingNsdServices = new ConcurrentLinkedQueue<>();
    }

    /**
     * Each call builds a new listener object. Its callbacks compare this with the
     * discoveryListener field, so a callback from a replaced listener cannot clear the current
     * one.
     */
    private NsdManager.DiscoveryListener getDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                L.e(TAG, "start discovery failed: Error code:" + errorCode);
                // A session that never started has nothing for tearDown to stop.
                if (this == discoveryListener) {
                    discoveryListener = null;
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                L.e(TAG, "stop discovery failed: Error code:" + errorCode);
            }

            @Override
            public void onServiceFound(final NsdServiceInfo service) {
                // If services A and B arrive back to back, A flips the flag to true and is
                // resolved. B then sees true and is queued until A's resolve callback polls it.
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    // Other service types are ignored.
                } else if (service.getServiceName().equals(serviceName)) {
                    // This machine's own service is ignored.
                } else if (resolveListenerBusy.compareAndSet(false, true)) {
                    // The resolve listener is created on first use and then kept for all later
                    // resolves.
                    if (null == resolveListener) {
                        createResolveListener();
                    }
                    nsdManager.resolveService(service, resolveListener);
                } else {
                    pendingNsdServices.add(service);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                L.e(TAG, "service lost: " + service);
                // Only the lost service leaves the queue; discovery and the listener go on.
                pendingNsdServices.removeIf(pending -> pending.getServiceName().equals(service.getServiceName()));
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                L.i(TAG, "Discovery stopped: " + serviceType);
                if (this == discoveryListener) {
                    // Clearing it lets the next discoverService skip stopServiceDiscovery for a
                    // session that has already ended. A late stop of an earlier session leaves the
                    // current listener in place.
                    discoveryListener = null;
                }
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {

            }
        };
    }


    /**
     * 解析DNS包信息
     *
     * @param serviceInfo DNS包信息
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MatterDiscoveryInfo parseDnsServiceInfo(NsdServiceInfo serviceInfo) {
        // The map holds the TXT record keys and their raw bytes. With no entries there is nothing
        // to parse, so the service yields no info.
        Map<String, byte[]> attr = serviceInfo.getAttributes();
        if (null == attr || attr.isEmpty()) {
            return null;
        }

        MatterDiscoveryInfo info = new MatterDiscoveryInfo();
        // Address and port are filled in first, but the object is still dropped if the "D" key is
        // missing.
        info.ipAddress = serviceInfo.getHost().getHostAddress();
        info.port = serviceInfo.getPort();
        // "D" is the only key whose absence discards the record. Every other key is optional.
        if (!attr.containsKey("D")) {
            return null;
        }

        for (Map.Entry<String, byte[]> entry : attr.entrySet()) {
            String key = entry.getKey();
            byte[] value = entry.getValue();
            if (null == value) {
                continue;
            }
            // The bytes are decoded with the platform default charset.
            String valueStr = new String(value);
            // A bad number under any key other than "D" is logged and skipped, and fields set
            // earlier stay. A bad "D" returns null for the whole record.
            try {
                if (TextUtils.equals(key, "D")) {
                    info.discriminator = Integer.parseInt(valueStr);
                } else if (TextUtils.equals(key, "CM")) {
                    info.commissioningMode = Integer.parseInt(valueStr);
                } else if (TextUtils.equals(key, "VP")) {
                    // The value is a vendor, optionally followed by "+" and a product. "4996+258"
                    // gives vendorId 4996 and productId 258, while "4996" sets only vendorId.
                    if (valueStr.contains("+")) {
                        // split takes a regular expression, so the plus sign must be escaped.
                        String[] vpList = valueStr.split("\\+");
                        if (vpList.length > 0) {
                            info.vendorId = Integer.parseInt(vpList[0]);
                        }
                        if (vpList.length > 1) {
                            info.productId = Integer.parseInt(vpList[1]);
                        }
                    } else {
                        info.vendorId = Integer.parseInt(valueStr);
                    }
                } else if (TextUtils.equals(key, "DT")) {
                    info.deviceType = Integer.parseInt(valueStr);
                } else if (TextUtils.equals(key, "DN")) {
                    info.deviceName = valueStr;
                } else if (TextUtils.equals(key, "RI")) {
                    L.i(TAG, "rotating Device Identifier is: " + valueStr);
                    info.rotatingDeviceIdentifier = valueStr;
                } else if (TextUtils.equals(key, "PH")) {
                    info.pairingHint = Integer.parseInt(valueStr);
                } else if (TextUtils.equals(key, "PI")) {
                    info.pairingInstructions = valueStr;
                }
            } catch (NumberFormatException e) {
                L.e(TAG, "invalid txt record: key=" + key);
                if (TextUtils.equals(key, "D")) {
                    return null;
                }
            }
        }

        return info;

    }

    /**
     * Both callbacks go on to resolveNextInQueue, so the busy flag is released only after the
     * queue has drained.
     */
    private void createResolveListener() {
        resolveListener = new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo service, int errorCode) {
                // A failed resolve is not retried. The queue simply moves on to the next service.
                resolveNextInQueue();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                String resolvedMessage = "service Resolve success: " + serviceInfo.getHost().getHostAddress();
                MatterDiscoveryInfo info = parseDnsServiceInfo(serviceInfo);
                // listener is null after tearDown, and info is null when "D" is missing or bad.
                // Either way no callback is made, but the queue still advances.
                if (listener != null && info != null) {
                    listener.hostAddress(info);
                }
                resolveNextInQueue();
            }
        };
    }

    /**
     * If an entry is waiting, its resolve starts and the busy flag stays true. If the queue is
     * empty, the flag is cleared so the next onServiceFound can resolve directly.
     */
    private void resolveNextInQueue() {
        NsdServiceInfo nextNsdService = pendingNsdServices.poll();
        if (nextNsdService != null) {
            // Once tearDown has nulled nsdManager, the polled entry is discarded without a
            // resolve.
            if (nsdManager != null) {
                if (null == resolveListener) {
                    createResolveListener();
                }
                nsdManager.resolveService(nextNsdService, resolveListener);
            }
        } else {
            resolveListenerBusy.set(false);
        }
    }

    /**
     * Synchronized so that two callers cannot interleave the stop and start of a session. The new
     * listener replaces any earlier one.
     */
    public synchronized void discoverService(IHostAddressListener listener) {
        try {
            this.listener = listener;
            if (null == nsdManager) {
                nsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
            }
            L.i(TAG, "start discover services");
            // A non-null field means a session was started and has not yet reported
            // onDiscoveryStopped.
            if (null != discoveryListener) {
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
            // The stopped listener's late onDiscoveryStopped will fail its this ==
            // discoveryListener check, so this new listener stays.
            discoveryListener = getDiscoveryListener();
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        } catch (Throwable e) {
            discoveryListener = getDiscoveryListener();
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        }

    }

    public void tearDown() {
        // Discovery is stopped when it runs, and a registration is unregistered when there is one.
        // The queue and listener are always cleared. discoveryListener itself is nulled later, in
        // onDiscoveryStopped.
        if (null != nsdManager && null != discoveryListener) {
            // A registration is unregistered only in this branch, that is, only while discovery is
            // running.
            if (null != registrationListener) {
                nsdManager.unregisterService(registrationListener);
            }
            nsdManager.stopServiceDiscovery(discoveryListener);
            // With nsdManager null, discoverService fetches it again, and resolveNextInQueue
            // starts no further resolves.
            nsdManager = null;
            registrationListener = null;

        }
        if (null != pendingNsdServices) {
            pendingNsdServices.clear();
        }
        if (null != listener) {
            listener = null;
        }
    }


}
