package com.qq.e.comm.plugin.base.ad.callback;

public class AdClickCallbackWrapper {
    public static java.lang.Object wrap(com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p0) { return null; }
}
