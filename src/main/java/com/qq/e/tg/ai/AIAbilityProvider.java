/*
 * Forwards dot and creative service requests to an AI delegate, which the constructor takes from
 * the SDK's "base" plugin factory. If no delegate was obtained, each request with a callback fails
 * through that callback with code -1 instead of throwing.
 */
package com.qq.e.tg.ai;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IAIDelegate;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.IDotServiceCallback;

/**
 * AI能力提供者
 */
public final class AIAbilityProvider {
    /**
     * Stays null when no "base" factory exists or initialisation threw; both start methods check
     * it before forwarding.
     */
    private IAIDelegate delegate;

    public AIAbilityProvider() {
        // Any Throwable is logged and swallowed so construction never fails; requests then get
        // "sdk not ready".
        try {
            POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory("base");
            if (poFactory != null && delegate == null) {
                this.delegate = poFactory.getAIDelegate();
            }
        } catch (Throwable e) {
            GDTLogger.e("Exception while init SDK Core", e);
        }
    }


    /**
     * 启动 AI dot 服务
     *
     * @param request  dot服务请求
     * @param callback dot服务回调
     */
    public final void startAIDotService(DotInfoRequest request, IDotServiceCallback callback) {
        // With no callback there is nowhere to report a result, so the request is dropped after
        // logging.
        if (callback == null) {
            GDTLogger.i("AIAbilityProvider callback is null");
            return;
        }
        if (delegate != null) {
            delegate.startAIDotService(request, callback);
        } else {
            callback.onFailed(-1, "sdk not ready");
        }
    }

    /**
     * 启动创意服务
     *
     * @param request  创意服务请求
     * @param callback 创意服务回调
     */
    public final void startCreationService(CreativeInfoRequest request, ICreativeServiceCallback callback) {
        if (callback == null) {
            GDTLogger.i("AIAbilityProvider callback is null");
            return;
        }
        if (delegate != null) {
            delegate.startCreationService(request, callback);
        } else {
            callback.onFailed(-1, "sdk not ready");
        }
    }
}
