/*
 * Callback receiving a tracking notification with a state event, parameter map and event name.
 */
package com.lordaren.push.report;

import java.util.Map;

public interface ExposeCallback {
    void onTrack(Object param, String stateEvent, Map<String, Object> params, String eventName);
}
