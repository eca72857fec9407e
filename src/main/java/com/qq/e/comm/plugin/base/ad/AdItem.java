package com.qq.e.comm.plugin.base.ad;

public class AdItem extends com.qq.e.comm.plugin.base.ad.AntiSpamInfo {
    public static void appendParams(org.json.JSONObject p0) {}
    public static void fillExtraParams(org.json.JSONObject p0) {}
    public java.lang.Object getClickArea() { return null; }
    public java.lang.Object getClickInfo() { return null; }
    public java.lang.String getReportInfo() { return null; }
    public java.lang.Object getViewInfo() { return null; }
    public void onExposure(java.lang.ref.WeakReference<android.view.View> p0) {}
    public void reportExposure(int p0, com.qq.e.comm.plugin.base.ad.AdItem p1) {}
    public void setClickTime(long p0) {}
    public void setTimestamp(long p0) {}
    public java.lang.String toJson() { return null; }
    public java.lang.String toJsonString() { return null; }
}
