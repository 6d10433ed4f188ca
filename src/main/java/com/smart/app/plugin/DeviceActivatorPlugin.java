package com.smart.app.plugin;

import android.content.Context;

import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;

/**
 * The app's device activation plugin: token activation searches over the cloud, and the activator
 * of a gateway's Thread sub-devices.
 */
public class DeviceActivatorPlugin implements IThingDeviceActivatorPlugin {
    @Override
    public ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Context context, String token, ICheckDevActiveStatusByTokenListener listener) {
        return new TokenActivationSearch(token, listener);
    }

    @Override
    public IThingDeviceActivator getActivatorInstance() {
        return GwSubDeviceActivator::new;
    }
}
