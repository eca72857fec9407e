package com.qq.e.comm.plugin.canvas;

public class HalfScreenActivityDelegate implements com.qq.e.comm.pi.ACTD {
    public HalfScreenActivityDelegate() {}
    public HalfScreenActivityDelegate(android.app.Activity p0) {}
}
