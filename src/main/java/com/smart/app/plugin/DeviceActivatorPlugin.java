package com.smart.app.plugin;

import android.content.Context;

import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;

/**
 * The app's device activation plugin. The token activation search and the gateway sub-device
 * activator are not written yet: both are null.
 */
public class DeviceActivatorPlugin implements IThingDeviceActivatorPlugin {
    @Override
    public ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Context context, String token, ICheckDevActiveStatusByTokenListener listener) {
        return null;
    }

    @Override
    public IThingDeviceActivator getActivatorInstance() {
        return null;
    }
}
