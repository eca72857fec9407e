/*
 * Answers the "UnifiedNativeAd" module's calls from the script side: visibility queries, close, ad
 * info requests and pass-through data. Visibility combines a flag pushed in through setVisible
 * with an optional VisibilityChecker. Close converts the play time to milliseconds and notifies
 * both the ad data and the CloseListener. adView is a public field that the view-create listener
 * fills once the view exists.
 */
package com.qq.e.comm.plugin.h.handler;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.hippy.model.MosaicAdData;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

/**
 * 处理UnifiedNativeAd模块的方法调用
 */
public class UnifiedNativeMethodHandler implements DKMethodHandler {

    /** 广告对端数据 */
    private final MosaicAdData adListener;

    /** 广告是否可见 */
    private boolean visible;

    /** 是否可见的回调 */
    public UnifiedNativeMethodHandler.VisibilityChecker visibilityChecker;

    /** 关闭广告事件的回调 */
    private final CloseListener closeListener;

    public View adView;

    public UnifiedNativeMethodHandler(MosaicAdData adData, CloseListener listener) {
        this.adListener = adData;
        this.closeListener = listener;
    }

    /**
     * The flag starts false, so isVisible answers 0 until this is called with true.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String getModuleId() {
        return "UnifiedNativeAd";
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject params,
                          Callback cb) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("UnifiedNativeAdMethodHandlermethodName is empty.");
            return false;
        }
        switch (methodName) {
            case "isVisible":
                handleIsVisible(params, cb);
                return true;
            case "close":
                handleClose(params, cb);
                return true;
            case "getAdInfo":
                handleGetAdInfo(params, cb);
                return true;
            case "passThroughInfo":
                handlePassThroughInfo(params, cb);
                return false;
            default:
                return false;
        }
    }

    private void handleIsVisible(JSONObject params, Callback cb) {
        // The callback always gets an answer. cb is not null-checked here.
        boolean current = (visibilityChecker == null || visibilityChecker.isVisible()) && visible;
        JSONObject result = JsonUtil.newJsonObject();
        // Reports the stored visible flag, or 0 while the checker reports no view.
        JsonUtil.put(result, "isVisible", current ? 1 : 0);
        cb.onResult(JsonUtil.toJsonString(result));
    }


    private void handleClose(JSONObject params, Callback cb) {
        GDTLogger.i("UnifiedNativeAdMethodHandlerhandleCloseUnifiedNativeAd");
        if (null != adListener) {
            // Converts playTime from seconds to whole milliseconds, truncating: 2.5 gives 2500 and
            // 1.0004 gives 1000. An absent value gives 0.
            int playtime = (int) (JsonUtil.getDouble(params, "playTime", 0.0) * 1000.0);
            adListener.onClose(playtime);
        }
        if (null != cb) {
            cb.onResult(null);
        }
        // Order: the ad data first, then the script's reply, and the close listener last.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void handleGetAdInfo(JSONObject params, Callback cb) {
        GDTLogger.i("UnifiedNativeAdMethodHandlerhandleGetAdInfo");
        if (null != adListener) {
            String adInfo = adListener.getAdInfo();
            // With no ad data, the callback is never answered.
            if (null != cb) {
                cb.onResult(adInfo);
            }
        }
    }


    private void handlePassThroughInfo(JSONObject params, Callback cb) {
        // Any throwable from serializing or from the listener is logged and not rethrown to
        // invoke. If it happens before the reply, the callback is skipped.
        try {
            GDTLogger.i("UnifiedNativeAdMethodHandlerhandlePassThroughInfo：" + params);
            if (null != adListener) {
                String content = JsonUtil.toJsonString(params);
                if (!TextUtils.isEmpty(content)) {
                    adListener.onPassThroughInfo(content);
                } else {
                    GDTLogger.e("UnifiedNativeAdMethodHandlerhandlePassThroughInfo params empty");
                }
            }
            if (null != cb) {
                cb.onResult(null);
            }
        } catch (Throwable t) {
            GDTLogger.e("handlePassThroughInfo catch:", t);
        }
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * 用来给前端提供信息，广告View是否已经显示在屏幕上
     */
    public interface VisibilityChecker {
        boolean isVisible();
    }
}
