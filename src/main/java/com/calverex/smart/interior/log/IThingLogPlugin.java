package com.calverex.smart.interior.log;

import java.util.Map;

/**
 * The event log plugin.
 */
public interface IThingLogPlugin {
    void event(String eventId, Map<String, Object> params);
}
