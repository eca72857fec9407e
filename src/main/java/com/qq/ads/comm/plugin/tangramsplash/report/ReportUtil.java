package com.qq.ads.comm.plugin.tangramsplash.report;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;

/**
 * Reports of the splash widgets' material loading (icons of the customized twist and flip ads).
 */
public final class ReportUtil {
    /** Result of loading a widget's icon material; the reason is "none" on success. */
    public static final int EVENT_ICON_LOAD_RESULT = 1310470;

    private ReportUtil() {
    }

    /** The event part of a report: the ad's pos id, cl and trace id (empty for a null ad). */
    public static StatEvent createReportInfo(AdData adData) {
        StatEvent event = new StatEvent();
        if (adData != null) {
            event.setPosId(adData.getPosId());
            event.setCl(adData.getCl());
            event.setTraceId(adData.getTraceId());
        }
        return event;
    }

    public static void reportLoadResult(StatEvent event, String reason) {
        StatParams params = new StatParams();
        params.put("reason", reason);
        params.put("success", "none".equals(reason) ? "1" : "0");
        StatTracer.trackEvent(EVENT_ICON_LOAD_RESULT, 0, event, params);
    }
}
