package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Counters of the click launcher (10001 a click started, 10002 with the time it took) and errors
 * met on the way, sent as stat events.
 */
public class ClickReporter {

    /** Counts one occurrence of the event. */
    public static void record(long eventId) {
        StatTracer.trackEvent((int) eventId, 1, null);
    }

    /** The event with the time it took, in ms. */
    public static void recordCost(long eventId, long costMs) {
        JSONObject params = new JSONObject();
        try {
            params.put("cost_time", costMs);
        } catch (Exception e) {
            GDTLogger.e("recordCost params", e);
        }
        StatTracer.trackEvent((int) eventId, 0, null, params);
    }

    /** An error of the given kind (e.g. "landingPageError") and reason. */
    public static void reportError(String type, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("reason", reason);
        } catch (Exception e) {
            GDTLogger.e("reportError params", e);
        }
        GDTLogger.w("click error " + type + ": " + reason);
        StatTracer.trackEvent(4000001, 0, null, params);
    }
}
