package com.qq.e.comm.plugin.tangramrewardvideo.controller.model;

public class RewardError {
    public RewardError() {}
    public RewardError(int p0, java.lang.String p1) {}
    public com.qq.e.comm.plugin.base.ad.model.AdData getErrorCode() { return null; }
    public com.qq.e.comm.plugin.monitor.param.StatParam getSubErrorCode() { return null; }
}
