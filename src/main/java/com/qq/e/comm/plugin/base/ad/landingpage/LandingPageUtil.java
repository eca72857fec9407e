package com.qq.e.comm.plugin.base.ad.landingpage;

public class LandingPageUtil {
    public static boolean isImmersive() { return false; }
}
