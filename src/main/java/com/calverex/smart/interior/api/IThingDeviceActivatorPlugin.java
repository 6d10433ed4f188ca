/*
 * Declares the plugin's two entry points: a factory for a token search bound to a context, a token
 * and a listener, and the device activator instance.
 */
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;

/**
 * The activator plugin: token activation searches and the device activators.
 */
public interface IThingDeviceActivatorPlugin {
    ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Context context, String token, ICheckDevActiveStatusByTokenListener listener);

    IThingDeviceActivator getActivatorInstance();
}
