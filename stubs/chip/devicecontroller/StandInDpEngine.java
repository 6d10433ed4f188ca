package chip.devicecontroller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.api.ThingMatterReportCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the dp engine of the native library CHIPController, the product's own engine whose
 * 11 native methods ThingMatterController declares (it cannot be had here): a Robolectric shadow
 * of those methods, which src/test/resources/robolectric.properties names; Robolectric then
 * instruments ThingMatterController and skips its System.loadLibrary. It loads a product's engine
 * file (the product's data point types by dp id, as the cloud serves it), binds nodes to the fabric
 * of a device controller, subscribes bound nodes, writes the data points sent to a node into the
 * StandInDevice that is that node, and reports them back as the device holds them, through the
 * registered ThingMatterReportCallback in the engine's form: dpId, dpType (0 bool, 1 value,
 * 2 string, 3 enum, 4 bitmap) and the value in dpBool, dpValue, dpStr, dpEnum or dpBitmap.
 * Results are 0 for success and -1 otherwise; callbacks are called on the caller's thread.
 */
@Implements(ThingMatterController.class)
public class StandInDpEngine {
    private static final String VERSION = "1.0";
    private static final String NOT_SUBSCRIBED = "-1";
    /** The engine file's type names and the report's value fields, at their dp type. */
    private static final List<String> TYPES = Arrays.asList("bool", "value", "string", "enum", "bitmap");
    private static final List<String> VALUE_FIELDS = Arrays.asList("dpBool", "dpValue", "dpStr", "dpEnum", "dpBitmap");

    private final AtomicLong nextHandle = new AtomicLong();
    private final Map<Long, ThingMatterReportCallback> callbacks = new ConcurrentHashMap<>();
    private volatile ThingMatterReportCallback listener;
    /** Loaded engine files: file key to dp id to dp type. */
    private final Map<String, Map<Integer, Integer>> engines = new ConcurrentHashMap<>();
    /** Bound nodes (hex node id) to their controller's handle. */
    private final Map<String, Long> controllers = new ConcurrentHashMap<>();
    /** Subscribed nodes (hex node id) to the file key of their product. */
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();

    @Implementation
    protected int initThingMatterEngine() {
        return 0;
    }

    @Implementation
    protected String getEngineVersion() {
        return VERSION;
    }

    @Implementation
    protected long newReportCallback(ThingMatterReportCallback callback) {
        long handle = nextHandle.incrementAndGet();
        callbacks.put(handle, callback);
        return handle;
    }

    @Implementation
    protected int setDpReportListener(long handle) {
        listener = callbacks.get(handle);
        return listener == null ? -1 : 0;
    }

    @Implementation
    protected void deleteReportCallback(long handle) {
        if (callbacks.remove(handle) == listener) {
            listener = null;
        }
    }

    @Implementation
    protected int setProductEngineJson(String fileKey, String filePath) {
        try {
            Map<Integer, Integer> types = new HashMap<>();
            JSON.parseObject(new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8))
                    .forEach((dpId, type) -> types.put(Integer.valueOf(dpId), TYPES.indexOf(type)));
            types.values().removeIf(type -> type < 0);
            engines.put(fileKey, types);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    @Implementation
    protected boolean addDeviceInfo(long deviceControllerPtr, String nodeIdHex, long nodeId) {
        if (ChipDeviceController.device(deviceControllerPtr, nodeId) == null) {
            return false;
        }
        controllers.put(nodeIdHex, deviceControllerPtr);
        return true;
    }

    @Implementation
    protected void deleteDeviceInfo(String nodeIdHex) {
        controllers.remove(nodeIdHex);
        subscriptions.remove(nodeIdHex);
    }

    @Implementation
    protected int subscribeMatterAttribute(String fileKey, String nodeIdHex) {
        if (!engines.containsKey(fileKey) || !controllers.containsKey(nodeIdHex)) {
            return -1;
        }
        subscriptions.put(nodeIdHex, fileKey);
        return 0;
    }

    /** Writes the points of the engine file's dps into the node's device and reports them. */
    @Implementation
    protected int sendThingDps(String fileKey, String nodeIdHex, String dps, IResultCallback callback) {
        StandInDevice device = subscribed(nodeIdHex);
        Map<Integer, Integer> types = engines.get(fileKey);
        if (device == null || types == null) {
            callback.onError(NOT_SUBSCRIBED, "Node " + nodeIdHex + " is not subscribed with " + fileKey);
            return -1;
        }
        List<Integer> written = new ArrayList<>();
        for (JSONObject point : JSON.parseArray(dps, JSONObject.class)) {
            Integer type = types.get(point.getIntValue("dpId"));
            if (type != null) {
                device.dataPoints.put(point.getIntValue("dpId"), type == 0 ? point.getBooleanValue("dpValue") : point.get("dpValue"));
                written.add(point.getIntValue("dpId"));
            }
        }
        report(nodeIdHex, device, types, written);
        callback.onSuccess();
        return 0;
    }

    /** Reports all the data points the node's device holds. */
    @Implementation
    protected void queryDps(String nodeIdHex, String dps, IResultCallback callback) {
        StandInDevice device = subscribed(nodeIdHex);
        if (device == null) {
            callback.onError(NOT_SUBSCRIBED, "Node " + nodeIdHex + " is not subscribed");
            return;
        }
        report(nodeIdHex, device, engines.get(subscriptions.get(nodeIdHex)), device.dataPoints.keySet());
        callback.onSuccess();
    }

    private StandInDevice subscribed(String nodeIdHex) {
        Long controller = controllers.get(nodeIdHex);
        return controller == null || !subscriptions.containsKey(nodeIdHex) ? null
                : ChipDeviceController.device(controller, Long.parseLong(nodeIdHex, 16));
    }

    private void report(String nodeIdHex, StandInDevice device, Map<Integer, Integer> types, Collection<Integer> dpIds) {
        JSONArray points = new JSONArray();
        for (Integer dpId : dpIds) {
            Integer type = types.get(dpId);
            if (type != null && device.dataPoints.containsKey(dpId)) {
                points.add(new JSONObject().fluentPut("dpId", dpId).fluentPut("dpType", type)
                        .fluentPut(VALUE_FIELDS.get(type), device.dataPoints.get(dpId)));
            }
        }
        if (listener != null) {
            listener.onDpReport(nodeIdHex, points.toJSONString());
        }
    }
}
