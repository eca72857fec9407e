/*
 * Drives the hybrid cache ad position, whose one load can yield either a reward video or a native
 * ad. handleMethodCall stores a one-shot callback that holds the channel Result. It then creates a
 * TMEHybridCacheAD with the shared hybridListener and starts a load or a preload. The listener
 * fires the pending callback once and clears it. A reward result is kept in rewardAdAsset for
 * showRewardAd and reportReward. A native result goes into NativeAdLoader's cache under the hybrid
 * position, where resolveLoad reads it back. The callbacks are static, so a new request replaces
 * any pending one.
 */
package com.lordaren.push.ad2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valnodex.R;

import com.norratra.ad.TMEAds;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.hybridad.TMEHybridCacheAD;
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset;
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.params.RewardVideoAdParams;
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.util.ConfigReader;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HybridAdManager {

    /**
     * The number 50091401 used below for the cache key, the reward listener and the reward routing
     * is this same id. Change them together.
     */
    private final static String hybridPosId = "50091401";

    /**
     * type is 1 for a reward asset, 2 for a cached native ad, and 0 for an error, an empty native
     * list or an unknown asset type.
     */
    public interface LoadCallback {
        void onResult(int type, AdError adError);
    }

    /**
     * One-shot: the listener clears it after firing, so a later SDK callback with no new request
     * is ignored.
     */
    public static LoadCallback loadCallback;

    public interface PreloadCallback {
        void onResult(boolean isSuc, AdError adError);
    }
    /**
     * Also one-shot; preloadHybridCacheAd sets it, and the listener clears it after the first
     * preload result.
     */
    public static PreloadCallback preloadCallback;


    /**
     * The last loaded reward asset. showRewardAd does nothing while it is null, and each new
     * reward load replaces it.
     */
    public static TMERewardVideoAdAsset rewardAdAsset;
    /**
     * Shared by every TMEHybridCacheAD created here; it only routes SDK results to whichever
     * callback is pending.
     */
    public static TMEHybridCacheAdListener hybridListener = new TMEHybridCacheAdListener() {
        @Override
        public void onAdPreloadError(@NonNull AdError adError) {
            if(preloadCallback != null){
                preloadCallback.onResult(false, adError);
                preloadCallback = null;
            }
        }

        @Override
        public void onAdPreloaded() {
            if(preloadCallback != null){
                preloadCallback.onResult(true, null);
                preloadCallback = null;
            }
        }

        @Override
        public void onAdLoadError(@NonNull AdError adError) {
            if(loadCallback != null){
                loadCallback.onResult(0, adError);
                loadCallback = null;
            }
        }

        @Override
        public void onAdLoaded(@NonNull TMEHybridCacheAdAsset tmeHybridCacheAdAsset) {
            // 1: reward video asset, 2: native ad asset
            int type = tmeHybridCacheAdAsset.getAdAssetType();
            switch (type) {
                case 1:
                    rewardAdAsset = tmeHybridCacheAdAsset.getRewardAdAsset();
                    if(loadCallback != null){
                        loadCallback.onResult(1, null);
                        loadCallback = null;
                    }
                    break;
                case 2:
                    List<TMENativeAdAsset> nativeAdAsset = tmeHybridCacheAdAsset.getNativeAdAsset();
                    // Only the first native asset is cached. A null or empty list reports type 0
                    // with no error.
                    if (nativeAdAsset != null && !nativeAdAsset.isEmpty()) {
                        TMENativeAdAsset tmeNativeAdAsset = nativeAdAsset.get(0);
                        NativeAdLoader.CachedAd cachedAd = new NativeAdLoader.CachedAd(tmeNativeAdAsset, 7);
                        // Cached under the hybrid position id so that getCachedNativeAd and
                        // resolveLoad can find it.
                        NativeAdLoader.adCache.put(50091401, cachedAd);
                        if(loadCallback != null){
                            loadCallback.onResult(2, null);
                            loadCallback = null;
                        }
                    }else {
                        if(loadCallback != null){
                            loadCallback.onResult(0, null);
                            loadCallback = null;
                        }
                    }
                    break;
                default:
                    if(loadCallback != null){
                        loadCallback.onResult(0, null);
                        loadCallback = null;
                    }
                    break;
            }
        }
    };

    /**
     * One listener bound to point 4 and the hybrid position, shared by all shows. Its asset field
     * is set just before each show.
     */
    @SuppressLint("StaticFieldLeak")
    public final static RewardVideoControl.RewardVideoListener rewardListener = new RewardVideoControl.RewardVideoListener(4, 50091401L){

        @Override
        public void sendEvent(@NonNull String type, @Nullable Map<String, Object> obj) {
            // obj must be a non-null, mutable map, since every event from this listener gets
            // isHybrid true added before it is sent.
            obj.put("isHybrid", true);
            FlutterEventSender.sendRewardEvent(type, obj);
        }

        @Override
        public void openMemberCenterFrom(String from) {
            RewardVideoControl.openMemberCenter(from, rewardPoint, posId, asset, true);
        }
    };


    public static TMEHybridCacheAD createHybridAd(TMEHybridCacheAdListener listener){
        return new TMEHybridCacheAD(AppContextHolder.getAppContext(), hybridPosId, listener);
    }

    public static NativeAdLoader.CachedAd getCachedNativeAd(){
        return NativeAdLoader.getCached(50091401);
    }

    @NonNull
    public static Map<String, Object> toNativeMap(TMENativeAdAsset adAsset){
        Map<String, Object> info = new HashMap<>();

        TMEImage iconImage = adAsset.getIconImage();
        if(iconImage != null){
            info.put("iconImageUrl", iconImage.getImageUrl());
        }

        info.put("title", adAsset.getTitle());
        info.put("btnText", adAsset.getButtonText());
        info.put("description", adAsset.getDescription());
        info.put("adId", adAsset.getAdId());
        info.put("adToken", adAsset.getVerifyContent());
        return info;
    }

    public static boolean isHybridCacheEnabled(){
        try {
            // Reads ext.hybridCacheEnable from the position config. Any missing piece or
            // non-numeric value throws and ends in false, so only a value above 0 enables the
            // cache.
            return TMEAds.getPosConfig(hybridPosId).get("ext").getAsJsonObject().get("hybridCacheEnable").getAsInt() > 0;
        }catch (Exception e){

        }
        return false;
    }

    public static void handleMethodCall(Map<String, Object> argument, MethodChannel.Result result) {
        // A method outside the three cases below gets no reply on result.
        String method = String.valueOf(argument.get("method"));
        switch (method) {
            case "getHybridCacheAd": {
                LoadAdParams.Builder reqBuilder = AdSdkBridge.getLoadParamsBuilder();
                // These three keys are required Integers; unboxing a missing one throws before any
                // load starts.
                int sourceId = (int) argument.get("source_id");
                int todayShowTimes = (int) argument.get("today_show_times");
                int todayAggreShowTimes = (int) argument.get("today_aggre_show_times");
                reqBuilder.customParam("source_id", sourceId);
                reqBuilder.customParam("today_show_times", todayShowTimes);
                reqBuilder.customParam("today_aggre_show_times", todayAggreShowTimes);
                Object o = argument.get("limit_show_type");
                // limit_show_type is sent only when it is an Integer; any other value is left out
                // of the request.
                if (o instanceof Integer) {
                    reqBuilder.extra("limit_show_type", o);
                }
                // Set before loadAd so that even an immediate listener callback reaches this
                // request's Result.
                loadCallback = (type, adError) -> {
                        resolveLoad(result, type, adError);
                };
                TMEHybridCacheAD hybridAd = createHybridAd(hybridListener);
                hybridAd.loadAd(reqBuilder.build());
            }
            break;
            case "preloadHybridCacheAd": {
                // Set before anything else for the same reason as the load callback: the listener
                // may report at any point once preloadAd runs.
                preloadCallback = (isSuc, adError) -> {
                    resolvePreload(result, isSuc, adError);
                };
                Object o = argument.get("limit_show_type");
                LoadAdParams.Builder reqBuilder = AdSdkBridge.getLoadParamsBuilder();
                if (o instanceof Integer) {
                    reqBuilder.extra("limit_show_type", o);
                }
                TMEHybridCacheAD hybridAd = createHybridAd(hybridListener);
                hybridAd.preloadAd(reqBuilder.build());
            }
            break;
            case "isEnableHybridCache":{
                result.success(isHybridCacheEnabled());
            }
            break;
        }
    }
    /**
     * Always answers with success. A failed preload shows up as isSuc false, plus the error code
     * and message when an error exists.
     */
    public static void resolvePreload(MethodChannel.Result result, boolean isSuc, AdError adError) {
        Map<String, Object> info = new HashMap<>();
        info.put("isSuc", isSuc);
        if(adError != null){
            info.put("errorCode", adError.getErrorCode());
            info.put("errorMsg", adError.getErrorMsg());
        }
        result.success(info);
    }

    /**
     * Turns the listener's type into the channel reply: 1 gives {isReward: true}, 2 gives the
     * cached native ad fields, and anything else gives the error fields or null.
     */
    public static void resolveLoad(MethodChannel.Result result, int type, AdError adError) {
        switch (type) {
            case 1:
                Map<String, Object> info = new HashMap<>();
                info.put("isReward", true);
                result.success(info);
                break;
            case 2:
                // Reads back what onAdLoaded has just cached; if the entry or its asset is
                // missing, the reply is null.
                NativeAdLoader.CachedAd cached = getCachedNativeAd();
                if(cached != null){
                    TMENativeAdAsset asset = cached.asset;
                    if(asset != null){
                        Map<String, Object> infoMap = toNativeMap(asset);
                        result.success(infoMap);
                        return;
                    }
                }
                result.success(null);
                break;
            // Type 0 without an error, such as an empty native list or an unknown asset type,
            // replies null.
            default:
                if(adError != null){
                    Map<String, Object> info2 = new HashMap<>();
                    info2.put("errorCode", adError.getErrorCode());
                    info2.put("errorMsg", adError.getErrorMsg());
                    result.success(info2);
                }else {
                    result.success(null);
                }
                break;
        }
    }

    public static void reportReward(int actionEntity, int clickPos) {
        // Reports against the last loaded hybrid reward asset, which is still null if no reward
        // load has finished.
        RewardVideoControl.reportReward(actionEntity, clickPos, rewardAdAsset);
    }

    /**
     * Returns false without showing anything when no reward asset is loaded. Otherwise it builds a
     * custom close dialog, starts the show and returns true.
     */
    public static boolean showRewardAd(int rewardPoint, long posId) {
        if(rewardAdAsset != null){
            int rPage;
            rPage = R.layout.dialog_custom_close_reward_new;
            View closeView = LayoutInflater.from(AppContextHolder.appContext).inflate(rPage, null);
            TextView des = closeView.findViewById(R.id.tme_ad_tv_description);
            TextView cancel = closeView.findViewById(R.id.tme_ad_tv_cancel);

            View spacer = closeView.findViewById(R.id.full_screen_spacer);
            // The spacer takes the full screen size stored in AppContextHolder.
            spacer.setLayoutParams(new FrameLayout.LayoutParams(AppContextHolder.screenWidth, AppContextHolder.screenHeight));

            des.setText("看广告，会员歌曲免费听");
            cancel.setText("继续观看");
            TextView goVip = closeView.findViewById(R.id.go_vip);
            // The button text comes from the config key adExit, with a built-in default.
            goVip.setText(ConfigReader.getString("adExit", "开通会员"));
            goVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRewardGoVipClick(rewardPoint, posId, v);
                }
            });

            RewardVideoAdParams.Builder param = RewardVideoAdParams.newBuilder();
            param.setCloseDialog(closeView);
            JSONObject flowInfo = new JSONObject();
            try {
                JSONObject membership = new JSONObject();
                // When adExitPrice4String is set, its value is put before the guide text. If it is
                // empty or missing, the text is used without a price.
                String price = ConfigReader.getString("adExitPrice4String", "");
                if(!TextUtils.isEmpty(price)){
                    membership.put("modalMemberGuideText", price+"元开通会员无需看广告");
                }else {
                    membership.put("modalMemberGuideText", "开通会员无需看广告");
                }
                flowInfo.put("membership", membership);
                param.customFlowInfo(flowInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is shared, so its asset is pointed at the current reward asset before
            // each show; openMemberCenterFrom reads it.
            rewardListener.asset = rewardAdAsset;
            rewardAdAsset.showAD(AppContextHolder.appContext, param.build(), rewardListener);

            return true;
        }
        return false;
    }

    public static void onRewardGoVipClick(int rewardPoint, long posId, View v) {
        // Passes null as the source and uses whatever reward asset is held at click time.
        RewardVideoControl.openMemberCenter(null, rewardPoint, posId, rewardAdAsset, true);
    }
}
