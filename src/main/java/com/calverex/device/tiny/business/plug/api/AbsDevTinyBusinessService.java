/*
 * Declares an abstract micro service contract for per-device tiny business features; each
 * operation takes a device id, the query and view-update methods report through callbacks, and the
 * two capability checks return booleans directly.
 */
package com.calverex.device.tiny.business.plug.api;

import android.content.Context;

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback;
import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * Tiny business micro service for device module.
 */
public abstract class AbsDevTinyBusinessService extends MicroService {
    public abstract void initTinyBusiness(Context context, String devId);

    public abstract void registerViewUpdate(Context context, String devId, UpdateViewCallback callback);
    /**
     * Differs from registerViewUpdate by also taking a result callback typed to Boolean.
     */
    public abstract void updateViewWithResult(Context context, String devId, UpdateViewCallback callback, ITinyBusinessResultCallback<Boolean> resultCallback);

    /**
     * Takes no Context, unlike the other methods; the list of controls arrives through the
     * callback rather than as a return value.
     */
    public abstract void queryThirdControls(String devId, ITinyBusinessResultCallback<List<ThirdControlBean>> resultCallback);

    public abstract boolean isTinyDeviceSupported(Context context, String devId);
    public abstract boolean isTinyBusinessEnabled(Context context, String devId);
}
