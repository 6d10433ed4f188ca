/*
 * Bridges app data points (dps) and a native Matter engine loaded from the CHIPController library,
 * in both directions. Outgoing, sendDps checks that the device is discovered and has a Matter
 * bean. If the device is already subscribed it sends at once; otherwise initializeConnection loads
 * the product's engine file, gets a connected device pointer, binds the node and subscribes before
 * the send. Incoming, the engine calls mReportCallback with a hex node id and a JSON list of
 * points, which become a dp-id map that is merged into the device cache and posted per devId to
 * listeners. init() must run before reports can arrive.
 */
package com.calverex.sdk.matter.control;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ThingMatterDpCallback;
import com.calverex.sdk.matter.api.ThingMatterReportCallback;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.FabricManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ThingMatterDataPoint;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.smart.android.common.task.ThingExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * A single-element enum, so there is one process-wide instance and every native method below runs
 * against it.
 */
public enum ThingMatterController {
    INSTANCE;

    private static final String TAG = "thing_matter dp_engine";

    static {
        // Runs once, when the enum class is first initialized, so the native methods are linked
        // before any of them is called; if the library cannot be loaded, initialization of the
        // class fails.
        System.loadLibrary("CHIPController");
    }

    /**
     * Strips tabs, newlines and carriage returns so a report logs on one line; it is used only for
     * the log text, never for parsing.
     */
    private final Pattern mFilterPattern = Pattern.compile("\\t|\\n|\\r");

    /**
     * Handed to the engine through newReportCallback in init(); its methods run on whatever thread
     * the engine reports from, so listener work is posted to the main thread.
     */
    private final ThingMatterReportCallback mReportCallback = new ThingMatterReportCallback() {

        @Override
        public void onDpReport(String nodeIdStr, String matterDataPoints) {
            if (TextUtils.isEmpty(matterDataPoints)) {
                return;
            }
            L.i(TAG, "onDpReport: " + "nodeIdHex:" + nodeIdStr + ";dps:" + mFilterPattern.matcher(matterDataPoints).replaceAll(""));
            // Node ids are looked up only inside the current fabric; with no fabric there is
            // nothing to match, so the report is dropped.
            FabricInfo fabricInfo = FabricManager.getInstance().getFabricInfo();
            if (fabricInfo == null) {
                return;
            }
            // The engine sends the node id as hex, e.g. "1a" gives 26, the inverse of the
            // Long.toString(nodeId, 16) used when sending.
            long nodeId = Long.valueOf(nodeIdStr, 16);
            ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance()
                    .getMatterDeviceBean(fabricInfo.fabricId, nodeId);

            if (matterDeviceBean == null) {
                return;
            }

            String devId = matterDeviceBean.getDevId();
            if (TextUtils.isEmpty(devId)) {
                return;
            }

            // transfer2Dps returns null on any parse failure, and then the whole report is
            // dropped.
            String dps = transfer2Dps(devId, matterDataPoints);

            L.i(TAG, "transfer2dps:" + dps);
            if (dps == null) {
                return;
            }

            Set<ThingMatterDpCallback> subscribers = mSubscribers.get(devId);

            if (subscribers == null || subscribers.isEmpty()) {
                L.i(TAG, "subscribers is empty.");
                return;
            }

            // Each listener gets its own posted task, and each task also runs updateDataPoints, so
            // with two listeners the same dps are merged into the cache twice.
            for (ThingMatterDpCallback listener : subscribers) {
                MainThreadPoster.INSTANCE.post(() -> dispatchReport(devId, dps, listener, nodeIdStr));
            }
        }

        private void dispatchReport(
                @NonNull String devId,
                @NonNull String dps,
                @NonNull ThingMatterDpCallback listener,
                @NonNull String nodeIdStr
        ) {
            // The cache is updated before the listener runs, so a listener that reads the device
            // cache already sees the reported values.
            updateDataPoints(devId, dps);
            listener.onReport(nodeIdStr, dps);
        }

        @Override
        public void onError(int error, String errorStr) {
            // Engine errors are only logged; nothing is passed on to listeners.
            L.i(TAG, "error:" + error + "   errorMessage:" + errorStr);
        }

        @Override
        public void onStatusReport(String nodeIdHexBE, boolean isOnline) {
        }
    };

    /**
     * Handle returned by newReportCallback. It stays 0 until init() creates a callback, goes back
     * to 0 when release() deletes it, and release() skips deletion while it is 0.
     */
    private long mCallbackHandle;

    /**
     * Listeners keyed by devId. A set is used so the same listener is never registered twice for a
     * device. Both are concurrent: the app adds and removes listeners while the engine's thread
     * reports.
     */
    private final Map<String, Set<ThingMatterDpCallback>> mSubscribers = new ConcurrentHashMap<>();

    /**
     * fileKey to filePath for engine files that setProductEngineJson accepted. Only the keys are
     * checked, and only successful loads are added, so a failed load is retried on the next call.
     */
    private final Map<String, String> mFileKeyMap = new ConcurrentHashMap<>();

    /**
     * Static and volatile; init() sets it while holding the instance lock, and release() clears it
     * when it deletes the callback.
     */
    private static volatile boolean initialized = false;

    /**
     * devIds whose attribute subscription returned 0. It is package-private so
     * ConnectCallbackAdapter and SubscribeTask can read it and add to it; sendDps uses it to skip
     * the connect step.
     */
    final Set<String> mSubscribedDeviceSet = new HashSet<>();

    /**
     * devIds whose node the native addDeviceInfo accepted. It is read and changed only inside the
     * synchronized addDeviceInfo and removeDeviceInfo.
     */
    private final Set<String> mBoundDeviceSet = new HashSet<>();

    /**
     * Binds a device's node to the engine at most once per device. A nodeId of 0 counts as no
     * node, and undiscovered devices are skipped. The method is synchronized, so the check and the
     * add on mBoundDeviceSet do not interleave with removeDeviceInfo.
     */
    synchronized final void addDeviceInfo(@NonNull String devId, long nodeId) {
        if (nodeId == 0) {
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "dev id is empty, nodeId:" + nodeId);
            return;
        }
        // Hex form for the engine, e.g. node 26 becomes "1a".
        String nodeIdStr = Long.toString(nodeId, 16);
        if (mBoundDeviceSet.contains(devId)) {
            return;
        }
        if (!ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            L.i(TAG, "device is not discovered, devId:" + devId);
            return;
        }
        // The controller pointer is 0 when the bean, the fabric or the controller field is
        // missing; it is passed on as is, and only the native result decides success.
        boolean res = addDeviceInfo(getDeviceControllerPtr(devId), nodeIdStr, nodeId);
        L.i(TAG, String.format("add device %s info %s", devId, res ? "success" : "failure"));
        // Only a success is remembered, so after a failure the next call tries to bind again.
        if (res) {
            mBoundDeviceSet.add(devId);
        }
    }

    /**
     * Native entry points. Callers treat an int result of 0 as success, and node ids cross as hex
     * strings made with Long.toString(x, 16).
     */
    private native int setDpReportListener(long handle);

    private native long newReportCallback(ThingMatterReportCallback callback);

    private native void deleteReportCallback(long callbackHandle);

    private native int initThingMatterEngine();

    private native String getEngineVersion();

    private native int subscribeMatterAttribute(String fileKey, String nodeIdHex);

    private native int setProductEngineJson(String fileKey, String filePath);

    /**
     * dps here is the JSON list of ThingMatterDataPoint built by getDataPoints, not the app's dp
     * map.
     */
    private native int sendThingDps(String fileKey, String nodeIdHex, String dps, final IResultCallback callback);

    private native void queryDps(String devId, String dps, final IResultCallback callback);

    private native boolean addDeviceInfo(long deviceControllerPtr, String nodeIdHex, long nodeId);

    private native void deleteDeviceInfo(String nodeIdHex);

    /**
     * Turns a reported enum index back into the schema's name, e.g. dpId 5 with range
     * ["low","mid","high"] and dpEnum 2 gives "high". The raw index is returned when the schema
     * map is empty, the dp is not in it, or its type is not "enum".
     */
    private Object filterEnumValue(
            @NonNull ThingMatterDataPoint point,
            @NonNull ProductBean.SchemaInfo schemaInfo
    ) {
        Object dpValue = point.dpEnum;

        Map<String, SchemaBean> map = schemaInfo.getSchemaMap();
        if (map == null || map.isEmpty()) {
            L.w(TAG, "schemaMap is empty");
            return dpValue;
        }
        // Schema entries are keyed by the dp id as a decimal string, the same keys used in the
        // app's dps JSON.
        SchemaBean bean = map.get(Integer.toString(point.dpId));
        if (bean == null) {
            L.w(TAG, "schemaBean is empty");
            return dpValue;
        }
        if (TextUtils.equals(bean.getSchemaType(), "enum")) {
            dpValue = getEnumDpValue(bean.getProperty(), point.dpEnum);
        }

        return dpValue;
    }

    /**
     * 入参示例JSON:
     * {
     * "1":true,
     * "2":false,
     * "101":80
     * }
     *
     * @param dps dp点Json
     * @return ThingMatterDataPoint 列表的 JSON
     */
    @NonNull
    private String getDataPoints(String dps, ProductBean.SchemaInfo schemaInfo) {
        JSONObject jsonObj = JSON.parseObject(dps);
        List<ThingMatterDataPoint> matterDataPoints = new ArrayList<>();
        // With no schema, or an empty one, the result is "[]", so the engine gets an empty list.
        if (schemaInfo == null) {
            return JSON.toJSONString(matterDataPoints);
        }
        Map<String, SchemaBean> map = schemaInfo.getSchemaMap();
        if (map == null || map.isEmpty()) {
            return JSON.toJSONString(matterDataPoints);
        }
        // dp ids missing from the schema are skipped without a log, so an unknown id never reaches
        // the engine.
        for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
            Object dpValue = entry.getValue();
            String dpIdStr = entry.getKey();
            SchemaBean bean = map.get(dpIdStr);
            if (bean == null) {
                continue;
            }
            // Type codes 0 bool, 1 value, 2 string, 3 enum and 4 bitmap match the dpType cases
            // read back in transfer2Dps. A schema type outside these five keeps 0.
            int dpType = 0;
            String type = bean.getSchemaType();
            if (TextUtils.equals(type, "bool")) {
                dpType = 0;
                if (dpValue instanceof Boolean) {
                    // Booleans are sent as 1 or 0, e.g. {"1":true} becomes a point with dpId 1,
                    // type 0 and value 1.
                    dpValue = ((boolean) dpValue) ? 1 : 0;
                }
            } else if (TextUtils.equals(type, "enum")) {
                dpType = 3;
                // An enum name becomes its range index, e.g. "mid" becomes 1 with range
                // ["low","mid","high"].
                dpValue = getDpValue(bean.getProperty(), dpValue);
            } else if (TextUtils.equals(type, "string")) {
                dpType = 2;
            } else if (TextUtils.equals(type, "value")) {
                dpType = 1;
            } else if (TextUtils.equals(type, "bitmap")) {
                dpType = 4;
            }
            // Trace for {"1":true,"101":80} with 1 as bool and 101 as value: two points, (1, 0, 1)
            // and (101, 1, 80). The key already matched a schema entry, so it is the decimal dp
            // id.
            ThingMatterDataPoint dataPoint = new ThingMatterDataPoint(Integer.parseInt(dpIdStr), dpType, dpValue);
            matterDataPoints.add(dataPoint);
        }
        return JSON.toJSONString(matterDataPoints);
    }

    /**
     * Maps an enum name to its index in the schema "range" array. With range ["low","mid","high"],
     * "mid" gives 1. Non-string values and an empty property pass through unchanged. A name
     * missing from range stays a string. If a name appears more than once, the first index wins.
     */
    private Object getDpValue(String schemaProperty, Object value) {
        if (TextUtils.isEmpty(schemaProperty) || !(value instanceof String)) {
            return value;
        }
        JSONObject propertyJson = JSON.parseObject(schemaProperty);
        JSONArray range = propertyJson.getJSONArray("range");
        // After a match, value is an Integer, so later range items no longer compare equal; this
        // is what keeps the first matching index.
        for (int i = 0; i < range.size(); i++) {
            Object rangeItem = range.get(i);
            if (rangeItem instanceof String && value instanceof String && TextUtils.equals((String) rangeItem, (String) value)) {
                value = i;
            }
        }
        return value;
    }

    /**
     * 根据 schema property 中的 "range" 数组，把枚举下标转换为枚举值
     */
    private Object getEnumDpValue(String schemaProperty, int dpEnum) {
        Object value = dpEnum;
        if (!TextUtils.isEmpty(schemaProperty)) {
            JSONObject propertyJson = JSON.parseObject(schemaProperty);
            JSONArray range = propertyJson.getJSONArray("range");
            // An index at or past the end of range stays an integer, e.g. dpEnum 3 with three
            // names returns 3.
            if (dpEnum >= range.size()) {
                L.w(TAG, "value index more than the enumArray");
                return value;
            }
            value = range.get(dpEnum);
        }
        return value;
    }

    /**
     * Finds the native pointer of the ChipDeviceController for the device's fabric. It returns 0
     * when the bean is missing, the fabric id is 0, or the controller cannot be resolved.
     */
    private long getDeviceControllerPtr(@NonNull String devId) {
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean == null) {
            L.e(TAG, "thing matter device bean is empty, devId:" + devId);
            return 0;
        }
        long fabricId = matterDeviceBean.getFabricId();
        if (fabricId == 0) {
            L.e(TAG, "fabricId is 0, devId:" + devId);
            return 0;
        }
        ChipDeviceController controller = FabricManager.getInstance().getControllerByFabric(fabricId);
        return getDeviceControllerPtr(controller);

    }

    /**
     * Reads the pointer by reflection from the field named deviceControllerPtr. A null controller,
     * a missing field or a denied access each return 0, and the last two are logged.
     */
    private long getDeviceControllerPtr(ChipDeviceController controller) {
        if (controller == null) {
            return 0;
        }
        try {
            Field field = ChipDeviceController.class.getDeclaredField("deviceControllerPtr");
            field.setAccessible(true);
            return field.getLong(controller);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            L.e(TAG, "get device controller pointer error" + e.getMessage());
        }
        return 0;
    }

    private void removeDataPointChangeListener(
            @NonNull String devId,
            @NonNull ThingMatterDpCallback listener
    ) {
        Set<ThingMatterDpCallback> dataPointChangeListeners = mSubscribers.get(devId);
        // Only removes the listener; an emptied set stays in mSubscribers under its devId.
        if (dataPointChangeListeners == null || dataPointChangeListeners.isEmpty()) {
            return;
        }
        dataPointChangeListeners.remove(listener);
    }

    /**
     * Loads the product's engine file into the engine once per fileKey. When no key exists yet,
     * checkFile is asked for the file and the method returns without loading, so a later call can
     * succeed.
     */
    private void setProductJson(@NonNull String productId) {
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            EngineFileCacheManager.INSTANCE.checkFile(productId);
            L.e(TAG, "dp engine file not exists, productId:" + productId);
            return;
        }
        // Checks before the path lookup; the two-argument overload checks again for its own
        // callers.
        if (!mFileKeyMap.containsKey(fileKey)) {
            String filePath = EngineFileCacheManager.INSTANCE.getFilePathByFileKey(fileKey);
            setProductJson(fileKey, filePath);
        }
    }

    private void setProductJson(String fileKey, String filePath) {
        if (TextUtils.isEmpty(fileKey)) {
            L.e(TAG, "fileKey is empty");
            return;
        }

        if (mFileKeyMap.containsKey(fileKey)) {
            return;
        }

        // Only a native 0 records the key, so a failed load is tried again on the next connection.
        if (setProductEngineJson(fileKey, filePath) == 0) {
            mFileKeyMap.put(fileKey, filePath);
            L.i(TAG, "set product engine json succeed");
        } else {
            L.e(TAG, "set product engine json failed");
        }
    }

    /**
     * Returns true when the error was already reported to the callback and false when the points
     * were handed to the engine; sendDps does not read the result.
     */
    private boolean sendThingDps(
            @NonNull DeviceBean deviceBean,
            @NonNull String dps,
            IResultCallback callbackWrapper,
            ThingMatterDeviceBean matterDeviceBean
    ) {
        if (deviceBean.getProductBean() == null || deviceBean.getProductBean().getSchemaInfo() == null) {
            // A missing product or schema is reported with the same "3027" offline code as the
            // other send failures.
            callbackWrapper.onError("3027", "device is offline");
            return true;
        }

        ProductBean productBean = deviceBean.getProductBean();
        String productId = productBean.getId();
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            callbackWrapper.onError("3027", "device is offline");
            return true;
        }
        // The app's dps are converted to a schema-typed point list before the native send, and the
        // node id is passed as hex.
        sendThingDps(fileKey, Long.toString(matterDeviceBean.getNodeId(), 16), getDataPoints(dps, productBean.getSchemaInfo()), callbackWrapper);
        return false;
    }

    /**
     * Returns -1 when the product has no engine file yet, and asks checkFile for it; otherwise it
     * returns the native result, where 0 means subscribed. It is synchronized on the same instance
     * lock as addDeviceInfo and init().
     */
    synchronized int subscribeMatterAttribute(@NonNull String productId, long nodeId) {
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            EngineFileCacheManager.INSTANCE.checkFile(productId);
            L.e(TAG, "engine file is empty productId is: " + productId);
            return -1;
        }
        return subscribeMatterAttribute(fileKey, Long.toString(nodeId, 16));
    }

    /**
     * Converts the engine's JSON list of points into a dp-id map, reading the field that matches
     * each point's dpType. Points of type 0 with dpBool true and type 1 with dpValue 80, at ids 1
     * and 101, give {"1":true,"101":80}. Any exception returns null.
     */
    private String transfer2Dps(
            String devId,
            @NonNull String matterDataPoints
    ) {
        try {
            List<ThingMatterDataPoint> list = JSON.parseArray(matterDataPoints, ThingMatterDataPoint.class);
            // A HashMap does not keep report order, and if a dp id repeats, the later point wins.
            HashMap<String, Object> map = new HashMap<>();
            for (ThingMatterDataPoint point : list) {
                Object dpValue;
                switch (point.dpType) {
                    case 0:
                        dpValue = point.dpBool;
                        break;
                    case 2:
                        dpValue = point.dpStr;
                        break;
                    case 3:
                        // The device bean is looked up again for each enum point, so its schema is
                        // read per point.
                        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
                        if (deviceBean == null) {
                            dpValue = point.dpEnum;
                            L.w(TAG, "deviceBean is empty, dpValue: " + dpValue);
                        } else {
                            // An exception thrown while resolving the schema lands in the catch
                            // below, and the whole report then becomes null.
                            dpValue = filterEnumValue(point, deviceBean.getProductBean().getSchemaInfo());
                        }
                        break;
                    case 4:
                        // The bitmap is boxed as an Integer, so it serializes as a plain number.
                        dpValue = Integer.valueOf(point.dpBitmap);
                        break;
                    default:
                        // Type 1 (value) and any unknown type both take dpValue.
                        dpValue = point.dpValue;
                }
                map.put(String.valueOf(point.dpId), dpValue);
            }
            return JSON.toJSONString(map);
        } catch (Exception e) {
            L.i(TAG, "transfer2Dps exception " + e.getMessage());
        }
        return null;
    }

    /**
     * 给设备添加监听器
     *
     * @param devId    设备ID
     * @param listener 监听对象
     */
    public void addMatterListener(@NonNull String devId, @NonNull ThingMatterDpCallback listener) {
        Set<ThingMatterDpCallback> listeners = mSubscribers.get(devId);
        // On the first listener for a devId, a concurrent key set is created and stored; later
        // calls reuse it.
        if (listeners == null) {
            listeners = ConcurrentHashMap.newKeySet();
            mSubscribers.put(devId, listeners);
        }
        listeners.add(listener);
    }

    /**
     * 获取dpEngine的版本号
     *
     * @return 版本号
     */
    public String getDpEngineVersion() {
        return getEngineVersion();
    }

    /**
     * 初始化
     */
    public synchronized void init() {
        if (initialized) {
            L.i(TAG, "dp engine has been initialized");
            return;
        }
        // The engine init result is only logged; the report listener is set and the flag is raised
        // even when it fails.
        int result = initThingMatterEngine();
        if (result == 0) {
            L.i(TAG, "dp engine init succeed");
        } else {
            L.e(TAG, "dp engine init failed");
        }
        result = setReportListener(mReportCallback);
        if (result == 0) {
            L.i(TAG, "set report listener succeed");
        } else {
            L.e(TAG, "set report listener failed");
        }
        // Set whatever the two native results were, so init() runs again only after release().
        initialized = true;
    }

    /**
     * 绑定上报数据监听
     */
    private int setReportListener(ThingMatterReportCallback listener) {
        // The handle is kept so release() can delete the native callback later.
        mCallbackHandle = newReportCallback(listener);
        return setDpReportListener(mCallbackHandle);
    }

    /**
     * Posts the status to each listener of the device on the main thread. When a device that
     * isTripartiteOrTyWifiMatter reports online, it also starts a connection with no callback, so
     * the node is bound and subscribed before any send.
     */
    public void onStatusChanged(String devId, boolean online) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        Set<ThingMatterDpCallback> listeners = mSubscribers.get(devId);
        if (listeners != null && !listeners.isEmpty()) {
            for (ThingMatterDpCallback listener : listeners) {
                MainThreadPoster.INSTANCE.post(() -> listener.onStatusReport(devId, online));
            }
        }
        if (online && ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId)) {
            ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                L.e(TAG, "thing matter device bean is empty, devId:" + devId);
                return;
            }
            L.i(TAG, "matter device online start initialize connection");
            // With a null callback, the outcome of this connection only appears in the log.
            initializeConnection(matterDeviceBean, null);
        }
    }

    /**
     * Requires a product id, then loads the engine file and asks the connect manager for a device
     * pointer; ConnectCallbackAdapter carries the work on from there. Only a missing product id or
     * a connection failure reaches the callback from this path.
     */
    private void initializeConnection(@NonNull ThingMatterDeviceBean matterDeviceBean, @Nullable DeviceConnectCallback callback) {
        String productId = matterDeviceBean.getThingProductId();
        if (TextUtils.isEmpty(productId)) {
            L.e(TAG, "product id is empty");
            if (callback != null) {
                callback.onFailure("3027", "product id is empty");
            }
            return;
        }
        // Returns no result, so the connection goes ahead even when the engine file is still
        // missing; subscribeMatterAttribute then returns -1, and the callback gets "3027" offline.
        setProductJson(productId);
        long nodeId = matterDeviceBean.getNodeId();
        long fabricId = matterDeviceBean.getFabricId();
        L.i(TAG, String.format("getConnectedDevicePointer: fabricId:%s;nodeId:%s", fabricId, nodeId));
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId,
                new ConnectCallbackAdapter(this, nodeId, matterDeviceBean, callback, productId, fabricId));
    }

    /**
     * Outcome of initializeConnection. onSuccess is called on the main thread, and only after the
     * attribute subscription has succeeded.
     */
    public interface DeviceConnectCallback {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }

    /**
     * 主动查询 设备最新dp点状态
     *
     * @param deviceBean 设备
     */
    public void queryDps(@NonNull DeviceBean deviceBean, @NonNull String dpsJson, @Nullable IResultCallback callback) {
        // Goes through the same path as sendDps, so the given dps JSON is converted and sent as
        // data points.
        sendDps(deviceBean, dpsJson, callback);
    }

    /**
     * 发送dps
     *
     * @param deviceBean 设备
     * @param dps        dp点Json
     */
    public void sendDps(@NonNull DeviceBean deviceBean,
                        @NonNull String dps,
                        @Nullable IResultCallback callback) {
        // Wraps the caller's callback so that every result reaches the main thread and a null
        // callback is accepted.
        IResultCallback callbackWrapper = new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                MainThreadPoster.INSTANCE.post(() -> dispatchError(callback, errorCode, errorMsg));
            }

            @Override
            public void onSuccess() {
                MainThreadPoster.INSTANCE.post(() -> dispatchSuccess(callback));

            }

            private static void dispatchSuccess(final IResultCallback callback) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            private static void dispatchError(final IResultCallback callback, final String errorCode, final String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        };

        // Checks run in this order: devId present, device discovered, Matter bean present. Each
        // failure returns "3027" without touching the engine.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            callbackWrapper.onError("3027", "matter device bean is empty");
            return;
        }
        if (!ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(deviceBean.getDevId())) {
            callbackWrapper.onError("3027", "device is offline");
            return;
        }
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(deviceBean.getDevId());
        if (matterDeviceBean == null) {
            callbackWrapper.onError("3027", "device is offline");
            return;
        }
        // A subscribed device sends at once. Otherwise the connection and subscription run first,
        // and the send happens in onSuccess.
        if (mSubscribedDeviceSet.contains(matterDeviceBean.getDevId())) {
            L.i(TAG, "current device subscribed");
            sendThingDps(deviceBean, dps, callbackWrapper, matterDeviceBean);
        } else {
            initializeConnection(matterDeviceBean, new DeviceConnectCallback() {

                @Override
                public void onSuccess() {
                    // This runs on the main thread, because SubscribeTask posts onSuccess through
                    // NotifySuccessTask.
                    sendThingDps(deviceBean, dps, callbackWrapper, matterDeviceBean);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    L.e(TAG, "get connected device pointer error:device is disconnected");
                    callbackWrapper.onError(errorCode, errorMsg);
                }
            });

        }
    }

    /**
     * Merges reported dps into the device data cache; incoming keys overwrite existing ones. A
     * missing plugin or cache manager is logged and skipped.
     */
    private void updateDataPoints(@NonNull String devId, @NonNull String dataPoints) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            L.e(TAG, "IThingDevicePlugin is null");
            return;
        }
        IThingDeviceDataCacheManager dataCacheManager = plugin.newThingDeviceDataCacheManager();
        if (dataCacheManager == null) {
            L.e(TAG, "IthingDeviceDataCacheManager is null");
            return;
        }
        // LinkedHashMap keeps the reported key order for the merge.
        LinkedHashMap<String, Object> incomingDps = JSON.parseObject(dataPoints, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> dps = dataCacheManager.getDps(devId);
        if (dps == null || incomingDps == null) {
            return;
        }
        // The merge is done in place on the map getDps returned; nothing is written back through
        // the cache manager.
        dps.putAll(incomingDps);
    }

    /**
     * Only removes the native report callback. Listeners, the bound and subscribed sets and the
     * loaded file keys are kept.
     */
    public void release() {
        unregisterMatterReportCallback();
    }

    private void unregisterMatterReportCallback() {
        // Skipped when init() never created a callback or release() already deleted it. A later
        // init() registers a new one.
        if (mCallbackHandle != 0) {
            deleteReportCallback(mCallbackHandle);
            mCallbackHandle = 0;
            initialized = false;
        }
    }

    /**
     * Unbinds a device's node from the engine. Its bound mark is removed first, so a later
     * addDeviceInfo can bind it again, even when it is offline and the native delete is skipped.
     */
    public synchronized void removeDeviceInfo(String devId) {
        ThingMatterDeviceBean matterDeviceBean = ChipControllerManager.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean == null) {
            L.e(TAG, "thing matter device bean is empty, devId:" + devId);
            return;
        }
        long nodeId = matterDeviceBean.getNodeId();
        String nodeIdStr = Long.toString(nodeId, 16);
        mBoundDeviceSet.remove(devId);
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            deleteDeviceInfo(nodeIdStr);
        } else {
            L.e(TAG, devId + " is offline");
        }

    }

    /**
     * 移除matter监听
     *
     * @param devId    设备ID
     * @param listener 监听回调
     */
    public void removeMatterListener(@NonNull String devId, @NonNull ThingMatterDpCallback listener) {
        removeDataPointChangeListener(devId, listener);
    }

    /**
     * Holds the context of one initializeConnection request until the connect manager answers. On
     * connection it binds the node unless the device is already subscribed, then runs the
     * subscription off the calling thread.
     */
    public static class ConnectCallbackAdapter implements ConnectedDeviceCallback {
        public final long nodeId;

        public final ThingMatterDeviceBean matterDeviceBean;

        public final DeviceConnectCallback callback;

        public final String productId;

        public final long fabricId;

        public final ThingMatterController controller;

        public ConnectCallbackAdapter(final ThingMatterController controller,
                                      final long nodeId,
                                      final ThingMatterDeviceBean matterDeviceBean,
                                      final DeviceConnectCallback callback,
                                      final String productId,
                                      final long fabricId) {
            this.controller = controller;
            this.nodeId = nodeId;
            this.matterDeviceBean = matterDeviceBean;
            this.callback = callback;
            this.productId = productId;
            this.fabricId = fabricId;
        }

        @Override
        public void onDeviceConnected(long devicePointer) {
            L.i(TAG, "connect device success nodeId is\uff1a " + this.nodeId);
            String devId = matterDeviceBean.getDevId();
            if (TextUtils.isEmpty(devId)) {
                if (callback != null) {
                    callback.onFailure("3027", "dev id is empty");
                }

                return;
            }

            // Subscribed devices skip binding; addDeviceInfo also skips nodes that are already
            // bound or not discovered.
            if (!controller.mSubscribedDeviceSet.contains(devId)) {
                L.i(TAG, "add matter device info");
                controller.addDeviceInfo(devId, nodeId);
            }

            // The subscription runs through ThingExecutor's excutorCallerRunsPolicy, and its
            // result reaches the callback by way of MainThreadPoster.
            ThingExecutor.getInstance().excutorCallerRunsPolicy(new SubscribeTask(this, devId));
        }

        @Override
        public void onConnectionFailure(long errorCode, String message) {
            L.e(TAG, "get connected device pointer error:device is disconnected");
            if (callback != null) {
                // The native long error code is passed on as a decimal string, e.g. 50 becomes
                // "50".
                callback.onFailure(String.valueOf(errorCode), message);
            }

        }

        /**
         * Subscribes the device's attributes. On success, the device is marked subscribed so later sends
         * skip the connect step, and the callback is notified on the main thread. On failure or an
         * exception, "3027" offline is reported.
         */
        public static class SubscribeTask implements Runnable {
            public final String devId;

            public final ConnectCallbackAdapter adapter;

            public SubscribeTask(final ConnectCallbackAdapter adapter, final String devId) {
                this.adapter = adapter;
                this.devId = devId;
            }

            @Override
            public void run() {
                try {
                    // 0 from subscribeMatterAttribute means subscribed; -1 means no engine file,
                    // and other values come from the engine.
                    if (adapter.controller.subscribeMatterAttribute(adapter.productId, adapter.nodeId) == 0) {
                        adapter.controller.mSubscribedDeviceSet.add(devId);
                        L.i(TAG, String.format("subscribe succeed: fabricId:%s;nodeId:%s", adapter.fabricId, adapter.nodeId));
                        if (adapter.callback != null) {
                            MainThreadPoster.INSTANCE.post(new NotifySuccessTask(this));
                        }
                    } else {
                        if (adapter.callback != null) {
                            MainThreadPoster.INSTANCE.post(new NotifyOfflineTask(this));
                        }

                        L.e(TAG, String.format("subscribe failure: fabricId:%s;nodeId:%s", adapter.fabricId, adapter.nodeId));
                    }
                } catch (Throwable e) {
                    L.e(TAG, "connection exception " + e);
                    if (adapter.callback != null) {
                        MainThreadPoster.INSTANCE.post(new NotifyOfflineTask(this));
                    }
                }

            }

            /**
             * Posted only when adapter.callback is non-null, so run() can call it without a check.
             */
            public static class NotifyOfflineTask implements Runnable {
                public final SubscribeTask subscribeTask;

                public NotifyOfflineTask(final SubscribeTask subscribeTask) {
                    this.subscribeTask = subscribeTask;
                }

                @Override
                public void run() {
                    subscribeTask.adapter.callback.onFailure("3027", "device is offline");
                }
            }

            /**
             * Posted only after a successful subscription with a non-null callback, so in sendDps
             * the send happens on the main thread.
             */
            public static class NotifySuccessTask implements Runnable {
                public final SubscribeTask subscribeTask;

                public NotifySuccessTask(final SubscribeTask subscribeTask) {
                    this.subscribeTask = subscribeTask;
                }

                @Override
                public void run() {
                    subscribeTask.adapter.callback.onSuccess();
                }
            }
        }
    }
}
