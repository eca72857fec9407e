/*
 * Drives one native banner ad slot identified by nativePoint. On attach, it asks NativeAdLoader
 * for a cached ad, and when the callback returns one, it binds the ad's asset and media view to
 * the attached view. The two listener fields are created with the presenter and are handed to the
 * view during binding. Their callbacks are mostly forwarded through reportEventWith, which tags
 * each payload with native_point, while a few callbacks are left empty. The ad last shown is kept
 * in nativeResponse so that a click can be recorded on it.
 */
package com.lordaren.push.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valnodex.view.BannerNativeView;

import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter;
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo;
import com.lordaren.push.ad2.FlutterEventSender;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.log.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BannerAdPresenter extends AdViewPresenter<BannerNativeView> {
    /**
     * Slot id passed to NativeAdLoader.obtain and added to every reported event as native_point.
     */
    public final int nativePoint;
    /**
     * Ad last accepted by showAsset, whose clicked flag the click listener sets; it stays null
     * until an ad arrives while a view is attached.
     */
    public NativeAdLoader.CachedAd nativeResponse;

    public BannerAdPresenter(int nativePoint) {
        this.nativePoint = nativePoint;
    }

    /**
     * Adds nothing to the base detach: nativeResponse and both listeners remain set after the view
     * is cleared.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void onAttached() {
        bindAd();
    }

    /** Gets this position's ad and shows it; views with another ad source override it. */
    public void bindAd() {
        // showAsset re-checks view, so a callback that arrives after detach does nothing.
        NativeAdLoader.obtain(cachedAd -> showAsset(cachedAd), nativePoint);
    }

    public final void showAsset(NativeAdLoader.CachedAd cachedAd) {
        new StringBuilder().append("========AdNativeControl.getAsset===").append(view);
        // Both the view and the ad must be present. nativeResponse is stored even when the ad has
        // no asset, and in that case nothing is bound.
        if (view != null && cachedAd != null) {
            this.nativeResponse = cachedAd;
            TMENativeAdAsset asset = cachedAd.asset;
            if (asset != null) {
                cachedAd.markExpired();
                // The video is muted only when the cached ad is reusable. It never shows progress,
                // replays automatically and does not take audio focus.
                TMEMediaOption.Builder optionBuilder = new TMEMediaOption.Builder()//
                        .showProgress(false)//
                        .autoReplay(true)//
                        .playWithAudioFocus(false)//
                        .detailPageMute(true)//
                        .videoMute(cachedAd.reusable);
                Logger2.d("MethodChannelControl", "显示广告：" + asset.getADType());
                // This is where eventListener and videoListener are handed to the view, with the
                // asset and the media view respectively.
                view.bindAdAsset(asset, eventListener);
                view.bindMediaView(asset, optionBuilder.build(), videoListener);

            }

        }
    }


    public void reportEvent(@NonNull String eventType) {
        reportEventWith(eventType, null);
    }


    public void reportEventWith(@NonNull String eventType, @Nullable Map<String, Object> data) {
        // Callers may pass null, and a fresh map is then made so native_point can still be added;
        // a map the caller passes is modified in place.
        if (data == null) {
            data = new HashMap<>(1);
        }
        data.put("native_point", nativePoint);
        FlutterEventSender.sendNativeEvent(eventType, data);
    }

    /**
     * Error payloads carry ErrorCode, ErrorMsg and native_point and are sent as onAdError; the ad
     * listener and the video listener both route their errors here.
     */
    public void reportError(int code, @NotNull String msg) {
        Map<String, Object> data = new HashMap<>(3);
        data.put("ErrorCode", code);
        data.put("ErrorMsg", msg);
        reportEventWith("onAdError", data);
    }

    // 广告事件回调
    public final TMENativeAdEventListenerAdapter eventListener = new TMENativeAdEventListenerAdapter() {

        @Override
        public void onADShow() {
            reportEvent("onADShow");
        }

        @Override
        public void onADClick() {
            // The click is recorded on the ad last shown, when there is one, before the event is
            // reported.
            if (nativeResponse != null) {
                nativeResponse.clicked = true;
            }
            reportEvent("onADClick");
        }

        @Override
        public void onAdJumpActionCall(AdJumpActionInfo actionInfo) {
            // Only a jump action with status 3 is reported, as onLandingPageReward; every other
            // status is dropped.
            if (actionInfo.getStatus() == 3) {
                reportEvent("onLandingPageReward");
            }
        }

        @Override
        public void onCloseClick() {
            reportEvent("onCloseAd");
        }

        @Override
        public void onADError(@NotNull AdError adError) {
            reportError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onReward() {
            reportEvent("onReward");
        }

        @Override
        public void onEndcardExpose() {
            reportEvent("onEndcardExpose");
        }

        @Override
        public void onEndcardComplete() {
            reportEvent("onEndcardComplete");
        }

        @Override
        public void onCloseDialogCancelClick() {
            reportEvent("onCloseDialogCancelClick");
        }

        @Override
        public void onCloseDialogConfirmClick() {
            reportEvent("onCloseDialogConfirmClick");
        }

        // The mid-card callbacks and the volume callback are left empty, so they send nothing.
        @Override
        public void onMidcardExpose() {

        }

        @Override
        public void onMidcardHide() {

        }

        @Override
        public void onADLongClick() {
            reportEvent("onADLongClick");
        }

        @Override
        public void onVideoVolumeChanged(boolean isSilence) {
        }
    };


    // 视频播放回调
    public final TMEVideoListener videoListener = new TMEVideoListener() {
        @Override
        public void onVideoLoad() {
            reportEvent("onVideoLoad");
        }

        @Override
        public void onVideoAdStartPlay() {
            reportEvent("onVideoAdStartPlay");
        }

        @Override
        public void onVideoResume() {
            reportEvent("onVideoResume");
        }

        @Override
        public void onVideoAdPaused() {
            reportEvent("onVideoAdPaused");
        }

        @Override
        public void onVideoAdComplete() {
            reportEvent("onVideoAdComplete");
        }

        // Video errors use the same onAdError payload as ad errors, so the receiver cannot tell
        // them apart by event name.
        @Override
        public void onVideoError(int code, @NotNull String msg) {
            reportError(code, msg);
        }

        // The size, progress and media-volume callbacks report nothing.
        @Override
        public void onVideoSize(int width, int height, int videoWidth, int videoHeight) {
        }

        @Override
        public void onProgressUpdate(long currentTime, long duration) {
        }

        @Override
        public void onVideoPlayJank() {
            reportEvent("onVideoPlayJank");
        }

        @Override
        public void onMediaVolumeChanged(boolean isSilence) {

        }
    };


}
