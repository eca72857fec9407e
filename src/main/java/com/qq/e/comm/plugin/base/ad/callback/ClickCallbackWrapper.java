package com.qq.e.comm.plugin.base.ad.callback;

public class ClickCallbackWrapper {
    public static java.lang.Object wrap(com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate p0) { return null; }
}
