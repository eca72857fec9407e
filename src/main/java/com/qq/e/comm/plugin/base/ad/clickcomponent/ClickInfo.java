package com.qq.e.comm.plugin.base.ad.clickcomponent;

public class ClickInfo extends java.lang.String implements java.lang.CharSequence {
    public static java.lang.Object RewardInfo;
    public java.lang.String getAbId() { return null; }
    public int getActionType() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getAdData() { return null; }
    public boolean getAdInfo() { return false; }
    public boolean getAdModel() { return false; }
    public int getAdType() { return 0; }
    public java.lang.Object getChainType() { return null; }
    public boolean getClickParams() { return false; }
    public java.lang.CharSequence getDestUrl() { return null; }
    public java.lang.Object getDownloadInfo() { return null; }
    public java.lang.Object getDownloadLoader() { return null; }
    public java.lang.Object getDownloadParams() { return null; }
    public java.lang.String getEventKey() { return null; }
    public java.lang.Object getEventTarget() { return null; }
    public java.lang.Object getPairFetcher() { return null; }
    public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo.PlayPosition getPlayPosition() { return null; }
    public java.lang.String getPosId() { return null; }
    public java.lang.String getReportInfo() { return null; }
    public com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder getTargetHolder() { return null; }
    public int getTargetType() { return 0; }
    public java.lang.CharSequence getTemplateData() { return null; }
    public java.lang.String getTraceId() { return null; }
    public java.lang.Object getUrlProcessor() { return null; }
    public boolean getViewHolder() { return false; }
    public boolean isHandled() { return false; }
    public boolean isLiteChainEnabled() { return false; }
    public boolean isNeedConfirmDialog() { return false; }
    public boolean isWxJumpEnabled() { return false; }
    public void setCallbackWrapper(java.lang.Object p0) {}
    public void setClickCallback(java.lang.Object p0) {}
    public void setClickTime(long p0) {}
    public void setJsCallback(java.lang.Object p0) {}
    public boolean setLandingPageCallback(com.qq.e.comm.plugin.base.ad.callback.LandingPageCallbackAdapter p0) { return false; }
    public void setNeedConfirmDialog(boolean p0) {}
    public void setUrlProcessor(com.qq.e.comm.plugin.base.ad.clickcomponent.url.DownloadUrlProcessor p0) {}
    public static class ActData {
        public ActData() {}
        public ActData(java.lang.String p0, java.lang.Object p1, java.lang.String p2) {}
    }
    public static class ActionParams {
        public void setActionIndex(int p0) {}
        public void setEnableJump(boolean p0) {}
        public void setFromDynamic(boolean p0) {}
        public void setFromRewardAd(boolean p0) {}
        public void setJumpType(int p0) {}
    }
    public static class ActionType {
        public ActionType() {}
        public ActionType(int p0) {}
    }
    public static class AdIdentity {
        public AdIdentity() {}
        public AdIdentity(com.qq.e.comm.plugin.base.ad.AdType p0, java.lang.String p1, java.lang.String p2) {}
        public AdIdentity(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) {}
    }
    public static class AdInfo {
    }
    public static class AdParams {
        public AdParams() {}
        public AdParams(com.qq.e.comm.plugin.base.ad.AdType p0, long p1, int p2) {}
    }
    public static class Builder {
    }
    public static class ClickData {
        public java.lang.Object autoTriggered;
        public java.lang.Object extraRewardCount;
        public java.lang.Object extraRewardDesc;
        public java.lang.Object extraRewardName;
        public java.lang.Object extraRewardToken;
        public java.lang.Object extraRewardType;
        public java.lang.Object fromDialogLeftButton;
        public java.lang.Object fromEndCountdown;
        public java.lang.Object playedTime;
        public java.lang.Object rewardStatus;
    }
    public static class ClickParams {
        public ClickParams() {}
        public ClickParams(boolean p0, int p1, int p2, boolean p3, int p4, java.lang.Object p5, java.lang.Object p6) {}
    }
    public static class ClickType {
        public ClickType() {}
        public ClickType(int p0) {}
    }
    public static class ClickTypeData {
        public ClickTypeData() {}
        public ClickTypeData(int p0) {}
    }
    public static class DownloadInfo {
    }
    public static class DownloadParams {
    }
    public static class ExtraInfo {
    }
    public static class Info {
        public Info() {}
        public Info(java.lang.String p0, int p1, java.lang.String p2) {}
    }
    public static class PlayPosition {
        public java.lang.Object muted;
        public PlayPosition() {}
        public PlayPosition(boolean p0, int p1, int p2, java.lang.String p3, long p4, java.lang.String p5, java.lang.String p6) {}
        public int getCurrentPosition() { return 0; }
        public java.lang.Object getPosition() { return null; }
    }
    public static class Position {
    }
    public static class ReportInfo {
        public ReportInfo() {}
        public ReportInfo(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {}
    }
    public static class RewardFeature {
        public boolean enableLandingPageRetainDialog;
        public java.lang.Object extraRewardIcon;
        public java.lang.Object extraRewardUnitAndCount;
        public java.lang.Object giveRewardText;
        public java.lang.Object guideRewardIcon;
        public java.lang.Object guideRewardText;
        public boolean hasExtraRewardFlag4;
        public boolean isEarnedExtraReward;
        public boolean isExtraRewardFlag16;
        public boolean isExtraRewardFlag32;
        public boolean isLandingPageOrdered;
        public java.lang.Object landingPageClickRewardIcon;
        public java.lang.Object landingPageOrderComeBackTime;
        public java.lang.Object landingPageOrderDelayTips;
        public java.lang.Object landingPageOrderGiveRewardText;
        public java.lang.Object landingPageOrderGuideRewardText;
        public java.lang.Object landingPageOrderRewardIcon;
        public java.lang.Object landingPageOrderRewardUnitAndCount;
        public java.lang.Object landingPageRewardEnabled;
        public java.lang.Object landingPageRewarded;
        public java.lang.Object retainRewardButtonColor;
        public java.lang.Object retainRewardCount;
        public java.lang.Object retainRewardIconUrl;
        public java.lang.Object retainRewardUnit;
        public java.lang.Object rewardLeftTime;
        public java.lang.Object rewardStuff;
        public java.lang.Object toastDuration;
        public java.lang.Object toastText;
        public java.lang.Object toastTime;
        public java.lang.Object wxNativePageCountDownTime;
    }
    public static class RewardInfo {
    }
    public static class SourceInfo {
        public SourceInfo() {}
        public SourceInfo(int p0) {}
    }
    public static class TrackInfo {
    }
}
