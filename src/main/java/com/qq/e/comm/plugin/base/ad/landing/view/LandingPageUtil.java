package com.qq.e.comm.plugin.base.ad.landing.view;

public class LandingPageUtil {
    public static int getSystemUiVisibility(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.HalfCardController.HalfCardView p0) { return 0; }
    public static void setFitsSystemWindows(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.HalfCardController.HalfCardView p0, boolean p1) {}
    public static void setSystemUiVisibility(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.HalfCardController.HalfCardView p0, int p1, android.view.Window p2) {}
}
