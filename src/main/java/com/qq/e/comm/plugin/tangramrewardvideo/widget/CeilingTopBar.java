package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class CeilingTopBar {
    public CeilingTopBar() {}
    public CeilingTopBar(android.app.Activity p0, android.widget.RelativeLayout p1, java.lang.String p2) {}
    public boolean getCountdownView() { return false; }
    public void onVideoComplete() {}
    public boolean setOnCloseClickListener(java.lang.Object p0) { return false; }
    public boolean setOnVolumeClickListener(java.lang.Object p0) { return false; }
    public void setTipText(java.lang.Object p0) {}
    public void setVolumeOn(boolean p0) {}
    public void show() {}
}
