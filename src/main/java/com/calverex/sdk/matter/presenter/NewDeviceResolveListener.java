/*
 * Receives the result of the DNS-SD resolve started by NewDeviceResolveTask. A successful resolve
 * marks the task's device online through the manager's found method. A failed one is only logged,
 * so the device stays offline until discovery reports it.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.calverex.smart.android.common.utils.L;

public class NewDeviceResolveListener implements NsdManager.ResolveListener {
    public final NewDeviceResolveTask newDeviceResolveTask;

    public NewDeviceResolveListener(final NewDeviceResolveTask newDeviceResolveTask){
        this.newDeviceResolveTask = newDeviceResolveTask;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        L.w("thing_matter ThingMatterDeviceOnlineManager", "tryResolveNewDevice onResolveFailed: " + serviceInfo + " errorCode=" + errorCode);
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "tryResolveNewDevice onServiceResolved: " + serviceInfo);
        // The resolved serviceInfo is not used here; the name and devId both come from the task.
        newDeviceResolveTask.manager.found(newDeviceResolveTask.operationalDeviceName, newDeviceResolveTask.devId);
    }
}
