/*
 * Adapts a DKMethodHandler.Callback to the IDynamicCallback interface, logging each failure and
 * result and forwarding it unchanged.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.pi.IDynamicCallback;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.io.Serializable;

public class RewardCallbackWrapper implements IDynamicCallback, Serializable {
    private DKMethodHandler.Callback callback;
    public RewardCallbackWrapper(DKMethodHandler.Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // If the wrapped callback is null, both methods do nothing at all, not even log.
        if (callback != null) {
            GDTLogger.i("DynamicRewardCallbackWrapper " + " onFailure: " + errorCode + ", " + errorMessage);
            callback.onFailure(errorCode, errorMessage);
        }
    }
    @Override
    public void onResult(Object result) {
        if (callback != null) {
            GDTLogger.i("DynamicRewardCallbackWrapper onResult: " + result);
            callback.onResult(result);
        }
    }
}
