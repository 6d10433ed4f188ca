/*
 * The MatterQRCodeInfoPayload returned by checkMatterCodeInvalid is the input to the payload-based
 * product check, to discovery, to pairing and to the first commissioning overload.
 * pairMatterDevice reports a ThingMatterDeviceBean, which is the type the other two commissioning
 * overloads take. When an activator callback reports a failed attestation, its two pointers go
 * back through continueCommissioningAfterAttestationFailure, together with the choice of whether
 * to ignore the failure.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

/**
 * The Matter onboarding API: QR check, product check, discovery, BLE pairing and commissioning.
 */
public interface IThingMatterDevActivator {

    /**
     * Takes the raw QR code text and answers directly with a payload; every other method here
     * returns void.
     */
    MatterQRCodeInfoPayload checkMatterCodeInvalid(String qrCode);

    /**
     * Product check by separate ids, a type code and an options string; the overload below reads
     * the ids from a payload, which keeps them as decimal strings.
     */
    void checkThingMatterDevice(String productId, String vendorId, int type, String options, IThingResultCallback<MatterProductInfoBean> callback);

    void checkThingMatterDevice(MatterQRCodeInfoPayload payload, IThingResultCallback<MatterProductInfoBean> callback);

    void startDiscoveryServices(MatterQRCodeInfoPayload payload, long timeout, IDiscoveryServiceListener listener);

    /**
     * Takes both a total timeout and a broadcast timeout, and delivers the paired device as a
     * ThingMatterDeviceBean.
     */
    void pairMatterDevice(MatterQRCodeInfoPayload payload, long spaceId, long totalTimeout, long broadcastTimeout, IMatterDevicePairCallback callback);

    /**
     * Works from a QR payload and an activation token, with the same pair of timeouts that pairing
     * takes.
     */
    void startCommissionDevice(MatterQRCodeInfoPayload payload, String token, long spaceId, long totalTimeout, long broadcastTimeout, IThingMatterActivatorCallback listener);

    /**
     * Commissions an already paired device, passing an SSID and password along with the token and
     * a single timeout.
     */
    void startCommissionDevice(ThingMatterDeviceBean deviceBean, String token, String ssid, String password, long timeout, IThingMatterActivatorCallback listener);

    /**
     * Commissions a paired device against a gateway id instead of network credentials.
     */
    void startCommissionDevice(ThingMatterDeviceBean deviceBean, String gwId, long timeout, IThingMatterActivatorCallback listener);

    /**
     * The two pointers are the ones given to
     * IThingMatterActivatorCallback.onDeviceAttestationFailed; the flag says whether to carry on
     * despite the failure.
     */
    void continueCommissioningAfterAttestationFailure(long controllerPtr, long devicePtr, boolean ignoreAttestationFailure);

    void cancelActivator();

    void addCommissionListener(IDeviceCommissionListener listener);

    /**
     * Told when a commission has succeeded.
     */
    interface IDeviceCommissionListener {
        /**
         * Receives the commissioned device as a ThingMatterDeviceBean; addCommissionListener
         * registers it.
         */
        void onCommissionComplete(ThingMatterDeviceBean deviceBean);
    }
}
