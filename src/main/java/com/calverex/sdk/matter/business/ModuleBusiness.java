package com.calverex.sdk.matter.business;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The Matter module's view of the home's devices: the device plugin's cache, and the channel that
 * reaches devices over the local network.
 */
public enum ModuleBusiness {
    INSTANCE;

    /** The cached device, or null when the device plugin does not know it. */
    public DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * True for a third-party Matter device, and for one of the maker's own Matter devices that
     * carries its own traffic (Wi-Fi) rather than reaching the cloud through a gateway.
     */
    public boolean isTripartiteOrTyWifiMatter(String devId) {
        DeviceBean deviceBean = getDeviceBean(devId);
        return deviceBean != null && (deviceBean.isTripartiteMatter()
                || deviceBean.isThingMatter() && TextUtils.equals(devId, deviceBean.getCommunicationId()));
    }

    /** The local network channel to the home's devices, or null when none is registered. */
    public IThingDeviceListManager getThingDeviceInstance() {
        return PluginManager.service(IThingDeviceListManager.class);
    }
}
