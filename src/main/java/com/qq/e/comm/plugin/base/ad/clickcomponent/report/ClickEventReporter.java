package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.plugin.base.ad.clickcomponent.download.RetryInfo;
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
}
