package com.qq.e.comm.plugin.tangramsplash.order;

public class SplashOrderHelper {
    public static boolean isSpecialOrder(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return false; }
}
