package com.qq.e.comm.plugin.tangramrewardvideo;

public class RewardAdPlayInfo {
    public java.lang.Object adId;
    public java.lang.Object ecpm;
    public java.lang.Object ecpmLevel;
    public void setAdIndex(int p0) {}
}
