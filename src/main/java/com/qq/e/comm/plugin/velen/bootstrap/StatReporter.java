/*
 * Passes each Velen event id and its JSON data to StatTracer.trackEvent, with null as the second
 * argument.
 */
package com.qq.e.comm.plugin.velen.bootstrap;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.event.EventListener2;

import org.json.JSONObject;

public class StatReporter implements EventListener2 {
    @Override
    public void onEvent(int event, JSONObject data) {
        StatTracer.trackEvent(event, null, data);
    }
}
