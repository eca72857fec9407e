/*
 * Listener for reported events, registered via PushSdk.addEventCallback and given name and
 * parameters.
 */
package com.lordaren.push.report;

import java.util.Map;

public interface EventCallback {
    void onEvent(Object param, String name, Map<String, Object> params);
}
