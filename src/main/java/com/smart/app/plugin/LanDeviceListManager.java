package com.smart.app.plugin;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's channel to the home's devices over the local network: a frame sent to a device that
 * has joined the network reaches it on the main thread, and what a device sends back goes to the
 * listeners registered for its frame type.
 */
public class LanDeviceListManager implements IThingDeviceListManager {
    private static final String TAG = "LanDeviceListManager";

    /** A device on the local network. */
    public interface LanDevice {
        void receive(int frameType, JSONObject data);
    }

    private final Map<String, LanDevice> lanDevices = new ConcurrentHashMap<>();
    private final Map<IDeviceHardwareResponseListener, Integer> listeners = new ConcurrentHashMap<>();

    /**
     * The device of the home is on the local network from now on: the app's device cache holds it,
     * from the cloud when not yet cached, and marks it online on the LAN.
     */
    public void join(long spaceId, String devId, LanDevice device) {
        lanDevices.put(devId, device);
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        DeviceBean cached = plugin.getDevListCacheManager().getDev(devId);
        if (cached != null) {
            onLan(cached);
            return;
        }
        plugin.getThingSmartDeviceInstance().queryDev(spaceId, devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                onLan(result);
            }

            @Override
            public void onError(String code, String error) {
                L.w(TAG, "query device " + devId + " failed: " + error);
            }
        });
    }

    private static void onLan(DeviceBean device) {
        Map<String, Boolean> online = new ConcurrentHashMap<>();
        if (device.communicationOnline != null) {
            online.putAll(device.communicationOnline);
        }
        online.put(CommunicationEnum.LAN.name(), true);
        device.communicationOnline = online;
    }

    /** A device's frame back to the app. */
    public void reply(String devId, int frameType, boolean success, byte[] data) {
        for (Map.Entry<IDeviceHardwareResponseListener, Integer> entry : listeners.entrySet()) {
            if (entry.getValue() == frameType) {
                entry.getKey().onResponse(devId, frameType, success, data);
            }
        }
    }

    @Override
    public void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener) {
        listeners.put(listener, frameType);
    }

    @Override
    public void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void lanControl(String devId, JSONObject data, int frameType, IResultCallback callback) {
        LanDevice device = lanDevices.get(devId);
        if (device == null) {
            callback.onError("LAN_OFFLINE", "Device " + devId + " is not on the local network");
            return;
        }
        MainThreadPoster.INSTANCE.post(() -> device.receive(frameType, data));
        callback.onSuccess();
    }
}
