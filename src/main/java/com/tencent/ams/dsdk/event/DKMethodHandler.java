package com.tencent.ams.dsdk.event;

import com.tencent.ams.dsdk.core.DKEngine;

import org.json.JSONObject;

/**
 * A native module the dynamic engine's JS calls: it answers the methods of one module id and
 * reports the result through the callback.
 */
public interface DKMethodHandler {
    String getModuleId();

    /** @return whether this handler took the method */
    boolean invoke(DKEngine<DKEngine.OnCreateEngineListener> engine, String method, JSONObject params, Callback callback)
            throws Exception;

    interface Callback {
        void onResult(Object result);

        void onFailure(int code, String message);
    }
}
