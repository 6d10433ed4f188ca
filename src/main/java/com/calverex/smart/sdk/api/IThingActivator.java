package com.calverex.smart.sdk.api;

/**
 * One activation of a device, started and stopped by its caller.
 */
public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();
}
