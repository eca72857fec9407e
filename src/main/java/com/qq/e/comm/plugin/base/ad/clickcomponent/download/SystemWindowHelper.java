package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class SystemWindowHelper {
    public static boolean canShowJumpoutRewardView(java.lang.Object p0) { return false; }
    public static org.json.JSONObject jumpToMarket(java.lang.String p0, java.lang.Object p1, boolean p2, int p3, java.lang.String p4) { return null; }
    public void startMarketDownload(android.content.Context p0, org.json.JSONObject p1, boolean p2, int p3, java.lang.Object p4) {}
}
