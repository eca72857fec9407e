package com.qq.e.comm.plugin.util;

public class StatEventFactory {
    public static com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt build(java.lang.Object p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.stat.StatEvent create(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, boolean p1) { return null; }
    public static com.qq.e.comm.plugin.stat.StatEvent create(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.report.event.StatParam create(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.report.event.StatParam create(com.qq.e.comm.plugin.stat.StatEvent p0, org.json.JSONObject p1) { return null; }
    public static com.qq.e.comm.plugin.stat.report.StatParam create(org.json.JSONObject p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.stat.StatEvent createEvent(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, java.lang.Object p1) { return null; }
    public static java.lang.Object createStatParams(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p0, java.lang.Object p1) { return null; }
}
