/*
 * Bridge handler for the "AdCommon" module of the dynamic engine. getTemplateWithInfo is declined,
 * and getSafeAreaInsets is answered directly from the host view's insets. Every other method,
 * including onNativeRender after it is reported as an error event, is forwarded to the ad listener
 * in an ADEvent carrying the method name, the params as a JSON string and a wrapped callback.
 * invoke returns false for an empty name and for getTemplateWithInfo, and true otherwise.
 */
package com.qq.e.comm.plugin.base.ad.jsbridge;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.dynamic.CallbackWrapper;
import com.qq.e.comm.plugin.base.ad.click.stat.ErrorStat;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class AdCommonMethodHandler implements DKMethodHandler {

    private final ADListener adListener;
    private View view;
    private String posId;

    public AdCommonMethodHandler(ADListener adListener, View view, String posId) {
        this.adListener = adListener;
        this.view = view;
        this.posId = posId;
    }

    @Override
    public String getModuleId() {
        return "AdCommon";
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("AdCommonMethodHandler: methodName is empty.");
            return false;
        }

        if ("getTemplateWithInfo".equals(methodName)) {
            return false;
        }

        // There is no return here, so after the report onNativeRender also reaches the listener
        // below.
        if ("onNativeRender".equals(methodName)) {
            ErrorStat.reportError(1022073, posId);
        }

        if ("getSafeAreaInsets".equals(methodName)) {
            // An empty insets object is answered as null, and without a callback the call still
            // returns true.
            if (callback != null) {
                JSONObject safeAreaInsets = SafeAreaUtil.getSafeAreaInsets(view);
                GDTLogger.i("AdCommonMethodHandler: getSafeAreaInsets :" + safeAreaInsets);
                if (JsonUtil.isNotEmpty(safeAreaInsets)) {
                    callback.onResult(safeAreaInsets);
                } else {
                    callback.onResult(null);
                }
            }
            return true;
        }

        // Empty or null params become an empty string, so the listener always receives a string.
        String data = !JsonUtil.isEmpty(params) ? params.toString() : "";

        if (adListener != null) {
            // Only clickAction sets the wrapper's boolean flag.
            adListener.onADEvent(new ADEvent(20,
                    new Object[]{methodName, data,
                            CallbackWrapper.wrap(callback, "clickAction".equals(methodName))}));
        }

        return true;
    }
}
