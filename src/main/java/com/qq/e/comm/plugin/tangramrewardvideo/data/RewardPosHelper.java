package com.qq.e.comm.plugin.tangramrewardvideo.data;

public class RewardPosHelper {
    public static boolean isCloseCallbackDisabled(java.lang.String p0) { return false; }
    public static boolean isClosePageDirectly(java.lang.String p0) { return false; }
    public static boolean isDynamicFilterEnabled(java.lang.String p0) { return false; }
    public static boolean shouldReleaseAd(java.lang.String p0) { return false; }
}
