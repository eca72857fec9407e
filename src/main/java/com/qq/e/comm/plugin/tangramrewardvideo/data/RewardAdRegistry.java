package com.qq.e.comm.plugin.tangramrewardvideo.data;

public class RewardAdRegistry {
    public static boolean isRegistered(java.lang.String p0) { return false; }
}
