package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class RewardAdTangramHandler {
    public RewardAdTangramHandler() {}
    public RewardAdTangramHandler(com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage p0) {}
}
