package com.qq.e.comm.plugin.base.widget.dialog;

public interface RewardBarListener {
    default boolean bindAd(com.qq.e.comm.plugin.base.ad.landingpage.BaseAdPageView p0) { return false; }
    default boolean canShowAd(com.qq.e.comm.plugin.base.ad.landingpage.model.AdInfo p0) { return false; }
    default long getDelay() { return 0L; }
    default long getDuration() { return 0L; }
    default long getRemainingTime() { return 0L; }
    default void onComplete() {}
    default void onDestroy() {}
    default void onPause() {}
    default void onResume() {}
    default void onRewardPause() {}
    default void onStart() {}
    default void onTimeChanged(int p0) {}
    default void onVisibilityChanged(boolean p0) {}
    default boolean onWillCloseLandingPage(com.qq.e.comm.plugin.base.ad.landingpage.BaseAdPageView p0) { return false; }
    default void refreshRewardState() {}
    default void restartCountDown() {}
    default void resumeTimer() {}
    default void setCountdownOnBackground(boolean p0) {}
    default void stopTimer() {}
    default void updateClickRewardUI() {}
    default void updateOrderReward(int p0) {}
    default void updateOrderRewardUI(int p0) {}
    default void updateTitle() {}
    public static class RetainDialog {
        public RetainDialog() {}
        public RetainDialog(android.content.Context p0) {}
        public void dismiss() {}
        public boolean isShowing() { return false; }
        public com.qq.e.comm.plugin.base.widget.RewardBarData.RewardHolder show(com.qq.e.comm.plugin.base.widget.RewardBarData.RewardHolder p0, com.qq.e.comm.plugin.base.ad.landingpage.BaseAdPageView p1, com.qq.e.comm.plugin.base.widget.dialog.LandingPageRewardBar p2) { return null; }
    }
    public interface RewardCallback {
    }
    public static class RewardHolder extends com.qq.e.comm.plugin.base.widget.RewardBarData.RewardHolder {
    }
    public static class RewardInfo {
    }
}
