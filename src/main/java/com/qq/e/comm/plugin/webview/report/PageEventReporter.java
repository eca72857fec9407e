package com.qq.e.comm.plugin.webview.report;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.ExposureUrlUtil;
import com.qq.e.comm.plugin.util.ReportUrlSender;
import com.qq.e.comm.plugin.util.UrlParamUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Reports the life of an ad's landing page to the ad's report url: each event is one GET of that
 * url (time macros filled in) with the event code as "event", the page url it happened on as
 * "url" (left out when empty) and the milliseconds since the click that opened the page as
 * "cost_time".
 */
public class PageEventReporter {

    public static final int EVENT_PAGE_STARTED = 1;
    public static final int EVENT_PAGE_FINISHED = 2;
    public static final int EVENT_RECEIVED_ERROR = 3;
    public static final int EVENT_PAUSE = 4;
    public static final int EVENT_CLOSE = 5;
    public static final int EVENT_DESTROY = 6;

    private final String reportUrl;
    private final long clickStartTime;

    /**
     * @param reportUrl      the ad's landing-page report url
     * @param clickStartTime the time (System.currentTimeMillis) of the click that opened the page
     */
    public PageEventReporter(String reportUrl, long clickStartTime) {
        this.reportUrl = reportUrl;
        this.clickStartTime = clickStartTime;
    }

    /** Sends the event; nothing is sent without a report url. */
    public void report(String pageUrl, final int event) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        String url = ExposureUrlUtil.replaceMacros(reportUrl);
        url = UrlParamUtil.replaceParam(url, "event", String.valueOf(event));
        if (!TextUtils.isEmpty(pageUrl)) {
            url = UrlParamUtil.replaceParam(url, "url", pageUrl);
        }
        url = UrlParamUtil.replaceParam(url, "cost_time", String.valueOf(System.currentTimeMillis() - clickStartTime));
        ReportUrlSender.send(url, new ReportUrlSender.Callback() {
            @Override
            public void onSuccess() {
                GDTLogger.d("PageEventReporter: event " + event + " reported");
            }

            @Override
            public void onFail(int ec) {
                GDTLogger.w("PageEventReporter: event " + event + " not reported, code " + ec);
            }
        });
    }
}
