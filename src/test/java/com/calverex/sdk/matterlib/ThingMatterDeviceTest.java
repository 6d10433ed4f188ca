/*
 * Checks dp publishing on a ThingMatterDevice for a plug commissioned through HostPlug. A publish
 * fails while the plug is offline. Once the plug is online, a publish reaches the device, comes
 * back as reports to both listener kinds and lands in the dp cache. Publishing must still work
 * after the controller is released twice and initialised again.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.smart.app.Answers;
import com.smart.app.HostPlug;
import com.smart.app.HostRun;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingMatterDeviceTest {

    @Test
    public void publishedDpsReachTheOnlineDeviceWhoseReportComesBack() throws Exception {
        HostPlug plug = HostPlug.commission();
        ThingMatterDevice device = new ThingMatterDevice(plug.devId);
        Answers offline = new Answers();
        // Before plug.online(), the publish answers only error code 3027.
        device.publishDps("{\"1\":true}", offline);
        assertEquals("3027", offline.get(0));

        Answers reports = new Answers();
        device.registerDevListener(reports);
        device.registerDeviceListener(reports);
        plug.online();
        // The test publishes only after a file key is cached for the plug's product.
        HostRun.await(() -> EngineFileCacheManager.INSTANCE.getFileKey(plug.product) != null);
        Answers sent = new Answers();
        device.publishDps("{\"1\":true,\"101\":80,\"102\":\"mid\"}", sent);
        assertEquals("success", sent.get(0));
        // The string value mid reaches the device as 1, while the reports and the cache below keep
        // mid.
        assertEquals(Map.of(1, true, 101, 80, 102, 1), plug.device.dataPoints);
        Map<String, Object> dps = Map.of("1", true, "101", 80, "102", "mid");
        reports.get(2);
        // One recorder serves both listeners, so it holds the online status, then the same dps
        // twice: once parsed from the string form and once as a map.
        assertEquals(List.of(true, dps, dps), reports.got);
        assertEquals(dps, PluginManager.service(IThingDevicePlugin.class).newThingDeviceDataCacheManager().getDps(plug.devId));

        ThingMatterController.INSTANCE.release();
        ThingMatterController.INSTANCE.release();
        // Two releases followed by one init must still leave publishing working, with the new
        // report arriving at index 3.
        ThingMatterController.INSTANCE.init();
        device.publishDps("{\"1\":false}", sent);
        assertEquals("success", sent.get(1));
        assertEquals(false, ((Map<?, ?>) reports.get(3)).get("1"));
    }
}
