package com.qq.e.comm.plugin.base.widget;

public class LandingPageRewardBar {
    public static com.qq.e.comm.plugin.base.widget.LandingPageRewardBar.RewardBarLayout wrap(boolean p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static class RewardBarLayout {
        public void updateRewardState(int p0) {}
    }
}
