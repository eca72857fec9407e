package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.RetryInfo;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Stat events of ad clicks, sent through StatTracer with the click's details as parameters.
 */
public class ClickEventReporter {

    /** A click CGI retry event (4000002 given up, 4000003 succeeded) of the stored click. */
    public static void reportRetryEvent(int eventId, RetryInfo info) {
        JSONObject params = new JSONObject();
        if (info != null) {
            try {
                params.put("traceid", info.getTraceId());
                params.put("aid", info.getAid());
                params.put("retry_count", info.getRetryCount());
                params.put("cost_time", info.getCostTime());
                params.put("report_type", info.getReportType());
                params.put("click_type", info.getClickType());
                params.put("load_type", info.getLoadType());
            } catch (Exception e) {
                GDTLogger.e("reportRetryEvent params", e);
            }
        }
        StatTracer.trackEvent(eventId, 0, null, params);
    }

    /** An event of the click chain about the given click. */
    public static void report(int eventId, ClickInfo info) {
        StatTracer.trackEvent(eventId, 0, StatEventFactory.create(info, false), null);
    }

    /** Same as report: an event of the click chain (e.g. 133016 a preloaded page was used). */
    public static void reportEvent(int eventId, ClickInfo info) {
        report(eventId, info);
    }

    /** The event with a status and a sub code (-1 when not known). */
    public static void reportWithStatus(int eventId, ClickInfo info, int status, int code) {
        StatTracer.trackEvent(eventId, 0, StatEventFactory.create(info, false), params("status", status, "code", code));
    }

    /** The event with the time it took, in ms. */
    public static void reportCost(int eventId, ClickInfo info, long costMs) {
        StatTracer.trackEvent(eventId, 0, StatEventFactory.create(info, false), params("cost_time", costMs, null, null));
    }

    /** A click that could not be carried out: status (negative), where, and the error code. */
    public static void reportFailure(ClickInfo info, int status, String where, int errorCode) {
        GDTLogger.w("click failed at " + where + ": " + status + "/" + errorCode);
        reportResult(info, status, where, errorCode);
    }

    /** How a node of the chain ended the click: status (0 ok, negative an error), node name and code. */
    public static void reportResult(ClickInfo info, int status, String node, int code) {
        JSONObject p = params("status", status, "code", code);
        try {
            p.put("node", node);
        } catch (Exception e) {
            GDTLogger.e("reportResult params", e);
        }
        StatTracer.trackEvent(status < 0 ? 133001 : 133000, 0, StatEventFactory.create(info, false), p);
    }

    private static JSONObject params(String k1, Object v1, String k2, Object v2) {
        JSONObject p = new JSONObject();
        try {
            p.put(k1, v1);
            if (k2 != null) {
                p.put(k2, v2);
            }
        } catch (Exception e) {
            GDTLogger.e("click event params", e);
        }
        return p;
    }
}
