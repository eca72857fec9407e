/*
 * Bridges a Flutter app to native ad helpers. On engine attach it stores the application context,
 * registers a platform view factory that builds ad views from creation maps, and opens the
 * "tmeAd/param" method channel. handleMethodCall dispatches that channel's calls by name to static
 * helpers for SDK setup, splash, reward video, native, mask banner and hybrid ads. Each branch
 * parses loosely typed arguments with defaults and answers through the result, either at once or
 * from a load callback. The only instance state is splashView, which the factory sets for type 1
 * views and "remove_splash_view" disposes.
 */
package com.lordaren.push.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.lordaren.push.log.Logger2;
import com.lordaren.push.ad2.AdEventReporter;
import com.lordaren.push.ad2.AdMaskBannerControl;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.ad2.FlutterEventSender;
import com.lordaren.push.ad2.HybridAdManager;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.ad2.RewardVideoControl;
import com.lordaren.push.ad2.SplashPreloader;
import com.lordaren.push.app2.AppContextHolder;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合广告插件入口
 */
public class TmeAdPlugin implements FlutterPlugin, ActivityAware {

    /**
     * 缓存开屏的View，供remove_splash_view释放
     */
    public NativeAdPlatformView splashView;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The application context is stored before anything else, so the view factory and channel
        // handlers set up below already have it available.
        AppContextHolder.init(flutterPluginBinding.getApplicationContext());
        // Creation arguments are decoded with StandardMessageCodec, so the view receives a Dart
        // map as a Java Map; any non-map argument yields no view.
        PlatformViewFactory platformViewFactory = new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                Map<String, Object> creationParams;
                if (args instanceof Map) {
                    creationParams = (Map<String, Object>) args;
                } else {
                    return null;
                }
                // The view type defaults to 1 (splash) when "type" is absent. The cast expects an
                // Integer, which the codec produces for Dart ints that fit in 32 bits.
                int pointType = 1;
                if (creationParams.containsKey("type")) {
                    pointType = (int) creationParams.get("type");
                }
                // Only builds a log line; entries are joined as "key : value   ", so {type: 2}
                // logs "type : 2   ".
                if (creationParams.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Object> entry : creationParams.entrySet()) {
                        sb.append(entry.getKey());
                        sb.append(" : ");
                        sb.append(entry.getValue());
                        sb.append("   ");
                    }
                    Logger2.log("MethodChannelControl", "PlatformView create type=" + pointType + " map:" + sb);
                }

                // Each new type 1 view replaces the reference, so remove_splash_view disposes only
                // the most recently created splash view.
                if (pointType == 1) {//加载开屏
                    splashView = new NativeAdPlatformView(context, pointType, creationParams);
                    return splashView;
                }
                return new NativeAdPlatformView(context, pointType, creationParams);
            }
        };
        // The Dart side must request this view type id for the factory above to be used.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("flutterTmeAd/showTmeAdPage", platformViewFactory);
        DartExecutor dartExecutor = flutterPluginBinding.getFlutterEngine().getDartExecutor();
        MethodChannel channel = new MethodChannel(dartExecutor, "tmeAd/param");
        // FlutterEventSender is given the same channel object that receives calls here.
        FlutterEventSender.setChannel(channel);
        channel.setMethodCallHandler(this::handleMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    /**
     * Most branches call a helper and then reply true at once, whatever the helper does.
     * preloadNativeAd and preloadNativeAdEntity reply later from load callbacks.
     * setInteractiveEnable, getInteractiveEnable and hybridCacheAd pass the result to the helper,
     * which answers.
     */
    public final void handleMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Logger2.log("MethodChannelControl", "call.method:" + call.method + " call.arguments：" + call.arguments());
        switch (call.method) {
            case "initTmeAd":
                AdSdkBridge.initSdk(call.arguments());
                result.success(true);
                break;
            case "updateTmeAdParams":
                AdSdkBridge.updateUserInfo(call.arguments());
                RewardVideoControl.updateTimeouts();
                result.success(true);
                break;
            case "preloadSplashAd":
                // A missing map, missing key or non-boolean value throws inside the try, which is
                // caught, so the preload runs as a cold start (false).
                boolean isHotStart = false;
                try {
                    Map<String, Object> map = call.arguments();
                    isHotStart = (boolean) map.get("isHotStart");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SplashPreloader.preloadSplash(isHotStart);
                result.success(true);
                break;
            case "preloadRewardAd":
                // These locals stay in scope for the later cases of the switch, which is why
                // showRewardAd reassigns them instead of declaring new ones.
                int rewardPoint = 1;
                int timeOut = 3000;
                int sourceId = 0;
                String from = "";
                long posId = -1;
                try {
                    Map<String, Object> map = call.arguments();
                    // Fields are read in order, and the first failure leaves the rest at their
                    // defaults. A missing "timeOut" keeps 3000 and the later fields are still
                    // read.
                    rewardPoint = (int) map.get("reward_point");
                    if (map.get("timeOut") != null) {
                        timeOut = (int) map.get("timeOut");
                    }
                    sourceId = (int) map.get("source_id");
                    if (map.containsKey("from") && map.get("from") != null) {
                        from = map.get("from").toString();
                    }
                    // posId is accepted as an Integer or a Long; absence or any other type keeps
                    // -1. For example, 7 becomes 7L.
                    if (map.containsKey("posId")) {
                        Object o = map.get("posId");
                        if (o instanceof Integer) {
                            posId = (int) o;
                        } else if (o instanceof Long) {
                            posId = (long) o;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Preload and close default posId to -1, while showRewardAd defaults it to 0. A
                // show sent without posId therefore looks up a control with a different posId from
                // a preload sent without it.
                RewardVideoControl control = RewardVideoControl.getInstance(rewardPoint, posId);
                control.preloadAd(timeOut, sourceId, from);
                result.success(true);
                break;
            case "TmeAdReportLog":
                AdEventReporter.reportEvent(call.arguments());
                result.success(true);
                break;
            case "showRewardAd":
                Map<String, Object> argMap = call.arguments();
                // These must be reset because they still hold values from the preloadRewardAd
                // declarations' scope, and Java requires assignment before use in this case.
                rewardPoint = 1;
                long posId2 = 0;
                sourceId = 0;
                from = "";
                try {
                    // Here reward_point and source_id are read before posId and from, so a bad
                    // source_id leaves posId at 0 and from empty.
                    rewardPoint = (int) argMap.get("reward_point");
                    sourceId = (int) argMap.get("source_id");
                    if (argMap.containsKey("posId")) {
                        Object o = argMap.get("posId");
                        if (o instanceof Integer) {
                            posId2 = (int) o;
                        } else if (o instanceof Long) {
                            posId2 = (long) o;
                        }
                    }
                    if (argMap.containsKey("from") && argMap.get("from") != null) {
                        from = argMap.get("from").toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a real Boolean true selects the hybrid path, which replies with the
                // helper's boolean. The regular path forwards the whole argument map and always
                // replies true.
                if (Boolean.TRUE.equals(argMap.get("isHybrid"))) {//使用混合广告的激励视频
                    boolean ret = HybridAdManager.showRewardAd(rewardPoint, posId2);
                    result.success(ret);

                } else {
                    RewardVideoControl control1 = RewardVideoControl.getInstance(rewardPoint, posId2);
                    control1.showRewardAd(sourceId, argMap, from);
                    result.success(true);
                }
                break;
            case "closeRewardAd":
                int rewardPoint2 = 1;
                long posId3 = -1;
                try {
                    Map<String, Object> map = call.arguments();
                    rewardPoint2 = (int) map.get("reward_point");
                    // An Integer or Long posId is accepted here. Any other type throws, which is
                    // caught and leaves -1.
                    posId3 = ((Number) map.get("posId")).longValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RewardVideoControl control2 = RewardVideoControl.getInstance(rewardPoint2, posId3);
                control2.closeAd();
                result.success(true);
                break;
            case "clearAdCache":
                // Releases every reward video control and then empties the native ad cache.
                RewardVideoControl.releaseAll();
                NativeAdLoader.clearCache();
                result.success(true);
                break;
            case "remove_splash_view"://释放缓存的开屏View
                // splashView is null until the factory has created a type 1 view, so the call
                // replies true even when there is nothing to dispose.
                if (splashView != null) {
                    splashView.dispose();
                }
                result.success(true);
                break;
            case "preloadNativeAd":
                Integer nativePoint = call.argument("nativePoint");
                // A missing nativePoint answers false at once, without loading anything.
                if (nativePoint == null) {
                    result.success(false);
                    return;
                }
                //6走遮罩广告的加载
                if (nativePoint == 6) {
                    AdMaskBannerControl control3 = AdMaskBannerControl.getInstance();
                    control3.release();//先清除缓存的广告
                    // MethodResultCallback replies with the mask banner load's success flag, so
                    // the Dart call completes only when that load reports back.
                    AdMaskBannerControl.getInstance().loadAd(new MethodResultCallback(result));
                } else {
                    // For other points the reply comes from the obtain callback: true if an ad
                    // arrived, false if the callback got null.
                    NativeAdLoader.obtain((cachedAd) -> {
                        replyAdShown(result, cachedAd);
                    }, nativePoint);
                }
                break;
            case "preloadNativeAdEntity":
                Integer sourceId3 = (Integer) call.argument("sourceId");
                Integer nativePoint3 = (Integer) call.argument("nativePoint");
                // Both ids are required, and a missing one answers null. onlyPreLoad is true only
                // for a real Boolean true, and channel_type may be null.
                if (sourceId3 == null || nativePoint3 == null) {
                    result.success(null);
                    return;
                }
                String channelType = (String) call.argument("channel_type");
                boolean onlyPreLoad = Boolean.TRUE.equals(call.argument("onlyPreLoad"));
                NativeAdLoader.requestAd((cachedAd) -> {
                    replyNativeAd(result, nativePoint3, sourceId3, call, cachedAd);
                }, nativePoint3, sourceId3, onlyPreLoad, channelType);
                break;
            case "controlNativeClickAd":
                Integer sourceId5 = (Integer) call.argument("sourceId");
                Boolean isHybrid = (Boolean) call.argument("isHybrid");//是否使用混合广告
                if (sourceId5 == null || isHybrid == null) {
                    result.success(false);
                    return;
                }
                NativeAdLoader.CachedAd cachedAd1;
                // The hybrid path ignores sourceId for the lookup and uses the hybrid manager's
                // single cached ad, although sourceId must still be present.
                if (isHybrid) {
                    cachedAd1 = HybridAdManager.getCachedNativeAd();

                } else {
                    cachedAd1 = NativeAdLoader.getCached(sourceId5);
                }
                // A click is forwarded only for an ad that exists, has an asset and passes
                // isValid; any other case answers false.
                if (cachedAd1 == null || cachedAd1.asset == null || !cachedAd1.isValid()) {
                    result.success(false);
                    return;
                }
                TMENativeAdAsset adAsset1 = cachedAd1.asset;
                adAsset1.callOnClick("flutter");
                result.success(true);
                break;
            case "controlNativeVideoPlay":
                Integer nativePoint2 = (Integer) call.argument("nativePoint");
                if (nativePoint2 == null) {
                    result.success(false);
                    return;
                }
                NativeAdLoader.CachedAd cachedAd;
                Integer extraSourceId2 = (Integer) call.argument("sourceId");
                // A positive sourceId takes precedence as the cache key. Zero, a negative value or
                // no value falls back to nativePoint, so {nativePoint: 3, sourceId: 0} reads
                // getCached(3).
                if (extraSourceId2 != null && extraSourceId2 > 0) {
                    cachedAd = NativeAdLoader.getCached(extraSourceId2);

                } else {
                    cachedAd = NativeAdLoader.getCached(nativePoint2);
                }
                if (cachedAd == null || cachedAd.asset == null) {
                    result.success(false);
                    return;
                }
                TMENativeAdAsset adAsset = cachedAd.asset;
                // Only a real Boolean true starts playback; false or a missing "play" pauses it.
                if (Boolean.TRUE.equals(call.argument("play"))) {
                    adAsset.startVideo();
                } else {
                    adAsset.pauseVideo();
                }
                result.success(true);
                break;
            case "setInteractiveEnable":
                // The flag is true only for a real Boolean true, and the bridge answers the result
                // itself.
                AdSdkBridge.setPrivacyConfig(Boolean.TRUE.equals(call.argument("enable")), result);
                break;
            case "getInteractiveEnable":
                AdSdkBridge.queryPrivacyAbility(result);
                break;
            case "hybridCacheAd"://NativeAd做缓存
                // Exceptions from the hybrid helper are swallowed without logging, and the reply
                // is left to the helper.
                try {
                    HybridAdManager.handleMethodCall(call.arguments(), result);
                } catch (Exception e) {
                }
                break;
            default:
                // Substring matching routes any name containing "downLoadTask" to the download
                // handler, which is checked first. A handler returning false means it did not take
                // the call, so notImplemented is sent.
                if (call.method.contains("downLoadTask")) {
                    boolean isHandle = DownloadTaskHandler.handleMethodCall(call, result);
                    if (!isHandle) {
                        result.notImplemented();
                    }
                } else if (call.method.contains("openAppTask")) {
                    boolean isHandle = OpenAppTaskHandler.handleMethodCall(call, result);
                    if (!isHandle) {
                        result.notImplemented();
                    }
                } else {
                    result.notImplemented();
                }
                break;
        }
    }

    /**
     * 关联Activity，交给AppContextHolder
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The screen size is refreshed from the attached activity. The config change callbacks
        // below leave it and the cache untouched.
        AppContextHolder.refreshScreenSize(binding.getActivity());
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onDetachedFromActivity() {
        // Refreshing with null and clearing the native cache drops state tied to the departed
        // activity.
        AppContextHolder.refreshScreenSize(null);
        NativeAdLoader.clearCache();
    }

    /**
     * Turns a cached native ad into the reply map for preloadNativeAdEntity, or null when there is
     * no ad or asset.
     */
    public static void replyNativeAd(MethodChannel.Result result, Integer nativePoint, Integer sourceId, MethodCall call,
                                     NativeAdLoader.CachedAd cachedAd) {
        if (cachedAd == null || cachedAd.asset == null) {
            result.success(null);
            return;
        }
        Map<String, Object> replyParams = new HashMap<>(6);
        replyParams.put("native_point", nativePoint);
        replyParams.put("sourceId", sourceId);
        TMENativeAdAsset adAsset = cachedAd.asset;
        // The ad is marked reusable unless the call carries mediaMute with a value other than
        // true. No mediaMute gives true, mediaMute true gives true, and mediaMute false gives
        // false.
        cachedAd.reusable = !call.hasArgument("mediaMute") || Boolean.TRUE.equals(call.argument("mediaMute"));
        Logger2.log("AdNativeControl", "显示广告：" + cachedAd.asset.getADType() + "====" + cachedAd + "==" + cachedAd.reusable);

        // The icon and first image URL are added only when present, so Dart must treat
        // "iconImageUrl" and "imageUrl" as optional.
        TMEImage logoImage = adAsset.getIconImage();
        if (logoImage != null) {
            replyParams.put("iconImageUrl", logoImage.getImageUrl());
        }
        replyParams
                .put("title", adAsset.getTitle());
        replyParams.put("btnText", adAsset.getButtonText());

        replyParams.put("description", adAsset.getDescription());
        replyParams.put("adId", adAsset.getAdId());

        List<TMEImage> imageList = adAsset.getImageList();
        if (imageList.size() > 0) {
            replyParams.put("imageUrl", imageList.get(0).getImageUrl());
        }
        boolean isVideo = false;
        NativeAdType mType = adAsset.getADType();
        // isVideo is true only for these seven video types.
        if (mType == NativeAdType.VIDEO_ANIM
                || mType == NativeAdType.VIDEO_LANDSCAPE
                || mType == NativeAdType.VIDEO_PORTRAIT
                || mType == NativeAdType.VIDEO_SQUARE
                || mType == NativeAdType.WIDE_MASK_VIDEO_TYPE
                || mType == NativeAdType.CYCLIC_BANNER_VIDEO
                || mType == NativeAdType.GALLERY_BANNER_VIDEO
        ) {
            isVideo = true;

        }
        // isLand covers both the landscape image and the landscape video types, so VIDEO_PORTRAIT
        // gives isVideo true and isLand false.
        if (mType == NativeAdType.IMAGE_LANDSCAPE || mType == NativeAdType.VIDEO_LANDSCAPE) {
            replyParams.put("isLand", true);
        } else {
            replyParams.put("isLand", false);
        }
        replyParams.put("isVideo", isVideo);

        //广告的验证内容
        replyParams.put("adToken", adAsset.getVerifyContent());

        //广告的奖励金币数
        Object reward_gold = adAsset.getExtra("reward_gold");
        // Only an Integer reward is forwarded; a Long or String extra leaves "reward_gold" out of
        // the map.
        if (reward_gold instanceof Integer) {
            replyParams.put("reward_gold", reward_gold);
        }

        result.success(replyParams);
    }

    /**
     * Answers true when any ad was obtained and false for null; the ad itself is not sent.
     */
    public static void replyAdShown(MethodChannel.Result result, NativeAdLoader.CachedAd cachedAd) {
        result.success(cachedAd != null);
    }
}
