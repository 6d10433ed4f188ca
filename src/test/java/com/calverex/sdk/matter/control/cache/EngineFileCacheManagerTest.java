/*
 * Checks that checkFile fetches a product's engine file from StandInCloud, writes it into
 * matter_engine under the app's files directory, and records a key for it.
 */
package com.calverex.sdk.matter.control.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cloud.StandInCloud;

import com.alibaba.fastjson.JSON;
import com.smart.app.HostRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineFileCacheManagerTest {
    private final EngineFileCacheManager cache = EngineFileCacheManager.INSTANCE;

    @Test
    public void checkFileFetchesTheProductsEngineFileFromTheCloud() throws Exception {
        StandInCloud.current().addProduct(4447, 9, "lamp-pid", false).addDataPoint("lamp-pid", 20, "enum", "{\"range\":[\"a\"]}");
        assertNull(cache.getFileKey("lamp-pid"));
        cache.checkFile("lamp-pid");
        // The key may appear only after checkFile returns, so the test waits for it.
        HostRun.await(() -> cache.getFileKey("lamp-pid") != null);
        File file = new File(cache.getFilePathByFileKey(cache.getFileKey("lamp-pid")));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "matter_engine"), file.getParentFile());
        // The file maps each data point's id to its type only: id 20 with type enum gives
        // {"20":"enum"}, without the range.
        assertEquals(Map.of("20", "enum"), JSON.parseObject(Files.readString(file.toPath())));
    }
}
