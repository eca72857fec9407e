package com.qq.e.comm.plugin.base.ad.launch.intent;

public class LaunchIntentFactory {
    public static android.content.Intent createDeeplinkIntent(java.lang.String p0, java.lang.String p1, boolean p2) { return null; }
    public static android.content.Intent createLaunchIntent(android.content.Context p0, java.lang.String p1, java.lang.String p2, android.net.Uri p3) { return null; }
}
