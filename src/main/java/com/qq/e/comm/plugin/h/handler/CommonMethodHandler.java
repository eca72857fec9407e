/*
 * Handles the "Common" module's one call, "hippyInitFinished", by notifying the
 * InitFinishedListener and then answering the callback with null. Any other name is reported as
 * unhandled.
 */
package com.qq.e.comm.plugin.h.handler;

import android.text.TextUtils;

import com.qq.e.comm.plugin.hippy.model.MosaicAdData;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;

public class CommonMethodHandler implements DKMethodHandler {
    /**
     * Either listener may be null, and each is simply skipped then.
     */
    private final InitFinishedListener initListener;
    private MosaicAdData adListener;

    public CommonMethodHandler(MosaicAdData adListener, InitFinishedListener initListener) {
        this.adListener = adListener;
        this.initListener = initListener;
    }

    @Override
    public String getModuleId() {
        return "Common";
    }

    @Override
    public boolean invoke(DKEngine dkEngine, String methodName, JSONObject params,
            Callback cb) throws Exception {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.w("CommonMethodHandlermethodName is empty.");
            return false;
        }
        switch (methodName) {
            case "hippyInitFinished":
                handleInitFinished(cb);
                return true;
            default:
                return false;
        }
    }

    private void handleInitFinished(Callback cb) {
        GDTLogger.i("CommonMethodHandlerhandleDynamicInitFinished ");
        if (initListener != null) {
            // The listener runs before the reply is sent to the callback.
            initListener.onInitFinished();
        }
        if (cb != null) {
            cb.onResult(null);
        }
    }

    public interface InitFinishedListener {
        void onInitFinished();
    }
}
