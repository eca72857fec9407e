package com.qq.e.tg.playable;

public class TADPlayableADListener {
    public void onError(int p0) {}
    public void onPlayableSDKInitialSuccess() {}
    public interface EventListener {
        default void onAdCloseClick(java.lang.Boolean p0) {}
        default void onAdDialogClick(java.lang.Integer p0, java.lang.Integer p1) {}
        default void onAdDialogClose(java.lang.Integer p0) {}
        default void onAdDialogShow(java.lang.Integer p0) {}
        default void onAdRewardEarned() {}
        default void onAdShowSuccess() {}
        default void onCountdown(java.lang.Long p0, java.lang.Long p1) {}
        default void onCountdownFinish() {}
        default void onPageSwitch(java.lang.Integer p0) {}
    }
    public static class PreloadPkgListener {
        public void onFailure(java.lang.String p0, int p1, java.lang.String p2) {}
        public void onSuccess(java.lang.String p0) {}
    }
}
