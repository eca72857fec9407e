package com.qq.e.comm.plugin.base.ad;

public class AntiSpamInfo {
    public boolean getInfo() { return false; }
    public java.lang.String getInfoString() { return null; }
    public java.lang.Object getTouchInfo() { return null; }
    public void onTouch(android.view.MotionEvent p0) {}
    public void setClickTime(long p0) {}
    public java.lang.String toJsonString() { return null; }
}
