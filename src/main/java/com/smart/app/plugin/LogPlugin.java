package com.smart.app.plugin;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.Map;

/**
 * The app's event log: each event goes to the log with its parameters.
 */
public class LogPlugin implements IThingLogPlugin {
    private static final String TAG = "event";

    @Override
    public void event(String eventId, Map<String, Object> params) {
        L.i(TAG, eventId + " " + JSON.toJSONString(params));
    }
}
