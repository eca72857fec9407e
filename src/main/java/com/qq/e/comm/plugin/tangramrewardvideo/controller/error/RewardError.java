package com.qq.e.comm.plugin.tangramrewardvideo.controller.error;

public class RewardError extends com.qq.e.comm.plugin.tangramrewardvideo.dynamic.model.RewardError {
    public RewardError() {}
    public RewardError(int p0, java.lang.String p1) {}
    public RewardError(int p0, int p1, java.lang.String p2) {}
    public int getErrorCode() { return 0; }
    public java.lang.String getErrorMessage() { return null; }
}
