package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public class FloatingAdView {
    public FloatingAdView() {}
    public FloatingAdView(android.app.Activity p0, android.widget.RelativeLayout p1) {}
    public void bindController(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.VideoController p0) {}
    public boolean getContentView() { return false; }
    public void setActive(boolean p0) {}
    public void setStatEvent(com.qq.e.comm.plugin.stat.StatEvent p0) {}
    public void setState(int p0) {}
    public void setVisibility(int p0) {}
}
