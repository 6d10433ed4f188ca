/*
 * Runs on the manager's executor when an online service is reported lost. After a 500 ms wait it
 * arms a one-second timeout on the main thread and then resolves the service again.
 * OfflineResolveListener cancels the timeout on any answer, and ResolveTimeoutTask reports the
 * device lost if no answer arrives.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;

public class OfflineResolveTask implements Runnable {
    public final ThingMatterDeviceConnectManager manager;
    public final  NsdServiceInfo serviceInfo;

    public OfflineResolveTask(final ThingMatterDeviceConnectManager manager, final NsdServiceInfo serviceInfo){
        this.manager = manager;
        this.serviceInfo = serviceInfo;
    }
    @Override
    public void run() {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolveService " + serviceInfo);
        SystemClock.sleep(500);
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolveService 2");
        // The resolve result has a timeout, after which the watched device needs to be reported as lost directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeoutTask = new ResolveTimeoutTask(this);
        // Posted before resolveService so that even a fast callback finds a pending timeout to
        // remove.
        handler.postDelayed(timeoutTask, 1000);
        manager.mNsdManager.resolveService(serviceInfo, new OfflineResolveListener(this, handler, timeoutTask));
    }
}
