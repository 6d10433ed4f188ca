/*
 * Checks that FabricNodeCache stores DeviceNodeBean entries keyed by devId, saved in bulk or
 * singly, and loads and removes them by devId.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FabricNodeCacheTest {

    @Test
    public void savesLoadsAndRemovesNodesByDevice() {
        FabricNodeCache cache = FabricNodeCache.getInstance();
        cache.saveMatterNodes(new ArrayList<>(Arrays.asList(node("a", 1), node("b", 2))));
        cache.saveMatterNode(node("c", 3));

        // "x" was never saved and is skipped, so two entries come back, in the order of the
        // requested set: "a" (node 1) then "c" (node 3).
        List<DeviceNodeBean> loaded = cache.loadDeviceNodes(new LinkedHashSet<>(Arrays.asList("a", "x", "c")));
        assertEquals(2, loaded.size());
        assertEquals("a", loaded.get(0).devId);
        assertEquals(1, loaded.get(0).nodeId);
        assertEquals(3, loaded.get(1).nodeId);

        // Removing by devId drops only "a"; "b" from the bulk save survives.
        cache.removeMatterNodes("a");
        loaded = cache.loadDeviceNodes(new LinkedHashSet<>(Arrays.asList("a", "b")));
        assertEquals(1, loaded.size());
        assertEquals("b", loaded.get(0).devId);
    }

    private static DeviceNodeBean node(String devId, long nodeId) {
        DeviceNodeBean node = new DeviceNodeBean();
        node.devId = devId;
        node.nodeId = nodeId;
        return node;
    }
}
