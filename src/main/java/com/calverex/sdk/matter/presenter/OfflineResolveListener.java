/*
 * Settles whether a service that discovery reported lost is really offline. Both callbacks cancel
 * the pending ResolveTimeoutTask. A failed resolve reports the service lost through the manager. A
 * successful one leaves the device online and the maps untouched.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import com.calverex.smart.android.common.utils.L;

public class OfflineResolveListener implements NsdManager.ResolveListener {

    public final OfflineResolveTask offlineResolveTask;
    public final Handler handler;
    public final Runnable timeoutTask;

    public OfflineResolveListener(final OfflineResolveTask offlineResolveTask, final Handler handler, final Runnable timeoutTask){
        this.offlineResolveTask = offlineResolveTask;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        L.w("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline onResolveFailed: " + serviceInfo);
        // Cancelled before lost so the timeout cannot report the loss a second time. If the
        // timeout already ran, lost finds no online entry and returns without notifying.
        handler.removeCallbacks(timeoutTask);
        offlineResolveTask.manager.lost(serviceInfo.getServiceName());
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline onServiceResolved: " + serviceInfo);
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline not real offline, nothing to do.");
        // The service is still reachable, so the pending timeout must not report it as lost.
        handler.removeCallbacks(timeoutTask);
    }
}
