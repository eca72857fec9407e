package com.qq.e.comm.plugin.base.ad.model;

public class InteractiveInfo {
    public java.lang.Object getAutoCalibrateDirection() { return null; }
    public java.lang.Object getBackColor() { return null; }
    public java.lang.Object getBannerBackgroundColor() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo.BonusInfo getBonusInfo() { return null; }
    public java.lang.String getCoverUrl() { return null; }
    public java.lang.Object getDailyMaxScrollTimes() { return null; }
    public java.lang.CharSequence getDesc() { return null; }
    public int getDisableDelay() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo.EasterEggInfo getEasterEggInfo() { return null; }
    public int getEasterEggState() { return 0; }
    public int getEnableDelay() { return 0; }
    public int getFlipTriggerAngle() { return 0; }
    public int getFlipTriggerBackAngle() { return 0; }
    public java.lang.Object getFrontColor() { return null; }
    public java.lang.String getGestureColor() { return null; }
    public int getGestureStrokeWidth() { return 0; }
    public java.lang.String getGuideImageUrl() { return null; }
    public java.lang.Object getHasPopupWindow() { return null; }
    public java.lang.Object getHeartColor() { return null; }
    public java.lang.Object getHintText() { return null; }
    public java.io.File getIconBackUrl() { return null; }
    public java.lang.String getIconZipUrl() { return null; }
    public java.lang.String getImageUrl() { return null; }
    public java.lang.Object getInteractiveMode() { return null; }
    public int[] getInteractiveModes() { return null; }
    public boolean getInteractiveState() { return false; }
    public int getInteractiveType() { return 0; }
    public java.lang.Object getIntervalCount() { return null; }
    public java.lang.Object getJumpDirection() { return null; }
    public java.lang.Object getJumpRadian() { return null; }
    public java.lang.Object getJumpRate() { return null; }
    public java.lang.Object getJumpText() { return null; }
    public int getLongPressAreaExpand() { return 0; }
    public java.lang.Object getLongPressDuration() { return null; }
    public java.lang.CharSequence getMainText() { return null; }
    public int getMaxDegree() { return 0; }
    public int getMinDegree() { return 0; }
    public float getReverseAngle() { return 0f; }
    public java.lang.Object getReverseRotationThreshold() { return null; }
    public java.lang.Object getRollbackAnimation() { return null; }
    public java.lang.Object getRotationThreshold() { return null; }
    public java.lang.CharSequence getScreenImageUrl() { return null; }
    public java.lang.Object getShakeCircleBgColor() { return null; }
    public int getShakeCount() { return 0; }
    public java.lang.Object getShakeDirectCombine() { return null; }
    public int getShakeFactorX() { return 0; }
    public int getShakeFactorY() { return 0; }
    public int getShakeFactorZ() { return 0; }
    public java.lang.Object getShakeIconAnimationType() { return null; }
    public java.lang.CharSequence getShakeIconUrl() { return null; }
    public int getShakeIconZoomFactor() { return 0; }
    public java.lang.Object getShakeSampleRate() { return null; }
    public int getShakeThreshold() { return 0; }
    public java.lang.Object getShakeTimeDuration() { return null; }
    public int getShakeValue() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.GestureSlideConfig getSlideGestureConfig() { return null; }
    public int getSlideMode() { return 0; }
    public float getSlopeAngle() { return 0f; }
    public float getSlopeReverseAngle() { return 0f; }
    public int getStatusCode() { return 0; }
    public java.lang.String getStrokeColor() { return null; }
    public float getStrokeWidth() { return 0f; }
    public java.lang.CharSequence getSubText() { return null; }
    public java.lang.CharSequence getSubTitle() { return null; }
    public float getTargetAngle() { return 0f; }
    public java.lang.CharSequence getThemeColor() { return null; }
    public java.lang.CharSequence getTitle() { return null; }
    public int getTrackWidth() { return 0; }
    public int getTwistTriggerAngle() { return 0; }
    public int getTwistTriggerBackAngle() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getType() { return null; }
    public java.lang.String getVinylImageUrl() { return null; }
    public boolean isDelayEnabled() { return false; }
    public boolean isDelayJump() { return false; }
    public boolean isFeedbackEnabled() { return false; }
    public boolean isGestureVisible() { return false; }
    public boolean isMultiClick() { return false; }
    public boolean isShowStroke() { return false; }
    public boolean isStrokeEnabled() { return false; }
    public boolean isVibrateEnabled() { return false; }
    public boolean needDelay() { return false; }
    public boolean needDelayClick() { return false; }
    public boolean needDelayFinish() { return false; }
    public boolean needDelayJump() { return false; }
    public boolean needStartDelay() { return false; }
    public static class AnimationInfo {
        public void buildPlayInfo(java.lang.String p0, boolean p1) {}
        public com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo getPlayInfo() { return null; }
    }
    public static class BonusInfo {
        public long autoJumpDelay;
        public java.lang.CharSequence bonusTips;
        public int jumpMode;
    }
    public static class EasterEggInfo {
        public java.lang.Object autoJumpDelay;
        public int endCardType;
        public java.lang.Object iconUrl;
        public java.lang.CharSequence jumpTips;
    }
    public static class PlayInfoLoader {
        public com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo getPlayInfo() { return null; }
    }
}
