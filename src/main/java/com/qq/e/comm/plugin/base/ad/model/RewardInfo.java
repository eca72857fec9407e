package com.qq.e.comm.plugin.base.ad.model;

public class RewardInfo {
    public java.lang.Object activityId;
    public java.lang.Object extraRewardActivated;
    public java.lang.Object landingLotteryEnabled;
    public java.lang.Object landingPageGift;
    public java.lang.Object rewardAmount;
    public java.lang.Object rewardDesc;
    public java.lang.Object rewardIconUrl;
    public java.lang.Object rewardLeftTime;
    public java.lang.Object rewardName;
}
