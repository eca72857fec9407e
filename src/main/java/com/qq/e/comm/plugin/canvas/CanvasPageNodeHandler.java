package com.qq.e.comm.plugin.canvas;

public class CanvasPageNodeHandler {
    public static int handle(java.lang.Object p0) { return 0; }
}
