package com.qq.e.comm.plugin.base.ad.dynamic;

import com.tencent.ams.dsdk.event.DKMethodHandler;

/**
 * A ResultCallback that answers the dynamic engine's call through its DKMethodHandler callback.
 */
public class DynamicCallback extends CallbackWrapper implements ResultCallback {
    public DynamicCallback(DKMethodHandler.Callback callback) {
        super(callback);
    }
}
