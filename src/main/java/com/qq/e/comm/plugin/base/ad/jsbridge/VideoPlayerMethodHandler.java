/*
 * Bridge handler for the "VideoPlayer" engine module. It passes each non-empty method name, its
 * params as a JSON string and a wrapped callback to the ad listener in an ADEvent. Only an empty
 * method name returns false.
 */
package com.qq.e.comm.plugin.base.ad.jsbridge;

import android.text.TextUtils;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.dynamic.CallbackWrapper;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class VideoPlayerMethodHandler implements DKMethodHandler {
    private final ADListener adListener;

    public VideoPlayerMethodHandler(ADListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getModuleId() {
        return "VideoPlayer";
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject jsonObject, Callback callback) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("VideoPlayerMethodHandler: methodName is empty.");
            return false;
        }

        String data = !JsonUtil.isEmpty(jsonObject) ? jsonObject.toString() : "";

        // With no listener the call is dropped but still returns true, and the callback is not
        // answered here.
        if (adListener != null) {
            adListener.onADEvent(new ADEvent(20,
                    new Object[]{methodName, data, CallbackWrapper.wrap(callback)}));
        }


        return true;
    }
}
