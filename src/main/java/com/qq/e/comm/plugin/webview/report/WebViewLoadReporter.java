package com.qq.e.comm.plugin.webview.report;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;

/**
 * Stat of a step in opening an ad's landing web view (the step is the stat id), with the
 * milliseconds since the click that opened the page as its value.
 */
public class WebViewLoadReporter {

    public static void report(int eventId, long clickStartTime, String posId) {
        long cost = clickStartTime > 0 ? System.currentTimeMillis() - clickStartTime : 0;
        StatTracer.trackEvent(eventId, (int) Math.max(0, Math.min(Integer.MAX_VALUE, cost)),
                new StatEvent().setPosId(posId));
    }
}
