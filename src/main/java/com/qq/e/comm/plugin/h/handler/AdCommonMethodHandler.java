/*
 * Serves calls from the script side addressed to the "AdCommon" module: render results, clicks and
 * console logs. invoke routes each method name to a handler, which forwards to the MosaicAdData
 * listener and answers the callback with null. Empty or unknown names return false, marking them
 * unhandled. The view used for click geometry arrives later through setView, which the view-create
 * listener calls once the ad view exists.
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
 * 处理AdCommon模块的方法调用
 */
public class AdCommonMethodHandler implements DKMethodHandler {
    private MosaicAdData listener;
    /**
     * Null until setView is called; until then click info reports zero width and height.
     */
    private View adView;

    public AdCommonMethodHandler(MosaicAdData adData) {
        this.listener = adData;
    }

    @Override
    public String getModuleId() {
        return "AdCommon";
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject params,
            Callback cb) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("UnifiedNativeAdCommonMethodHandlermethodName is empty.");
            return false;
        }
        switch (methodName) {
            case "onNativeRender":
                handleNativeRender(params, cb);
                return true;
            case "clickAction":
                handleClickAction(params, cb);
                return true;
            // Takes exactly the same path as "clickAction"; the two names are not told apart.
            case "lgtClickAction":
                handleClickAction(params, cb);
                return true;
            case "onNativeConsoleLog":
                handleConsoleLog(params);
                return true;
            default:
                return false;
        }
    }

    /**
     * console log出现时被调用
     */
    private void handleConsoleLog(JSONObject params) {
        // Returns silently; this method has no callback to answer.
        if (!JsonUtil.isNotEmpty(params)) {
            return;
        }
        String msg = JsonUtil.getString(params, "msg");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A missing type defaults to 0. Like any value outside 1 to 3, that drops the message.
        int type = JsonUtil.getInt(params, "type", 0);
        switch (type) {
            case 1:
                GDTLogger.d("hippy-console: " + msg);
                break;
            case 2:
                GDTLogger.i("hippy-console: " + msg);
                break;
            case 3:
                GDTLogger.e("hippy-console: " + msg);
                break;
            default:
                break;
        }
    }

    private void handleNativeRender(JSONObject params, Callback cb) {
        GDTLogger.i("UnifiedNativeAdCommonMethodHandlerhandleNativeRenderEvent ");
        // With empty params, neither the listener nor the callback is called, so the script gets
        // no reply.
        if (JsonUtil.isNotEmpty(params)) {
            // An absent status is passed on as 0.
            int status = JsonUtil.getInt(params, "status", 0);
            String errMsg = JsonUtil.getString(params, "errMsg");
            GDTLogger.i(
                    "UnifiedNativeAdCommonMethodHandlerhandleNativeRenderEvent: status = "
                            + status + " errorMsg = " + errMsg);
            if (listener != null) {
                listener.onNativeRender(status, errMsg);
            }
            if (cb != null) {
                cb.onResult(null);
            }
        }
    }

    private void handleClickAction(JSONObject params, Callback cb) {
        GDTLogger.i("UnifiedNativeAdCommonMethodHandler clickAction, params: " + params);
        if (listener != null) {
            listener.onClick(buildClickInfo(params));
        }
        if (cb != null) {
            cb.onResult(null);
        }
    }

    private MosaicAdData.ClickInfo buildClickInfo(JSONObject params) {
        MosaicAdData.ClickInfo clickInfo = new MosaicAdData.ClickInfo();
        clickInfo.clickType = JsonUtil.optInt(params, "click_type");
        clickInfo.downX = JsonUtil.optInt(params, "down_x");
        clickInfo.downY = JsonUtil.optInt(params, "down_y");
        clickInfo.view = adView;
        // Uses the measured size, so it reflects the last layout pass; 0 when no view was set.
        clickInfo.width = adView == null ? 0 : adView.getMeasuredWidth();
        clickInfo.height = adView == null ? 0 : adView.getMeasuredHeight();
        return clickInfo;
    }

    public void setView(View view) {
        this.adView = view;
    }
}
