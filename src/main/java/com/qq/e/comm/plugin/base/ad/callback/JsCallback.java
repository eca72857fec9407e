package com.qq.e.comm.plugin.base.ad.callback;

public class JsCallback {
    public static java.lang.Object from(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p0) { return null; }
}
