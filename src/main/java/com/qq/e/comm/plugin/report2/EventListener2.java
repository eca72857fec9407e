/*
 * Receiver for numbered report events, each with an optional JSON payload.
 */
package com.qq.e.comm.plugin.report2;

import org.json.JSONObject;

public interface EventListener2 {
    void report(int eventId, JSONObject info);
}
