package com.qq.e.comm.plugin.velen.event;

import org.json.JSONObject;

/**
 * Receives the offline-resource (velen) events: an event id and optional data.
 */
public interface EventListener2 {
    void onEvent(int event, JSONObject data);
}
