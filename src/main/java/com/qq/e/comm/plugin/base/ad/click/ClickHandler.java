package com.qq.e.comm.plugin.base.ad.click;

public class ClickHandler {
    public static void handleClick(android.view.View p0, com.qq.e.comm.plugin.base.ad.model.AdItem p1, java.lang.String p2, java.lang.Object p3, int p4, int p5) {}
}
