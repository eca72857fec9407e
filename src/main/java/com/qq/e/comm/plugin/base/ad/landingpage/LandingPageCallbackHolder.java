package com.qq.e.comm.plugin.base.ad.landingpage;

public class LandingPageCallbackHolder {
    public static void put(int p0, com.qq.e.comm.plugin.base.ad.landingpage.JsCallback p1) {}
}
