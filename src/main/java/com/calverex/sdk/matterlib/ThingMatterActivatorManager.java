/*
 * Serves as the single entry point for Matter device discovery, QR-code checks and commissioning.
 * It forwards every call to one ThingMatterDevActivatorImpl, so all callers share that delegate's
 * state. The instance is created lazily with double-checked locking. A few calls add guards before
 * forwarding: a null QR payload is rejected, discovery is skipped on old Android versions, and
 * null commission listeners are dropped.
 */
package com.calverex.sdk.matterlib;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IMatterDevicePairCallback;
import com.calverex.smart.sdk.api.IThingMatterActivatorCallback;
import com.calverex.smart.sdk.api.IThingMatterDevActivator;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public class ThingMatterActivatorManager implements IThingMatterDevActivator{

    private static final String LOG_TAG ="thing_matter _activator_manager";
    /**
     * volatile so a thread reading outside the lock sees a fully built instance.
     */
    private static volatile IThingMatterDevActivator instance;

    /**
     * Created once in the constructor, so every forwarded call reaches the same delegate.
     */
    private ThingMatterDevActivatorImpl delegate;

    private ThingMatterActivatorManager(){
        delegate= new ThingMatterDevActivatorImpl();
    }

    public static IThingMatterDevActivator getInstance() {
        // Checked again inside the lock so that only the first racing thread creates the manager.
        if (instance == null) {
            synchronized (ThingMatterActivatorManager.class) {
                if (instance == null) {
                    instance = new ThingMatterActivatorManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void startCommissionDevice(final MatterQRCodeInfoPayload qrCodeInfoPayload, final String token, final long spaceId, long totalTimeout, long broadcastTimeout, final IThingMatterActivatorCallback listener) {
        delegate.startCommissionDevice(qrCodeInfoPayload, token, spaceId, totalTimeout, broadcastTimeout, listener);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void pairMatterDevice(final MatterQRCodeInfoPayload payload,
                                 final long spaceId,
                                 long totalTimeout,
                                 long broadcastTimeout,
                                 final IMatterDevicePairCallback callback){
       // A null payload is rejected here with IllegalArgumentException before the delegate is
       // reached, and the callback is never invoked.
       if (payload == null) {
            L.e(LOG_TAG,"current thingMatterQrCodeBean is null");
            throw new IllegalArgumentException("MatterQRCodeInfoPayload cannot be null.");

       }
        delegate.pairMatterDevice(payload,spaceId,totalTimeout,broadcastTimeout, callback);
    }

    @Override
    public void startDiscoveryServices(MatterQRCodeInfoPayload qrCodeInfoPayload,
                                       long timeout, final IDiscoveryServiceListener listener) {
        // Below API level 21 nothing happens, and the listener is never called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            delegate.startDiscoveryServices(qrCodeInfoPayload,timeout,listener);
        }
    }

    @Override
    public MatterQRCodeInfoPayload checkMatterCodeInvalid(String qrCodeStr) {
        return delegate.checkMatterCodeInvalid(qrCodeStr);
    }

    @Override
    public void checkThingMatterDevice(String productId, String vendorId, int type, String options, final IThingResultCallback<MatterProductInfoBean> callback) {
        delegate.checkThingMatterDevice(productId,vendorId,type,options,callback);
    }

    @Override
    public void checkThingMatterDevice(MatterQRCodeInfoPayload payload, IThingResultCallback<MatterProductInfoBean> callback) {
        delegate.checkThingMatterDevice(payload,callback);
    }

    @Override
    public void cancelActivator() {
        delegate.cancelActivator();
    }

    @Override
    public void addCommissionListener(IDeviceCommissionListener deviceCommissionListener){
        // Null listeners are ignored instead of being passed to the delegate.
        if(deviceCommissionListener!=null){
            delegate.addCommissionListener(deviceCommissionListener);
        }
    }

    @Override
    public void startCommissionDevice(ThingMatterDeviceBean matterDeviceBean, final String token, final String ssid, final String password, long timeout, final IThingMatterActivatorCallback listener) {
        delegate.startCommissionDevice(matterDeviceBean, token, ssid, password, timeout, listener);
    }


    @Override
    public void startCommissionDevice(ThingMatterDeviceBean matterDeviceBean,
                                      String gwId,long timeout,
                                      IThingMatterActivatorCallback listener) {
        delegate.startCommissionDevice(matterDeviceBean,gwId,timeout,listener);
    }

    @Override
    public void continueCommissioningAfterAttestationFailure(long controllerPtr, long devicePtr, boolean ignoreAttestationFailure) {
        // Both native pointers and the flag are passed unchanged to the delegate.
        delegate.continueCommissioningAfterAttestationFailure(controllerPtr, devicePtr, ignoreAttestationFailure);
    }
}
