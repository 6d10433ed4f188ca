/*
 * Runs on the manager's executor to check a newly added device. After a short wait it asks the
 * manager whether the device is already online. If not, it starts a DNS-SD resolve of the device's
 * operational name, and NewDeviceResolveListener handles the outcome.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;

public class NewDeviceResolveTask implements Runnable {
    public final ThingMatterDeviceConnectManager manager;
    public final String operationalDeviceName;
    public final String devId;

    public NewDeviceResolveTask(final ThingMatterDeviceConnectManager manager, final String operationalDeviceName, final String devId){
        this.manager = manager;
        this.operationalDeviceName = operationalDeviceName;
        this.devId = devId;
    }

    @Override
    public void run() {
        // Short delay before checking whether the device has already been discovered.
        SystemClock.sleep(500);
        // isDiscovered also returns false when no Matter bean or controller is known for devId,
        // and that case also goes on to a resolve.
        if (manager.isDiscovered(devId)) {
            L.i("thing_matter ThingMatterDeviceOnlineManager", "devId: " + devId + " already discovered.");
            return;
        }
        L.i("thing_matter ThingMatterDeviceOnlineManager", "devId: " + devId + " is not discovery, try resolve.");
        final NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
        nsdServiceInfo.setServiceName(operationalDeviceName);
        nsdServiceInfo.setServiceType("_matter._tcp.");
        manager.mNsdManager.resolveService(nsdServiceInfo, new NewDeviceResolveListener(this));
    }
}
