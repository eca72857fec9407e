package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public class RequestUtils {
    public static void showQuickAppDialog(android.view.View p0, java.lang.String p1, org.json.JSONObject p2) {}
    public static class LandingPageAppLaunchListener {
    }
}
