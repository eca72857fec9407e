package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdModel;

/**
 * One click on an ad: the ad, the kind of ad it was shown as, the view (target) that was clicked,
 * whether the user must confirm before an app is opened, and the reward page features it carries.
 */
public class ClickInfo {

    /**
     * What a reward ad's landing page offers for the click: the reward countdown, the retain
     * dialog, and the extra reward (toast, texts, icons, landing page order reward).
     */
    public static class RewardFeature {
        public int rewardLeftTime;
        /** Seconds. */
        public int wxNativePageCountDownTime;
        public boolean enableLandingPageRetainDialog;
        public String retainRewardCount;
        public String retainRewardUnit;
        public String retainRewardIconUrl;
        public String retainRewardButtonColor;
        public boolean hasExtraRewardFlag4;
        public boolean isExtraRewardFlag16;
        public boolean isExtraRewardFlag32;
        public int toastDuration;
        public String toastText;
        public String guideRewardText;
        public String giveRewardText;
        public String extraRewardIcon;
        public boolean isEarnedExtraReward;
        public String extraRewardUnitAndCount;
        public String landingPageClickRewardIcon;
        public String landingPageOrderRewardIcon;
        public String landingPageOrderRewardUnitAndCount;
        public String landingPageOrderGiveRewardText;
        public String landingPageOrderGuideRewardText;
        public int landingPageOrderComeBackTime;
        public String landingPageOrderDelayTips;
        public boolean isLandingPageOrdered;
    }

    public static class Builder {
        private final ClickInfo info = new ClickInfo();

        public Builder setAdType(AdType adType) {
            info.adType = adType;
            return this;
        }

        public Builder setTargetHolder(ClickTargetHolder<?> targetHolder) {
            info.targetHolder = targetHolder;
            return this;
        }

        public Builder setAdModel(AdModel adModel) {
            info.adModel = adModel;
            return this;
        }

        public Builder setNeedConfirmDialog(boolean needConfirmDialog) {
            info.needConfirmDialog = needConfirmDialog;
            return this;
        }

        public Builder setRewardFeature(RewardFeature rewardFeature) {
            info.rewardFeature = rewardFeature;
            return this;
        }

        public ClickInfo build() {
            return info;
        }
    }

    private AdType adType;
    private ClickTargetHolder<?> targetHolder;
    private RewardFeature rewardFeature;
    private AdModel adModel;
    private volatile boolean needConfirmDialog;

    public AdModel getAdModel() {
        return adModel;
    }

    /** The holder of the clicked view (the same as getTargetHolder). */
    public ClickTargetHolder getViewHolder() {
        return targetHolder;
    }

    public boolean isNeedConfirmDialog() {
        return needConfirmDialog;
    }

    public void setNeedConfirmDialog(boolean needConfirmDialog) {
        this.needConfirmDialog = needConfirmDialog;
    }

    public AdType getAdType() {
        return adType;
    }

    /** The clicked target, or null. */
    public ClickTargetHolder getTargetHolder() {
        return targetHolder;
    }

    public RewardFeature getRewardFeature() {
        return rewardFeature;
    }
}
