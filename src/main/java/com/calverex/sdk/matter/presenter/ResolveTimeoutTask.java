/*
 * Runs on the main thread when no resolve answer arrived within the timeout, and reports the
 * service lost. lost does nothing if the name is no longer online.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.smart.android.common.utils.L;

public class ResolveTimeoutTask implements Runnable {

    public ResolveTimeoutTask(final OfflineResolveTask offlineResolveTask){
        this.offlineResolveTask = offlineResolveTask;
    }
    public final OfflineResolveTask offlineResolveTask;

    @Override
    public void run() {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolve time ");
        offlineResolveTask.manager.lost(offlineResolveTask.serviceInfo.getServiceName());
    }
}
