/*
 * Bridge handler for the "Common" engine module that acts only on hippyInitFinished. That call
 * notifies the optional HippyInitListener and then answers the callback with null. Any other
 * method name, and an empty one, returns false.
 */
package com.qq.e.comm.plugin.base.ad.jsbridge;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class CommonMethodHandler implements DKMethodHandler {

    private final HippyInitListener listener;

    public interface HippyInitListener {
        void onHippyInitFinished();
    }

    public CommonMethodHandler(HippyInitListener listener) {
        this.listener = listener;
    }


    @Override
    public String getModuleId() {
        return "Common";
    }

    @Override
    public boolean invoke(DKEngine engine, String methodName, JSONObject params, Callback callback) throws Exception {
        GDTLogger.i("CommonMethodHandler: [invoke] methodName: " + methodName);
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("CommonMethodHandler: methodName is empty.");
            return false;
        }

        if ("hippyInitFinished".equals(methodName)) {
            handleHippyInitFinished(callback);
            return true;
        }

        return false;
    }

    /**
     * The listener runs before the callback result is sent, and either one is skipped when it is
     * null.
     */
    private void handleHippyInitFinished(Callback callback) {
        GDTLogger.i("CommonMethodHandler: [handleHippyInitFinished] ");
        if (listener != null) listener.onHippyInitFinished();

        if (callback != null) {
            callback.onResult(null);
        }
    }
}
