package com.qq.e.comm.plugin.canvas;

public class CanvasActivityDelegate implements com.qq.e.comm.pi.ACTD {
    public CanvasActivityDelegate() {}
    public CanvasActivityDelegate(android.app.Activity p0) {}
}
