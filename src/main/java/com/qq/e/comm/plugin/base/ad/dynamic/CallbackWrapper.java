/*
 * Adapts a DKMethodHandler.Callback to IDynamicCallback by forwarding results and failures, and
 * does nothing when the wrapped callback is null. The static wrap factory returns this plain
 * forwarder unless safe mode is requested and the switch allows it, in which case it returns a
 * TimeoutClickCallback instead.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.event.DKMethodHandler;

public class CallbackWrapper implements IDynamicCallback {

    private final DKMethodHandler.Callback callback;

    public CallbackWrapper(DKMethodHandler.Callback callback) {
        this.callback = callback;
    }

    public static IDynamicCallback wrap(DKMethodHandler.Callback callback) {
        return wrap(callback, false);
    }

    public static IDynamicCallback wrap(DKMethodHandler.Callback callback, boolean safeMode) {
        // The same switch key is read twice with different second arguments. The first read
        // decides whether to wrap at all, and the second result is handed to TimeoutClickCallback
        // as its flag.
        if (safeMode && SwitchConfig.isEnabled("enableUniDynamicClickCallbackTimeout", 0, 1)) {
            GDTLogger.i("wrap click callback");
            return new TimeoutClickCallback(callback, SwitchConfig.isEnabled("enableUniDynamicClickCallbackTimeout", 1, 1));
        }
        return new CallbackWrapper(callback);
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailure(code, message);
        }
    }

    @Override
    public void onResult(Object data) {
        if (this.callback != null) {
            this.callback.onResult(data);
        }
    }
}
