package com.qq.e.comm.plugin.tangramrewardvideo.handler;

public class RewardPageHandler {
    public RewardPageHandler() {}
    public RewardPageHandler(com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback p0) {}
}
