/*
 * Loads native ads through the SDK's TMENativeAD and keeps one result per key in a static
 * SparseArray shared by all callers. obtain hands back a cached entry while its asset is
 * time-valid and not marked expired; otherwise it releases that asset and calls load, which runs
 * requestAd. requestAd builds a listener that reports each outcome via FlutterEventSender, tagged
 * with native_point and with sourceId when it is positive. It uses only the first returned asset
 * and preloads its images before caching it and passing it on. Every failure path gives the
 * callback null.
 */
package com.lordaren.push.ad2;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valnodex.control.TmeAdUtils;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.TMEDownloadListener;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.nativead.TMENativeAD;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdListener;

import com.lordaren.push.app2.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * SDK 原生广告加载器：封装 TMENativeAD 加载逻辑，并按广告位缓存加载结果。
 */
public class NativeAdLoader {
    /** 加载结果 */
    public static class CachedAd {
        public int nativePoint;
        public TMENativeAdAsset asset;
        public boolean reusable = true;
        public boolean failed = false;
        public boolean expired = false;
        /** Set when the user clicks the ad (BannerAdPresenter). */
        public boolean clicked = false;

        public CachedAd() {
        }

        public CachedAd(TMENativeAdAsset asset, int nativePoint) {
            this.asset = asset;
            this.nativePoint = nativePoint;
        }
        /**
         * Depends only on the asset's own time validity and needs asset to be non-null.
         */
        public boolean isValid(){
            return asset.isTimeValid();
        }

        /**
         * 标记缓存广告为过期（广告位 1、2、8 除外）
         */
        public void markExpired() {
            // Points 1, 2 and 8 are never marked expired, so obtain keeps returning them for as
            // long as the asset stays time-valid.
            if (nativePoint != 1
                    && nativePoint != 2
                    && nativePoint != 8) {
                this.expired = true;
            }
        }
    }


    /**
     * nativePoint values and positive sourceId values share one key space, so a sourceId equal to
     * some nativePoint overwrites that point's entry.
     */
    public static final SparseArray<CachedAd> adCache = new SparseArray<>();


    /** 加载回调 */
    public interface NativeAdCallback {
        /**
         * @param ad 加载的广告（失败时为 null）
         */
        void onLoaded(CachedAd ad);
    }

    /** 从缓存中获取广告，返回对应的缓存广告 */
    public static CachedAd getCached(int nativePoint) {
        // Returns null when nothing is stored and does not check validity or expiry.
        return adCache.get(nativePoint);
    }

    /**
     * 获取广告：缓存有效时直接返回，否则释放旧广告并重新加载。
     */
    public static void obtain(@Nullable NativeAdCallback callback, int nativePoint) {
        CachedAd cachedAd = adCache.get(nativePoint);
        // An entry marked expired falls through even if its asset is still time-valid, so its
        // asset is released and a fresh ad is loaded.
        if (cachedAd != null && cachedAd.isValid() && !cachedAd.expired) {
            if (callback != null) {
                callback.onLoaded(cachedAd);
            }
            return;
        }
        if (cachedAd != null) {
            // The released entry stays in adCache until the new load stores its result; a failed
            // load leaves it there.
            cachedAd.asset.release();
        }
        load(callback, nativePoint);
    }

    /**
     * 加载广告（不使用预加载）
     */
    public static void load(@Nullable NativeAdCallback callback, int nativePoint) {
        // A sourceId of -1 makes requestAd key the cache and the position id by nativePoint, with
        // no preload flag and no channel type.
        requestAd(callback, nativePoint, -1, false, null);
    }

    public static void requestAd(@Nullable NativeAdCallback callback, final int nativePoint, final int sourceId, 
                               boolean isPreload, @Nullable String channelType) {

        TMENativeAdListener listener = new TMENativeAdListener() {

            @Override
            public void onAdError(@NotNull AdError error) {
                // Any SDK error gives the callback null and sends an onAdError event with the
                // SDK's code and message.
                if (callback != null) {
                    callback.onLoaded(null);
                }
                reportError(error.getErrorCode(),error.getErrorMsg());
            }

            @Override
            public void onAdEvent(int eventCode, Map<String, ?> params) {
                // 10008：预加载成功
                if (eventCode == 10008) {
                    reportSimple("adPreloadSuccess");
                    return;
                }
                // 10009：预加载失败
                if (eventCode == 10009) {
                    // A missing or non-Integer errCode makes the cast or the intValue call throw,
                    // and the catch then drops the event without reporting.
                    try {
                        Integer errCode = (Integer) params.get("errCode");
                        errCode.intValue();
                        String errMsg = (String) params.get("errMsg");
                        Map<String, Object> map = new HashMap<>(3);
                        map.put("ErrorCode", errCode);
                        map.put("ErrorMsg", errMsg);
                        reportWithExtras("adPreloadFail", map);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onAdLoaded(@NotNull List<? extends TMENativeAdAsset> adAssets) {
                // An empty result is a failure with code 0, reported the same way as an SDK error.
                if (adAssets.isEmpty()) {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                    reportError(0,"广告请求成功，没有符合要求的广告");
                    return;
                }
                reportSimple("onAdLoaded");
                // Only the first asset is used; any others in the list are ignored.
                TMENativeAdAsset asset = adAssets.get(0);
                // Download progress and install events for the asset are forwarded as log events,
                // with the progress value or the package and app names attached.
                asset.registerDownloadListener(new TMEDownloadListener() {
                    @Override
                    public void onDownloadFinished() {
                        FlutterEventSender.logEvent("onDownloadFinished");
                    }

                    @Override
                    public void onDownloadActive(int progress) {
                        FlutterEventSender.logEventWithData("onDownloadActive",progress);
                    }

                    @Override
                    public void onDownloadPaused() {
                        FlutterEventSender.logEvent("onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed() {
                        FlutterEventSender.logEvent("onDownloadFailed");
                    }

                    @Override
                    public void onInstalled(@NotNull String pkgName, @NotNull String appName) {
                        FlutterEventSender.logEventWithData("onInstalled",new String[]{pkgName,appName});
                    }

                    @Override
                    public void onIdle() {
                        FlutterEventSender.logEvent("onIdle");
                    }
                });
                // Point 5 accepts only template ads; the download listener is already registered
                // when a non-template asset is rejected here.
                if (nativePoint == 5 && !asset.isTemplateAd()) {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                    reportError(0,"广告请求成功，但是广告类型不对");
                    return;
                }
                // The asset preloads what it shows (its images, a rain's packets) before it is
                // cached and handed on.
                asset.preloadImage(preloaded -> {
                    // The entry is cached whatever the preloaded flag says; for example
                    // nativePoint 3 with sourceId 12 is stored under key 12, and with sourceId -1
                    // under key 3.
                    CachedAd result = new CachedAd(asset, nativePoint);
                    // 如果有 sourceId，使用 sourceId 作为 key
                    if (sourceId > 0) {
                        adCache.put(sourceId, result);
                    } else {
                        adCache.put(nativePoint, result);
                    }
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                });
            }

            public void reportSimple(@NonNull String event) {
                reportWithExtras(event, null);
            }

            public void reportError(int code,@NotNull String msg) {
                Map<String, Object> map = new HashMap<>(3);
                map.put("ErrorCode", code);
                map.put("ErrorMsg", msg);
                reportWithExtras("onAdError", map);
            }

            // A passed-in map is changed in place, and a null one is replaced by a new map, so
            // every event carries native_point.
            public void reportWithExtras(@NonNull String event, @Nullable Map<String, Object> extras) {
                if (extras == null) {
                    extras = new HashMap<>(1);
                }
                extras.put("native_point", nativePoint);
                // 如果有 sourceId，添加到事件数据中
                if (sourceId > 0) {
                    extras.put("sourceId", sourceId);
                }
                FlutterEventSender.sendNativeEvent(event, extras);
            }
        };

        // A positive sourceId selects the position id by range lookup instead of by point type.
        String posId = sourceId > 0 ? TmeAdUtils.getPosIdForRange(sourceId) : TmeAdUtils.getPosIdForType(nativePoint);
        TMENativeAD nativeAD = new TMENativeAD(AppContextHolder.appContext, posId, listener);
        LoadAdParams.Builder paramsBuilder = AdSdkBridge.getLoadParamsBuilder();
        // 只有预加载时才添加预加载参数
        if (isPreload) {
            paramsBuilder.extra("preload", Boolean.TRUE);
        }
        
        // 如果有 channelType，添加到参数中
        if (channelType != null && !channelType.isEmpty()) {
            // The channel type is sent both as a load extra and as a custom parameter.
            paramsBuilder.extra("channel_type", channelType);
            paramsBuilder.customParam("channel_type", channelType);
        }
        nativeAD.loadAd(1, paramsBuilder.build());
    }

    /** 清理所有缓存 */
    public static void clearCache() {
        if (adCache.size() > 0){
            for (int i = 0; i < adCache.size(); i++) {
                // Every cached asset is released before the entries are cleared, so all ads held
                // in the cache are freed.
                adCache.valueAt(i).asset.release();
            }
        }
        adCache.clear();
    }
}
