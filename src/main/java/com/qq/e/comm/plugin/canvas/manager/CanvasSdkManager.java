package com.qq.e.comm.plugin.canvas.manager;

public class CanvasSdkManager {
    public static com.qq.e.comm.plugin.canvas.manager.CanvasSdkManager getInstance() { return null; }
    public void init(android.content.Context p0, java.lang.Object p1) {}
    public static class InitListener {
    }
}
