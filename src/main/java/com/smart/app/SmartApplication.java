/*
 * Runs once per process in onCreate and sets things up in a fixed order. ThingSmartSdk gets the
 * application first, then the network gets its ApiServer, then five services are registered with
 * PluginManager by interface, and the Matter controller starts last, after all of them are in
 * place.
 */
package com.smart.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.ApiServer;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.smart.app.plugin.AppUser;
import com.smart.app.plugin.DeviceActivatorPlugin;
import com.smart.app.plugin.DevicePlugin;
import com.smart.app.plugin.LanDeviceListManager;
import com.smart.app.plugin.LogPlugin;

/**
 * The application: the root of the app's component tree. It starts the SDK, whose requests go to
 * the server that the manifest's API_SERVER meta-data names, registers the SDK's plugins and starts
 * the Matter dp engine.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ThingSmartSdk.init(this);
        try {
            // The meta-data value must be a class name whose class has an accessible no-argument
            // constructor; the instance is made by reflection and becomes the network's ApiServer.
            String server = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.calverex.smart.API_SERVER");
            ThingSmartNetWork.setApiServer((ApiServer) Class.forName(server).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A missing package, class or constructor stops start-up with this exception rather
            // than leaving the network without a server.
            throw new IllegalStateException("No API server", e);
        }
        // Each service is keyed by its interface, which is how GwSubDeviceActivator and
        // LanDeviceListManager find DevicePlugin through PluginManager.service.
        PluginManager.registerService(IThingDevicePlugin.class, new DevicePlugin());
        PluginManager.registerService(IThingDeviceActivatorPlugin.class, new DeviceActivatorPlugin());
        PluginManager.registerService(IThingLogPlugin.class, new LogPlugin());
        PluginManager.registerService(IBaseUser.class, new AppUser());
        PluginManager.registerService(IThingDeviceListManager.class, new LanDeviceListManager());
        ThingMatterController.INSTANCE.init();
    }
}
