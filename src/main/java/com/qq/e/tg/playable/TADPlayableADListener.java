package com.qq.e.tg.playable;

/**
 * Hears how a playable ad gets ready: the ad object is made, the playable SDK started, or an
 * error code.
 */
public interface TADPlayableADListener {
    void onAdInitialSuccess();

    void onPlayableSDKInitialSuccess();

    void onError(int code);

    /** Events of a shown playable ad. */
    interface EventListener {
        default void onAdCloseClick(Boolean byUser) {}
        default void onAdDialogClick(Integer dialogType, Integer button) {}
        default void onAdDialogClose(Integer dialogType) {}
        default void onAdDialogShow(Integer dialogType) {}
        default void onAdRewardEarned() {}
        default void onAdShowSuccess() {}
        default void onCountdown(Long left, Long total) {}
        default void onCountdownFinish() {}
        default void onPageSwitch(Integer page) {}
    }

    /** Result of preloading playable packages. */
    class PreloadPkgListener {
        public void onFailure(String pkgName, int errorCode, String errorMsg) {}

        public void onSuccess(String pkgName) {}
    }
}
