/*
 * Loads a paired mask ad (a main part and a banner part) through the SDK's TMEMaskAd and shows it
 * into two containers owned by one shared instance. loadAd resets the render flag, builds fresh
 * containers, releases any previous ad and starts a preload; the SDK listener then shows the ad
 * once it is cached. On render success it resolves the load callback for the main part and
 * notifies every queued render listener. Events and errors are forwarded with native_point 6
 * through FlutterEventSender, and release drops the ad, the containers and the shared instance.
 */
package com.lordaren.push.ad2;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.valnodex.control.TmeAdUtils;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.maskad.TMEMaskAd;
import com.norratra.ad.integration.maskad.TMEMaskAdListener;
import com.norratra.ad.integration.maskad.TMEMaskType;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;

import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.data.AdConfigHolder;
import com.lordaren.push.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/** mask+banner 管理工具类 */
public class AdMaskBannerControl {
    private static final String LOG_TAG = "AdMaskBannerControl";

    public interface MaskLoadCallback {
        void onLoadResult(boolean success);
    }

    public interface MaskRenderListener {
        void onRendered(TMEMaskType type);
    }

    /**
     * Created lazily by getInstance and cleared by release, so a later getInstance builds a fresh
     * object with an empty listener list.
     */
    public static AdMaskBannerControl instance;
    /**
     * Entries stay after they are notified; only removeRenderListener removes them, and loadAd
     * does not clear the list, so a listener is called again on every later render.
     */
    public List<MaskRenderListener> renderListeners = new ArrayList<>();
    /**
     * Set on the first render success of either part; loadAd and release reset it.
     */
    public boolean rendered = false;

    public static AdMaskBannerControl getInstance() {
        if (instance == null) {
            instance = new AdMaskBannerControl();
        }
        return instance;
    }

    public void addRenderListener(TMEMaskType type, MaskRenderListener listener) {
        Logger2.log(LOG_TAG, "addOnAdRenderSuccess " + type.name() + " " + rendered + " " + renderListeners.size());
        // When a part has already rendered, the listener is called at once with the type passed in
        // here, not with the type that actually rendered.
        if (rendered) {
            listener.onRendered(type);
        } else {
            renderListeners.add(listener);
        }
    }

    /**
     * bannerContainer is sized to the full screen in loadAd, while mainContainer gets no explicit
     * layout params.
     */
    public TMENativeAdContainer bannerContainer;
    public TMENativeAdContainer mainContainer;
    public TMEMaskAd maskAd;

    /**
     * Empty defaults for the video and banner-video callbacks, so the anonymous listener in loadAd
     * only overrides the load, render, show, click, close and error events.
     */
    public abstract static class MaskAdListener implements TMEMaskAdListener {
        @Override
        public void onMediaVolumeChanged(boolean audioState) {
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoPlayJank() {
        }

        @Override
        public void onVideoAdStartPlay() {
        }

        @Override
        public void onVideoAdPaused() {
        }

        @Override
        public void onVideoAdComplete() {
        }

        @Override
        public void onVideoCacheFailed(int code, String msg) {
        }

        @Override
        public void onProgressUpdate(long currentTime, long totalTime) {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onBannerVideoLoad() {
        }

        @Override
        public void onBannerVideoPlayJank() {
        }

        @Override
        public void onBannerVideoAdStartPlay() {
        }

        @Override
        public void onBannerVideoAdPaused() {
        }

        @Override
        public void onBannerVideoAdComplete() {
        }

        @Override
        public void onBannerVideoResume() {
        }

        @Override
        public void onBannerVideoError(int code, String errorMsg) {
        }

        @Override
        public void onBannerProgressUpdate(int currentTime, int totalTime) {
        }

        @Override
        public void onAdClickClose(TMEMaskType type) {
            Logger2.log(LOG_TAG, "onAdClickClose " + type.name());
        }
    }

    public void reportEvent(String eventName, TMEMaskType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("native_point", 6);
        // The enum ordinal is sent, so reordering TMEMaskType constants changes the reported
        // value.
        params.put("mask_banner_type", type.ordinal());
        FlutterEventSender.sendNativeEvent(eventName, params);
    }

    public void reportError(int code, @NotNull String msg) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("native_point", 6);
        params.put("ErrorCode", code);
        params.put("ErrorMsg", msg);
        FlutterEventSender.sendNativeEvent("onADError", params);
    }

    /** 加载广告 */
    public void loadAd(MaskLoadCallback callback) {
        // The same type number 6 selects the position id and is reported as native_point in every
        // event.
        final String posId = TmeAdUtils.getPosIdForType(6);
        // Cleared before the new request so listeners added while it loads are queued instead of
        // being called at once.
        rendered = false;
        bannerContainer = new TMENativeAdContainer(AppContextHolder.appContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                AppContextHolder.screenWidth, AppContextHolder.screenHeight);
        bannerContainer.setLayoutParams(params);

        mainContainer = new TMENativeAdContainer(AppContextHolder.appContext);

        // Both parts of the previous ad are released before the reference is replaced.
        if (maskAd != null) {
            maskAd.release(TMEMaskType.TYPE_MASK_MAIN);
            maskAd.release(TMEMaskType.TYPE_MASK_BANNER);
        }
        maskAd = new TMEMaskAd(AppContextHolder.appContext, posId, new MaskAdListener() {

            @Override
            public void onAdLoad(TMENativeAdAsset adData) {
                Logger2.log(LOG_TAG, "onAdLoad " + adData);
                // A null asset counts as a failed load and is reported with error code 0.
                if (adData == null) {
                    callback.onLoadResult(false);
                    reportError(0, "广告请求成功，没有符合要求的广告");
                    return;
                }
                adData.setMediaMute(true);
                FlutterEventSender.sendNativePoint("onAdLoaded", 6);
            }

            @Override
            public void onAdCache() {
                Logger2.log(LOG_TAG, "onAdCache");
                // showAd runs only when both containers exist; release sets them to null, so a
                // cache callback arriving after release shows nothing.
                if (bannerContainer != null && mainContainer != null) {
                    maskAd.showAd(bannerContainer, mainContainer);
                }
            }

            @Override
            public void onAdRenderSuccess(TMEMaskType type) {
                Logger2.log(LOG_TAG, "onAdRenderSuccess " + type.name());
                // Only the main part resolves the load callback; a banner render is reported but
                // leaves the callback waiting.
                if (type == TMEMaskType.TYPE_MASK_MAIN) {
                    callback.onLoadResult(true);
                }
                reportEvent("onADLoadSuccess", type);
                // Set before the loop so that a listener registering another listener from inside
                // onRendered gets a direct call instead of adding to the list while it is being
                // iterated.
                rendered = true;
                for (MaskRenderListener listener : renderListeners) {
                    listener.onRendered(type);
                }
            }

            @Override
            public void onAdCustomAction(@NonNull JSONObject adAreaJson) {
            }

            @Override
            public void onADShow(TMEMaskType type) {
                Logger2.log(LOG_TAG, "onADShow " + type.name());
                reportEvent("onADShow", type);
            }

            @Override
            public void onADClick(TMEMaskType type) {
                Logger2.log(LOG_TAG, "onADClick " + type);
                reportEvent("onADClick", type);
            }

            @Override
            public void onCloseAd(TMEMaskType type) {
                // Only the closed part is released; the other part stays shown.
                maskAd.release(type);
                Logger2.log(LOG_TAG, "onCloseAd " + type.name());
                reportEvent("onCloseAd", type);
            }

            @Override
            public void onVideoError(int errCode, @NotNull String errMsg) {
                reportError(errCode, errMsg);
            }

            @Override
            public void onAdError(@NonNull AdError error) {
                Logger2.log(LOG_TAG, "onAdError code=" + error.getErrorCode() + " msg=" + error.getErrorMsg());
                callback.onLoadResult(false);
                reportError(error.getErrorCode(), error.getErrorMsg());
            }
        });
        LoadAdParams.Builder builder = AdConfigHolder.newLoadParamsBuilder();
        builder.extra("key_mask_banner_close_button_radius", 10);
        // 按 750 设计宽度中的 700 等比缩放
        builder.extra("key_mask_banner_width", AppContextHolder.screenWidth * 700 / 750);
        // Returns immediately; loading, showing and reporting all continue in the listener above.
        maskAd.preloadAd(builder.build());
    }

    /** 释放 */
    public void release() {
        if (maskAd != null) {
            maskAd.release(TMEMaskType.TYPE_MASK_MAIN);
            maskAd.release(TMEMaskType.TYPE_MASK_BANNER);
        }
        rendered = false;
        mainContainer = null;
        bannerContainer = null;
        maskAd = null;
        // Dropping the shared reference also abandons the registered render listeners.
        instance = null;
    }

    /**
     * Removes by equality and does nothing if the listener is absent.
     */
    public void removeRenderListener(MaskRenderListener listener) {
        renderListeners.remove(listener);
    }
}
