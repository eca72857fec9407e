package com.qq.e.comm.plugin.tangramsplash.resource;

public class SplashResourceChecker {
    public static boolean checkImageAnimationImageList(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return false; }
}
