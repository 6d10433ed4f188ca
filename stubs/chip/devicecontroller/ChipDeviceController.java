package chip.devicecontroller;

import chip.platform.AndroidBleManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the CHIP Android library's device controller (that library and its native part
 * are not available), written from its callers. It pairs with and commissions the devices a run
 * registers as StandInDevice: PASE succeeds only with the device's setup PIN, commissioning gives
 * the device the node id asked for on this controller's fabric, and a connected device pointer is
 * had only for a node commissioned there, opening a session to it that disconnectDevice closes.
 * Callbacks are called on the caller's thread. The error codes are the stand-in's own.
 */
public class ChipDeviceController {
    public static final int ERROR_DEVICE_NOT_FOUND = 1;
    public static final int ERROR_WRONG_PIN = 2;
    public static final int ERROR_ATTESTATION = 3;
    public static final int ERROR_NETWORK = 4;

    private static final AtomicLong NEXT_POINTER = new AtomicLong(0x1000);
    /** The controllers by their native handle, as the library's native side finds them. */
    private static final Map<Long, ChipDeviceController> BY_POINTER = new ConcurrentHashMap<>();

    /** Read by reflection by the app, as the native controller's handle. */
    private final long deviceControllerPtr = NEXT_POINTER.incrementAndGet();
    private final ControllerParams params;
    private final long fabricId;
    private final Map<Long, StandInDevice> paseSessions = new ConcurrentHashMap<>();
    private CompletionListener completionListener;
    private long attestationNodeId;
    private NetworkCredentials attestationCredentials;

    public ChipDeviceController(ControllerParams params, long fabricId, long nodeId) {
        this.params = params;
        this.fabricId = fabricId;
        BY_POINTER.put(deviceControllerPtr, this);
    }

    /** The device that is the node on the fabric of the controller with this handle, or null. */
    static StandInDevice device(long controllerPtr, long nodeId) {
        ChipDeviceController controller = BY_POINTER.get(controllerPtr);
        return controller == null ? null : StandInDevice.byNode(controller.fabricId, nodeId);
    }

    /** Nothing to load: the stand-in has no native part. */
    public static void loadJni() {
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /** PASE over the BLE connection that AndroidBleManager.addConnection numbered. */
    public void establishPaseConnection(long nodeId, int connId, long setupPinCode) {
        StandInDevice device = AndroidBleManager.deviceOf(connId);
        if (device != null) {
            completionListener.onConnectDeviceComplete();
        }
        openPase(nodeId, device, setupPinCode);
    }

    public void pairDeviceAddressWithDeviceAttestationDelegate(long nodeId, String address, int port,
            int discriminator, long setupPinCode, byte[] csrNonce,
            MatterDeviceAttestationDelegate delegate, int timeoutSecs) {
        StandInDevice device = StandInDevice.byNetworkAddress(address, port, discriminator);
        if (openPase(nodeId, device, setupPinCode) == 0) {
            commissionDeviceWithDeviceAttestationDelegate(nodeId, null, delegate);
        }
    }

    /** Commissions the device of the PASE session with nodeId; null credentials: already on a network. */
    public void commissionDeviceWithDeviceAttestationDelegate(long nodeId, NetworkCredentials credentials,
            MatterDeviceAttestationDelegate delegate) {
        StandInDevice device = paseSessions.get(nodeId);
        if (device == null) {
            completionListener.onError(new IllegalStateException("No PASE session with node " + nodeId));
            return;
        }
        attestationNodeId = nodeId;
        attestationCredentials = credentials;
        if (device.attestationPasses) {
            finishCommissioning(nodeId, credentials, true);
        } else {
            delegate.deviceAttestationFailed(deviceControllerPtr, device.pointer(0), ERROR_ATTESTATION);
        }
    }

    public void continueCommissioningAfterAttestationFailure(long devicePtr, boolean ignoreFailure) {
        StandInDevice device = paseSessions.get(attestationNodeId);
        if (device != null && device.pointer(0) == devicePtr) {
            finishCommissioning(attestationNodeId, attestationCredentials, ignoreFailure);
        }
    }

    public long getDeviceBeingCommissionedPointer(long nodeId) {
        StandInDevice device = paseSessions.get(nodeId);
        if (device == null) {
            throw new IllegalStateException("No PASE session with node " + nodeId);
        }
        return device.pointer(0);
    }

    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        StandInDevice device = StandInDevice.byNode(fabricId, nodeId);
        if (device == null) {
            callback.onConnectionFailure(nodeId, new IllegalStateException(
                    "Node " + nodeId + " is not commissioned on fabric " + fabricId));
        } else {
            int fabricIndex = device.fabric(fabricId).fabricIndex;
            device.sessions.add(fabricIndex);
            callback.onDeviceConnected(device.pointer(fabricIndex));
        }
    }

    /** Closes the session to the node on this fabric; true when one was open. */
    public boolean disconnectDevice(long nodeId) {
        StandInDevice device = StandInDevice.byNode(fabricId, nodeId);
        return device != null && device.sessions.remove(device.fabric(fabricId).fabricIndex);
    }

    /** The Matter compressed fabric id: HKDF-SHA256 of the root public key, salted with the fabric id. */
    public long getCompressedFabricId() {
        try {
            byte[] rootKey = rootPublicKey();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ByteBuffer.allocate(8).putLong(fabricId).array(), "HmacSHA256"));
            byte[] prk = mac.doFinal(rootKey.length == 65 ? Arrays.copyOfRange(rootKey, 1, 65) : rootKey);
            mac.init(new SecretKeySpec(prk, "HmacSHA256"));
            mac.update("CompressedFabric".getBytes(StandardCharsets.US_ASCII));
            return ByteBuffer.wrap(mac.doFinal(new byte[]{1})).getLong();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdownCommissioning() {
        paseSessions.clear();
    }

    public void cleanSession() {
        paseSessions.clear();
    }

    /** Ends the open PASE sessions, telling the listener of each. */
    public void close() {
        for (Long nodeId : paseSessions.keySet()) {
            paseSessions.remove(nodeId);
            completionListener.onPairingDeleted(0);
        }
    }

    private int openPase(long nodeId, StandInDevice device, long setupPinCode) {
        int code = device == null ? ERROR_DEVICE_NOT_FOUND : device.setupPinCode != setupPinCode ? ERROR_WRONG_PIN : 0;
        if (code == 0) {
            paseSessions.put(nodeId, device);
        }
        completionListener.onStatusUpdate(code);
        completionListener.onPairingComplete(code);
        return code;
    }

    private void finishCommissioning(long nodeId, NetworkCredentials credentials, boolean attested) {
        StandInDevice device = paseSessions.remove(nodeId);
        int code = !attested ? ERROR_ATTESTATION
                : credentials != null && !device.canJoin(credentials) ? ERROR_NETWORK : 0;
        if (code == 0) {
            if (credentials != null) {
                device.network = credentials;
            }
            device.joinFabric(fabricId, nodeId, rootPublicKey());
        }
        completionListener.onCommissioningComplete(nodeId, code);
    }

    private byte[] rootPublicKey() {
        try {
            byte[] key = params.rootKeypairDelegate == null ? null : params.rootKeypairDelegate.getPublicKey();
            return key == null ? new byte[0] : key;
        } catch (KeypairDelegate.KeypairException e) {
            return new byte[0];
        }
    }

    public interface CompletionListener {
        void onConnectDeviceComplete();

        void onStatusUpdate(int status);

        void onPairingComplete(int errorCode);

        void onPairingDeleted(int errorCode);

        void onCommissioningComplete(long nodeId, int errorCode);

        void onNotifyChipConnectionClosed();

        void onCloseBleComplete();

        void onError(Throwable error);

        void onOpCSRGenerationComplete(byte[] csr);
    }
}
