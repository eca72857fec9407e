package com.qq.e.comm.plugin.tangramrewardvideo.handler;

public class RewardCloseHandler {
    public RewardCloseHandler() {}
    public RewardCloseHandler(com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback p0, java.lang.Object p1) {}
    public boolean isRewardReady() { return false; }
    public static class CloseListener {
    }
}
