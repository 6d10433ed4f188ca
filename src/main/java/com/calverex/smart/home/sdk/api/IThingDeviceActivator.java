/*
 * Declares a factory that turns a gateway sub-device builder into an IThingActivator.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

/**
 * Creates device activators.
 */
public interface IThingDeviceActivator {
    IThingActivator newGwThreadSubDevActivator(ThingGwSubDevActivatorBuilder builder);
}
