package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

public class EndCardVideoService {
    public java.lang.Object endCardVideoService;
    public EndCardVideoService() {}
    public EndCardVideoService(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p1, boolean p2) {}
    public boolean isPageReady() { return false; }
}
