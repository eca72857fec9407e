package com.qq.e.comm.plugin.base.widget;

public class RewardBarData {
    public static final java.lang.CharSequence REWARDED_TEXT = null;
    public interface RewardCallback {
    }
    public static class RewardHolder {
        public java.lang.Object remainingTime;
        public java.lang.Object timer;
        public java.lang.Object getRewardText() { return null; }
        public int getUiPattern() { return 0; }
        public boolean isRewarded() { return false; }
        public void setCallback(com.qq.e.comm.plugin.base.widget.dialog.LandingPageRewardBar p0) {}
        public boolean supportRetainDialog() { return false; }
    }
    public static class RewardInfo {
        public java.lang.Object iconUrl;
        public boolean rewarded;
        public java.lang.Object getRewardText() { return null; }
    }
}
