package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class WXCanvasLauncher {
    public static int launch(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p3, boolean p4) { return 0; }
}
