package com.qq.e.comm.plugin.webview.adevent;

public class ADLifeEvent {
    public ADLifeEvent() {}
    public ADLifeEvent(java.lang.String p0, java.lang.Object p1) {}
    public java.lang.String getEventName() { return null; }
    public java.lang.String getName() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getType() { return null; }
}
