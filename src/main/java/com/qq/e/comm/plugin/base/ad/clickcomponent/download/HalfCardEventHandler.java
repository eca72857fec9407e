package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class HalfCardEventHandler {
    public static void handleEvent(java.lang.String p0, java.lang.String p1) {}
    public static boolean handleInvoke(com.tencent.ams.dsdk.core.DKEngine p0, java.lang.String p1, org.json.JSONObject p2, com.qq.e.comm.plugin.tangramrewardvideo.Callback p3, android.content.Context p4, com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo p5, long p6) { return false; }
}
