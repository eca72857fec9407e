package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class EndcardServiceHandler {
    public java.lang.Object endCardBridge;
    public EndcardServiceHandler() {}
    public EndcardServiceHandler(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p1, boolean p2) {}
}
