package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commissioned Matter devices the app knows in this process, by device id; DeviceNodeRepository
 * puts each saved device here.
 */
public class ChipControllerManager {
    private static final ChipControllerManager INSTANCE = new ChipControllerManager();

    private final Map<String, ThingMatterDeviceBean> devices = new ConcurrentHashMap<>();

    private ChipControllerManager() {
    }

    public static ChipControllerManager getInstance() {
        return INSTANCE;
    }

    public void put(ThingMatterDeviceBean deviceBean) {
        devices.put(deviceBean.getDevId(), deviceBean);
    }

    /** Null when the device is unknown. */
    public ThingMatterDeviceBean getMatterDeviceBean(String devId) {
        return devices.get(devId);
    }

    /** The device that is this node on this fabric, or null. */
    public ThingMatterDeviceBean getMatterDeviceBean(long fabricId, long nodeId) {
        for (ThingMatterDeviceBean deviceBean : devices.values()) {
            if (deviceBean.getFabricId() == fabricId && deviceBean.getNodeId() == nodeId) {
                return deviceBean;
            }
        }
        return null;
    }

    public ThingMatterDeviceBean remove(String devId) {
        return devices.remove(devId);
    }
}
