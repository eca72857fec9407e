package com.qq.e.comm.plugin.webview.report;

public class PageEventReporter {
    public static final int EVENT_CLOSE = 19876;
    public static final int EVENT_DESTROY = 78088;
    public static final int EVENT_PAGE_FINISHED = 32111;
    public static final int EVENT_PAGE_STARTED = 24485;
    public static final int EVENT_PAUSE = 86027;
    public static final int EVENT_RECEIVED_ERROR = 50978;
    public PageEventReporter() {}
    public PageEventReporter(java.lang.String p0, long p1) {}
    public void report(java.lang.String p0, int p1) {}
}
