/*
 * Holds the home's devices in one map that three views share. The list cache manager converts
 * gateway responses and caches them, the device instance fetches one device through device.get and
 * caches the reply, and the data cache manager hands out a dp map per cached device. Nothing here
 * removes a device.
 */
package com.smart.app.plugin;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevListCacheManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingSmartDeviceInstance;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's device plugin: the cache of the home's devices and of their dps, filled by the
 * devices the cloud reports, and the cloud's device query.
 */
public class DevicePlugin implements IThingDevicePlugin {
    private static final String DEVICE_GET_API = "device.get";

    /**
     * Devices by devId; a later bean with the same devId replaces the earlier one.
     */
    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
    /**
     * Dp maps by devId, each made on first request for a cached device and then changed in place
     * by its callers.
     */
    private final Map<String, Map<String, Object>> dps = new ConcurrentHashMap<>();

    private final IThingDevListCacheManager devListCacheManager = new IThingDevListCacheManager() {
        @Override
        public DeviceBean gwToDeviceBean(GwDevResp gwDevResp) {
            // Converts by a JSON round trip, so a field of GwDevResp carries over only where
            // DeviceBean has a field of the same JSON name.
            DeviceBean deviceBean = JSON.parseObject(JSON.toJSONString(gwDevResp), DeviceBean.class);
            devices.put(deviceBean.getDevId(), deviceBean);
            return deviceBean;
        }

        @Override
        public List<DeviceBean> getDevList() {
            // A copy, so changing the list leaves the cache alone.
            return new ArrayList<>(devices.values());
        }

        @Override
        public DeviceBean getDev(String devId) {
            return devices.get(devId);
        }

        @Override
        public DeviceRespBean getDevRespBean(String devId) {
            DeviceBean deviceBean = devices.get(devId);
            if (deviceBean == null) {
                return null;
            }
            DeviceRespBean respBean = new DeviceRespBean();
            // Only the matter flag is filled, and it is true when either check holds.
            respBean.matter = deviceBean.isThingMatter() || deviceBean.isTripartiteMatter();
            return respBean;
        }
    };

    /** Asks the cloud for a device of a home and caches the answer. */
    private final IThingSmartDeviceInstance deviceInstance = (spaceId, devId, callback) ->
            new Business().asyncRequest(new ApiParams(DEVICE_GET_API, "1.0").putPostData("gid", spaceId).putPostData("devId", devId),
                    DeviceBean.class, new Business.ResultListener<DeviceBean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                            // The reply replaces any cached bean with its devId, and the callback
                            // gets the very instance now cached.
                            devices.put(bizResult.getDevId(), bizResult);
                            callback.onSuccess(bizResult);
                        }
                    });

    @Override
    public IThingDevListCacheManager getDevListCacheManager() {
        return devListCacheManager;
    }

    /** The dps of a cached device, which callers change in place; null for an unknown device. */
    @Override
    public IThingDeviceDataCacheManager newThingDeviceDataCacheManager() {
        // Each call gives a new manager, but all share the dps map. For a cached device
        // computeIfAbsent makes an empty map once and returns that same map afterwards, while an
        // unknown devId gets null and no map is made.
        return devId -> devices.containsKey(devId) ? dps.computeIfAbsent(devId, id -> new LinkedHashMap<>()) : null;
    }

    @Override
    public IThingSmartDeviceInstance getThingSmartDeviceInstance() {
        return deviceInstance;
    }
}
