/*
 * Bridges Flutter method calls to the ad SDK's app-download task ads, keyed by a native point and
 * source id pair. handleMethodCall sends each call name to a static method. loadDownloadAd has to
 * run first: it creates the task in downloadTasks and, after a successful load, stores the first
 * returned ad in nativeAds. Click, open, expose and reward calls look up both the task and the ad
 * under the same "point|source" key, and they answer false if either is missing. Asynchronous
 * outcomes reach Flutter as named events through FlutterEventSender, while the method-call result
 * only says whether the request was issued.
 */
package com.lordaren.push.ad;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.apptask.TMEAppDownloadTaskAD;
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdListener;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.ad2.FlutterEventSender;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and methods, so every caller in the process shares one set of tasks and
 * ads.
 */
public class DownloadTaskHandler {
    /**
     * Tasks are keyed as "nativePoint|sourceId", so point 3 and source 12 give "3|12". Entries are
     * added by getOrCreateDownloadTask and removed only by deleteCache.
     */
    public static Map<String, TMEAppDownloadTaskAD> downloadTasks = new HashMap<>();
    /**
     * Holds one loaded ad per key, written by the load callback, and a later successful load for
     * the same key replaces it. Entries are removed by deleteCache together with the task.
     */
    public static Map<String, TMENativeAdAsset> nativeAds = new HashMap<>();

    /**
     * Starts the SDK click flow on the stored ad. It answers true once the click is handed to the
     * task, and false when either id is null or no load has succeeded for this key. Status changes
     * and the reward outcome arrive later as events through the listener.
     */
    public static void clickAd(Integer nativePoint, Integer sourceId, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getDownloadTask(nativePoint, sourceId);
        TMENativeAdAsset ad = getNativeAd(nativePoint, sourceId);
        if (task != null && ad != null) {
            task.performClick(ad, new TMEAppTaskRewardListener() {
                @Override
                public void onAdEvent(int status, Map<String, ?> map) {
                    Map<String, Object> arguments = new HashMap<>(3);
                    arguments.put("downLoadZoneNativePoint", nativePoint);
                    arguments.put("downLoadZoneSourceId", sourceId);
                    arguments.put("status", status);
                    FlutterEventSender.dispatchEvent("downLoadTaskListen_onDownloadStatusChange", arguments);
                }

                @Override
                public void onAdReward(boolean isSuccess, long interval, Integer errorCode, String errorMsg) {
                    // A successful reward sends only the interval; a failure also carries the SDK
                    // error code and message under a separate event name.
                    if (isSuccess) {
                        Map<String, Object> arguments = new HashMap<>(3);
                        arguments.put("downLoadZoneNativePoint", nativePoint);
                        arguments.put("downLoadZoneSourceId", sourceId);
                        arguments.put("interval", interval);
                        FlutterEventSender.dispatchEvent("downLoadTaskListen_onReward", arguments);
                    } else {
                        Map<String, Object> arguments = new HashMap<>(5);
                        arguments.put("downLoadZoneNativePoint", nativePoint);
                        arguments.put("downLoadZoneSourceId", sourceId);
                        arguments.put("interval", interval);
                        arguments.put("errorCode", errorCode);
                        arguments.put("errorMsg", errorMsg);
                        FlutterEventSender.dispatchEvent("downLoadTaskListen_onAdRewardFail", arguments);
                    }
                }
            }, null, null);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Gets or creates the task for the key and asks it to load one ad with the shared load
     * parameters. The immediate true only means the request was issued; the loaded ad, an empty
     * result or an error reaches Flutter later as events. Returns false when either id is null.
     */
    public static void loadDownloadAd(Integer nativePoint, Integer sourceId, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getOrCreateDownloadTask(nativePoint, sourceId, result);
        if (task != null) {
            // Captured for the callback so the loaded ad is stored under the same key as its task.
            String key = nativePoint + "|" + sourceId;
            task.loadAd(1, AdSdkBridge.getLoadParamsBuilder().build(), new TMENativeAdListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    Map<String, Object> arguments = new HashMap<>(3);
                    arguments.put("downLoadZoneNativePoint", nativePoint);
                    arguments.put("downLoadZoneSourceId", sourceId);
                    arguments.put("errorMsg", adError.getErrorMsg());
                    FlutterEventSender.dispatchEvent("downLoadTaskListen_onAdLoadFail", arguments);
                }

                @Override
                public void onAdEvent(int status, Map<String, ?> map) {
                    Map<String, Object> arguments = new HashMap<>(3);
                    arguments.put("downLoadZoneNativePoint", nativePoint);
                    arguments.put("downLoadZoneSourceId", sourceId);
                    arguments.put("status", status);
                    FlutterEventSender.dispatchEvent("downLoadTaskListen_onDownloadStatusChange", arguments);
                }

                @Override
                public void onAdLoaded(@NonNull List<? extends TMENativeAdAsset> ads) {
                    // An empty list counts as a load failure and is reported with the same event
                    // as an SDK error, using a fixed message; nothing is stored.
                    if (ads.isEmpty()) {
                        Map<String, Object> arguments = new HashMap<>(3);
                        arguments.put("downLoadZoneNativePoint", nativePoint);
                        arguments.put("downLoadZoneSourceId", sourceId);
                        arguments.put("errorMsg", "广告加载失败数据为空");
                        FlutterEventSender.dispatchEvent("downLoadTaskListen_onAdLoadFail", arguments);
                        return;
                    }
                    // Only the first ad is kept and sent; any further ads in the list are ignored.
                    TMENativeAdAsset ad = ads.get(0);
                    nativeAds.put(key, ad);
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("downLoadZoneNativePoint", nativePoint);
                    arguments.put("downLoadZoneSourceId", sourceId);
                    arguments.put("title", ad.getTitle());
                    arguments.put("btnText", ad.getButtonText());
                    arguments.put("description", ad.getDescription());
                    arguments.put("adId", ad.getAdId());
                    // Each extra is copied by name with whatever getExtra returns, including null,
                    // since HashMap accepts null values.
                    arguments.put("pkg_name", ad.getExtra("pkg_name"));
                    arguments.put("app_name", ad.getExtra("app_name"));
                    arguments.put("reward_gold", ad.getExtra("reward_gold"));
                    arguments.put("reward_time", ad.getExtra("reward_time"));
                    arguments.put("app_icon", ad.getExtra("app_icon"));
                    arguments.put("next_active_cd", ad.getExtra("next_active_cd"));
                    arguments.put("next_active_reward_gold", ad.getExtra("next_active_reward_gold"));
                    List<TMEImage> imageList = ad.getImageList();
                    // The iconImageUrl key is present only when the ad has at least one image.
                    if (imageList.size() > 0) {
                        arguments.put("iconImageUrl", imageList.get(0).getImageUrl());
                    }
                    // 是否是横版
                    NativeAdType adType = ad.getADType();
                    // isLand is true only for the landscape image and landscape video types; any
                    // other type, including null, gives false.
                    if (adType == NativeAdType.IMAGE_LANDSCAPE || adType == NativeAdType.VIDEO_LANDSCAPE) {
                        arguments.put("isLand", true);
                    } else {
                        arguments.put("isLand", false);
                    }
                    arguments.put("adToken", ad.getVerifyContent());
                    FlutterEventSender.dispatchEvent("downLoadTaskListen_onADLoad", arguments);
                }
            });
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Releases the SDK cache only when both the task and the ad exist, but it always drops both
     * map entries and answers true, so a repeated call or an unknown key still succeeds. With a
     * null id the key becomes, for example, "null|12", which matches nothing stored.
     */
    public static void deleteCache(Integer nativePoint, Integer sourceId, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getDownloadTask(nativePoint, sourceId);
        TMENativeAdAsset ad = getNativeAd(nativePoint, sourceId);
        if (task != null && ad != null) {
            task.deleteCache(ad);
        }
        String key = nativePoint + "|" + sourceId;
        downloadTasks.remove(key);
        nativeAds.remove(key);
        result.success(true);
    }

    /**
     * Passes the isExposed flag to the SDK for the stored ad, and answers false when no task or ad
     * is stored for the key.
     */
    public static void reportExpose(Integer nativePoint, Integer sourceId, boolean isExposed, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getDownloadTask(nativePoint, sourceId);
        TMENativeAdAsset ad = getNativeAd(nativePoint, sourceId);
        if (task != null && ad != null) {
            task.reportExpose(ad, isExposed);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Runs the same performClick flow and listener as clickAd, so its events carry no marker of
     * which call started them.
     */
    public static void openApp(Integer nativePoint, Integer sourceId, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getDownloadTask(nativePoint, sourceId);
        TMENativeAdAsset ad = getNativeAd(nativePoint, sourceId);
        if (task != null && ad != null) {
            task.performClick(ad, new TMEAppTaskRewardListener() {
                @Override
                public void onAdEvent(int status, Map<String, ?> map) {
                    Map<String, Object> arguments = new HashMap<>(3);
                    arguments.put("downLoadZoneNativePoint", nativePoint);
                    arguments.put("downLoadZoneSourceId", sourceId);
                    arguments.put("status", status);
                    FlutterEventSender.dispatchEvent("downLoadTaskListen_onDownloadStatusChange", arguments);
                }

                @Override
                public void onAdReward(boolean isSuccess, long interval, Integer errorCode, String errorMsg) {
                    if (isSuccess) {
                        Map<String, Object> arguments = new HashMap<>(3);
                        arguments.put("downLoadZoneNativePoint", nativePoint);
                        arguments.put("downLoadZoneSourceId", sourceId);
                        arguments.put("interval", interval);
                        FlutterEventSender.dispatchEvent("downLoadTaskListen_onReward", arguments);
                    } else {
                        Map<String, Object> arguments = new HashMap<>(5);
                        arguments.put("downLoadZoneNativePoint", nativePoint);
                        arguments.put("downLoadZoneSourceId", sourceId);
                        arguments.put("interval", interval);
                        arguments.put("errorCode", errorCode);
                        arguments.put("errorMsg", errorMsg);
                        FlutterEventSender.dispatchEvent("downLoadTaskListen_onAdRewardFail", arguments);
                    }
                }
            }, null, null);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Unlike the other calls, the result is answered inside the SDK callback, so Flutter waits for
     * the SDK's verdict. A null value counts as false.
     */
    public static void reportRewardReceive(Integer nativePoint, Integer sourceId, MethodChannel.Result result) {
        TMEAppDownloadTaskAD task = getDownloadTask(nativePoint, sourceId);
        TMENativeAdAsset ad = getNativeAd(nativePoint, sourceId);
        if (task != null && ad != null) {
            task.reportRewardReceive(ad, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    boolean success = Boolean.TRUE.equals(value);
                    result.success(success);
                }
            }, null);
        } else {
            result.success(false);
        }
    }

    /**
     * Both ids must be non-null; otherwise it returns null before building the key, so callers
     * treat null ids the same as an unknown key.
     */
    public static TMENativeAdAsset getNativeAd(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId) {
        if (downLoadZoneSourceId == null || downLoadZoneNativePoint == null) {
            return null;
        }
        String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
        return nativeAds.get(key);
    }

    /**
     * Uses the same null rule and key format as getNativeAd, but reads downloadTasks.
     */
    public static TMEAppDownloadTaskAD getDownloadTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId) {
        if (downLoadZoneSourceId == null || downLoadZoneNativePoint == null) {
            return null;
        }
        String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
        return downloadTasks.get(key);
    }

    /**
     * Reuses the stored task for the key or creates one named by the source id alone, so source 12
     * gives "12". Two points with the same source therefore get separate task objects built with
     * the same id.
     */
    public static TMEAppDownloadTaskAD getOrCreateDownloadTask(Integer downLoadZoneNativePoint, Integer downLoadZoneSourceId, MethodChannel.Result result) {
        if (downLoadZoneSourceId == null || downLoadZoneNativePoint == null) {
            return null;
        }
        String key = downLoadZoneNativePoint + "|" + downLoadZoneSourceId;
        TMEAppDownloadTaskAD task = getDownloadTask(downLoadZoneNativePoint, downLoadZoneSourceId);
        if (task == null) {
            task = new TMEAppDownloadTaskAD(downLoadZoneSourceId + "");
            downloadTasks.put(key, task);
        }
        return task;
    }

    /**
     * Reads both ids as Integers, and absent arguments give null. Routes by method name and
     * returns true when the call was handled here; for any other name it returns false without
     * touching result.
     */
    public static boolean handleMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Integer downLoadZoneNativePoint = methodCall.argument("downLoadZoneNativePoint");
        Integer downLoadZoneSourceId = methodCall.argument("downLoadZoneSourceId");

        switch (methodCall.method) {
            case "downLoadTask_onADLoad":
                loadDownloadAd(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "downLoadTask_reportRewardReceive":
                reportRewardReceive(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "downLoadTask_onADClick":
                clickAd(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "downLoadTask_openApp":
                openApp(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "downLoadTask_deleteCache":
                deleteCache(downLoadZoneNativePoint, downLoadZoneSourceId, result);
                return true;
            case "downLoadTask_reportExpose":
                // isExposed is true only when the "strict" argument is exactly Boolean true; an
                // absent or null argument gives false.
                reportExpose(downLoadZoneNativePoint, downLoadZoneSourceId, Boolean.TRUE.equals(methodCall.argument("strict")), result);
                return true;
            default:
                break;
        }
        return false;

    }
}
