package com.qq.e.comm.plugin.tangramrewardvideo.controller;

public class ExtraRewardPageHelper {
    public void onAppOpened(com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController p0, boolean p1) {}
    public void onPageExpTime(long p0, com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController p1, boolean p2) {}
    public void onPageResult(boolean p0, boolean p1, com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController p2, boolean p3) {}
}
