/*
 * Connects the dynamic template engine's "AdCommon" calls to the RewardVideoCallback given at
 * construction, and sends each call's answer back through the engine's Callback. invoke switches
 * on the method name. Each handler reads its fields from params through JsonUtil, falling back to
 * defaults, then notifies the listener if there is one, then usually replies with null or a small
 * JSON object. The handler keeps shared state between calls. hostView, set through setHostView,
 * supplies the click view, its size and the safe-area insets. storagePrefix scopes every
 * local-storage call, and tickPosition keeps the last tick. Dialog-show handling and the
 * dialog-click notification are posted to the UI thread.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.handler;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.dynamic.DynamicCallback;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.LocalStorageUtil;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import org.json.JSONObject;

/**
 * AdCommon 公共事件回调数据、模块、对象
 */
public class AdCommonMethodHandler implements DKMethodHandler {

    /**
     * 宿主 View
     */
    private View hostView;

    /**
     * 事件回调，可能为 null
     */
    private final RewardVideoCallback listener;
    /**
     * Last playback position in milliseconds, written by handleTick each time params are valid.
     */
    private long tickPosition;
    /**
     * Passed unchanged to each of the four LocalStorageUtil calls in invoke.
     */
    private final String storagePrefix;

    /**
     * controller may be null, and each handler that uses listener checks it before calling.
     */
    public AdCommonMethodHandler(String urlStoragePrefix, RewardVideoCallback controller) {
        listener = controller;
        storagePrefix = urlStoragePrefix;
    }

    @Override
    public String getModuleId() {
        // Name of the module whose methods invoke serves.
        return "AdCommon";
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, final JSONObject params, final Callback callback) throws Exception {
        // Returns false for an empty or unrecognised method name and true for every name listed in
        // the switch, whatever the handler then does.
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("AdCommonMethodHandler: methodName is empty.");
            return false;
        }
        switch (methodName) {
            case "onAdPresent":
                handleAdPresent(params, callback);
                return true;
            case "onDialogClicked":
                handleDialogClicked(params, callback);
                return true;
            case "onTick":
                handleTick(params, callback);
                return true;
            case "clickAction":
                handleClickAction(params, callback);
                return true;
            case "onModuleEvent":
                handleModuleEvent(params, callback);
                return true;
            case "getAppInstallStatus":
                handleAppInstallStatus(params, callback);
                return true;
            case "onOriginalExposure":
                handleOriginalExposure(params, callback);
                return true;
            case "onEffectExposure":
                handleEffectExposure(params, callback);
                return true;
            case "onNativeRender":
                handleNativeRenderEvent(params, callback);
                return true;
            case "getSafeAreaInsets":
                handleSafeAreaInsets(callback);
                return true;
            case "localStorageSetItem":
                LocalStorageUtil.setItem(storagePrefix, params, callback);
                return true;
            case "localStorageGetItem":
                LocalStorageUtil.getItem(storagePrefix, params, callback);
                return true;
            case "localStorageRemoveItem":
                LocalStorageUtil.removeItem(storagePrefix, params, callback);
                return true;
            case "localStorageClear":
                LocalStorageUtil.clear(storagePrefix, params, callback);
                return true;
            case "onDialogShow":
                // onDialogShow is handled on the UI thread, so invoke returns true before
                // handleDialogShow has run, and the callback is answered later from that thread.
                DynamicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchDialogShow(AdCommonMethodHandler.this, params, callback);
                    }
                });
                return true;
            case "onNativeConsoleLog":
                handleConsoleLog(params);
                return true;
            default:
                return false;
        }
    }

    /**
     * 在主线程中处理弹窗显示
     *
     * @param handler  handler
     * @param params   params
     * @param callback callback
     */
    public static void dispatchDialogShow(AdCommonMethodHandler handler, JSONObject params, Callback callback) {
        // Static entry used by the Runnable posted from invoke, so that the private
        // handleDialogShow runs on the UI thread.
        handler.handleDialogShow(params, callback);
    }

    /**
     * With a listener, the engine callback is wrapped in a DynamicCallback and handed to onClick,
     * so the listener decides the reply. Without one, the reply is null at once so the engine call
     * still gets an answer.
     */
    private void handleClickAction(final JSONObject params, final Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: hippy clickAction, params: " + params);
        if (null != listener) {
            listener.onClick(buildClickInfo(params), new DynamicCallback(callback));
        } else if (null != callback) {
            callback.onResult(null);
        }
    }

    /**
     * Builds the click info from params and hostView. mdpaIndex defaults to -1, and
     * enableGiftInfo, closeOnClicked and checkOpenResult default to false.
     */
    private RewardVideoCallback.DynamicClickInfo buildClickInfo(JSONObject params) {
        RewardVideoCallback.DynamicClickInfo clickInfo2 = new RewardVideoCallback.DynamicClickInfo();
        clickInfo2.clickArea = JsonUtil.getNumber(params, "click_type");
        clickInfo2.downX = JsonUtil.getNumber(params, "down_x");
        clickInfo2.downY = JsonUtil.getNumber(params, "down_y");
        clickInfo2.mdpaIndex = JsonUtil.getInt(params, "mdpaIndex", -1);
        clickInfo2.enableGiftInfo = JsonUtil.getBoolean(params, "enableGiftInfo", false);
        clickInfo2.clickExtra = JsonUtil.getString(params, "extra");
        clickInfo2.landingPageCountdownTime = JsonUtil.getNumber(params, "landingPageCountdownTime");
        clickInfo2.wxNativePageCountDownTimeMs = JsonUtil.getNumber(params, "wxNativePageCountDownTimeMs");

        clickInfo2.enableLandingpageRetainDialog = JsonUtil.getBoolean(params, "enableLandingpageRetainDialog");
        clickInfo2.retainRewardIconUrl = JsonUtil.getString(params, "retainRewardIconUrl");
        clickInfo2.retainRewardUnit = JsonUtil.getString(params, "retainRewardUnit");
        clickInfo2.retainRewardCount = JsonUtil.getString(params, "retainRewardCount");
        clickInfo2.retainRewardButtonColor = JsonUtil.getString(params, "retainRewardButtonColor");

        // "extra" is itself a JSON string. Its "antiSpam" and "extraRewardInfo" entries are read
        // as strings and parsed a second time, e.g. extra = {"extraRewardInfo":"{\"count\":2}"}
        // yields extraRewardCount 2.
        JSONObject antiRefundJson = JsonUtil.parseObject(clickInfo2.clickExtra);
        clickInfo2.antiSpamJson = JsonUtil.parseObject(JsonUtil.getString(antiRefundJson, "antiSpam"));
        clickInfo2.extraRewardInfo = JsonUtil.parseObject(JsonUtil.getString(antiRefundJson, "extraRewardInfo"));
        clickInfo2.clickView = hostView;
        // Size is 0×0 when no host view has been set. Measured sizes are also 0 until the view has
        // been measured.
        clickInfo2.width = hostView == null ? 0 : hostView.getMeasuredWidth();
        clickInfo2.height = hostView == null ? 0 : hostView.getMeasuredHeight();
        // Both flags are true only for the exact value 1, so a missing key or a value of 2 gives
        // false.
        clickInfo2.closeOnClicked = JsonUtil.getInt(params, "shouldCloseAd", 0) == 1;
        clickInfo2.checkOpenResult = JsonUtil.getInt(params, "shouldCallbackOpenApp", 0) == 1;
        clickInfo2.adKey = JsonUtil.getString(params, "adKey");
        clickInfo2.rewardStatus = JsonUtil.getInt(params, "rewardStatus", 0);
        clickInfo2.playedTimeMs = JsonUtil.getInt(params, "playedTimeMs", 0);
        clickInfo2.slideEffectTopPadding = JsonUtil.getInt(params, "slideEffectTopPadding", 0);
        // Read from the parsed extraRewardInfo object; type and count default to 0 when it lacks
        // them.
        clickInfo2.extraRewardType = JsonUtil.getInt(clickInfo2.extraRewardInfo, "type", 0);
        clickInfo2.extraRewardCount = JsonUtil.getInt(clickInfo2.extraRewardInfo, "count", 0);
        clickInfo2.extraRewardName = JsonUtil.getString(clickInfo2.extraRewardInfo, "name");
        clickInfo2.extraRewardDesc = JsonUtil.getString(clickInfo2.extraRewardInfo, "desc");
        clickInfo2.extraRewardToken = JsonUtil.getString(clickInfo2.extraRewardInfo, "token");
        return clickInfo2;
    }

    private void handleModuleEvent(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: onModuleEvent = " + params);
        if (null != listener) {
            // String.valueOf turns a null parse result into the text "null", so the listener
            // always receives a non-null string.
            listener.onModuleEvent(String.valueOf(JsonUtil.parseAdModel(params)));
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleOriginalExposure(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOriginalExposure: " + params);
        if (null != listener) {
            // isIgnoreReport defaults to false, as in handleEffectExposure.
            listener.onOriginalExposure(JsonUtil.getBoolean(params, "isIgnoreReport", false));
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleConsoleLog(JSONObject params) {
        // Only a non-empty "msg" is logged: type 1 at debug, 2 at info, 3 at error, and any other
        // type is dropped. No reply is sent, because invoke passes no callback here.
        if (JsonUtil.isValid(params)) {
            String msg = JsonUtil.getString(params, "msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            int logLevel = JsonUtil.getInt(params, "type", 0);
            String content = "hippy-console: " + msg;
            switch (logLevel) {
                case 1:
                    GDTLogger.d(content);
                    break;
                case 2:
                    GDTLogger.i(content);
                    break;
                case 3:
                    GDTLogger.e(content);
                    break;
                default:
                    return;
            }
        }
    }

    private void handleEffectExposure(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleEffectExposure " + params);
        if (null != listener) {
            listener.onEffectExposure(JsonUtil.getBoolean(params, "isIgnoreReport", false));
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleAdPresent(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnAdPresent: param =" + params);
        // The referrer comes from "index" and is 0 when params are invalid or lack the key.
        int referrer = 0;
        if (JsonUtil.isValid(params)) {
            referrer = JsonUtil.getInt(params, "index", 0);
        }

        if (null != listener) {
            listener.onAdPresent(referrer);
        }

        if (null != callback) {
            callback.onResult(null);
        }
    }

    /**
     * Must be set before clicks or safe-area requests arrive, or click info gets a null view with
     * size 0 and the insets are computed for null.
     */
    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    private void handleDialogClicked(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnDialogClicked, params: " + params);
        if (null != listener) {
            // Only position 1 counts as a click. The listener is notified on the UI thread, but
            // the engine gets its null reply right away on the calling thread, possibly before the
            // listener runs.
            final boolean isClicked = JsonUtil.getNumber(params, "position") == 1;
            DynamicUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdCloseDialogClicked(isClicked);
                }
            });
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleDialogShow(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnDialogShow, params: " + params);
        // status true reports the dialog as shown, and also reports its buttons when "type" is
        // non-zero. status false reports it closed. For example, status true with type 0 calls
        // only onAdCloseDialogShowed.
        boolean isShow = JsonUtil.getBoolean(params, "status");
        int templateType = JsonUtil.getInt(params, "type", 0);
        if (null != listener) {
            if (isShow) {
                listener.onAdCloseDialogShowed(params);
                if (templateType != 0) {
                    listener.onDialogButtonShow(params);
                }
            } else {
                listener.onAdDialogClosed(params);
            }
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleTick(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnTick, params: " + params);
        if (JsonUtil.isValid(params)) {
            // Converts seconds to milliseconds, truncating the fraction: position 12.3456 gives
            // 12345, which is passed to onAdTick as an int.
            tickPosition = (long) (JsonUtil.getDouble(params, "position") * 1000);
            if (null != listener) {
                listener.onAdTick((int) tickPosition);
            }
        }
        if (null != callback) {
            callback.onResult(null);
        }
    }

    private void handleNativeRenderEvent(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleNativeRenderEvent ");
        if (JsonUtil.isValid(params)) {
            // status defaults to 0 and errMsg is taken as a string; both go to onNativeRenderer
            // unchanged.
            int status = JsonUtil.getInt(params, "status", 0);
            String errorMsg = JsonUtil.getString(params, "errMsg");
            GDTLogger.i("AdCommonMethodHandler: handleNativeRenderEvent: status = " + status + " errorMsg = " + errorMsg);
            if (null != listener) {
                listener.onNativeRenderer(status, errorMsg);
            }
            if (null != callback) {
                callback.onResult(null);
            }
        }
    }

    private void handleSafeAreaInsets(Callback callback) {
        if (null != callback) {
            // Without a callback nothing is computed. Otherwise the insets come from hostView, and
            // an invalid result is answered with null.
            JSONObject safeAreaInsets = SafeAreaUtil.getSafeAreaInsets(hostView);
            GDTLogger.i("AdCommonMethodHandler: getSafeAreaInsets :" + safeAreaInsets);
            if (JsonUtil.isValid(safeAreaInsets)) {
                callback.onResult(safeAreaInsets);
            } else {
                callback.onResult(null);
            }
        }
    }

    private void handleAppInstallStatus(JSONObject params, Callback callback) {
        // Nothing can be answered without a callback, so the method returns at once.
        if (null == callback) {
            return;
        }
        if (JsonUtil.isValid(params)) {
            String pkgName = JsonUtil.getString(params, "pkgName");
            // An empty package name is answered with null and never reaches the download manager.
            if (TextUtils.isEmpty(pkgName)) {
                callback.onResult(null);
                return;
            }
            PublicApi.DownloadManagerApi dm = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
            int status = dm.getStatus(pkgName);
            GDTLogger.i("AdCommonMethodHandler: getAppInstallStatus = " + status);
            // Reply shape is {"installStatus": status}, with the status value taken as returned by
            // DownloadManagerApi.getStatus.
            JSONObject jsonObject = JsonUtil.newJsonObject();
            JsonUtil.putInt(jsonObject, "installStatus", status);
            callback.onResult(jsonObject);
        } else {
            callback.onResult(null);
        }
    }

}
