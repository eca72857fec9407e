package com.qq.e.comm.plugin.util;

public class ViewUtil {
    public static void removeFromParent(android.widget.FrameLayout p0) {}
}
