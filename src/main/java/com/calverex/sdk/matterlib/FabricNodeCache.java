/*
 * Persists device node beans through the shared MatterKeyValueStore, turning each into JSON with
 * fastjson and parsing it back by device id. Save, load and remove all build the same prefixed
 * key, so a node saved under one devId is found and removed under that same devId.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * Process-wide store that keeps each DeviceNodeBean as JSON in MatterKeyValueStore, one entry per
 * device. Device "abc" is stored under key "DEVICE_NODE_abc".
 */
public class FabricNodeCache {
    private static final String TAG = "thing_matter FabricLocalCacheManager";

    private static final String NODE_KEY_PREFIX = "DEVICE_NODE_";

    private FabricNodeCache() {

    }

    /**
     * Holder idiom: INSTANCE is created only when this nested class is first initialised, on the
     * first getInstance call, and class initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        private final static FabricNodeCache INSTANCE = new FabricNodeCache();

        private InstanceHolder() {
        }

        public static FabricNodeCache getInstance() {
            return INSTANCE;
        }
    }

    public static FabricNodeCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Writes the nodes in list order, one key per devId; a null list throws NullPointerException
     * before any write.
     */
    public void saveMatterNodes(ArrayList<DeviceNodeBean> deviceNodes) {
        for (DeviceNodeBean node: deviceNodes) {
            MatterKeyValueStore.getInstance().set(NODE_KEY_PREFIX + node.devId, JSON.toJSONString(node));
        }
    }

    public void saveMatterNode(DeviceNodeBean node) {
        MatterKeyValueStore.getInstance().set(NODE_KEY_PREFIX + node.devId, JSON.toJSONString(node));
    }



    /**
     * Ids with no stored value or an empty string are skipped, so the result can be shorter than
     * devIds, and its order follows the set's iteration order.
     */
    public ArrayList<DeviceNodeBean> loadDeviceNodes(Set<String> devIds) {
        ArrayList<DeviceNodeBean> deviceNodeBeans = new ArrayList<>();
        for (String devId: devIds) {
            String json = MatterKeyValueStore.getInstance().get(NODE_KEY_PREFIX + devId);
            if (!TextUtils.isEmpty(json)) {
                DeviceNodeBean deviceNodeBean = JSON.parseObject(json, DeviceNodeBean.class);
                deviceNodeBeans.add(deviceNodeBean);
            }

        }

        return deviceNodeBeans;
    }

    public void removeMatterNodes(String devId) {
        MatterKeyValueStore.getInstance().delete(NODE_KEY_PREFIX + devId);
    }
}
