package com.qq.e.comm.plugin.tangramrewardvideo.controller.model;

public class EarnedReward {
    public java.lang.String adKey;
    public boolean againRewardEnabled;
    public boolean closeAdAfterReward;
    public int rewardType;
}
