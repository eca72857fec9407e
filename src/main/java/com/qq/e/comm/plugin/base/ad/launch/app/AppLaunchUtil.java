package com.qq.e.comm.plugin.base.ad.launch.app;

public class AppLaunchUtil {
    public static android.content.Intent getLaunchIntent(android.content.Context p0, java.lang.String p1, java.lang.Object p2, android.net.Uri p3) { return null; }
}
