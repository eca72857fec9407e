/*
 * Entry point for the dot and creative AI services. Each method validates its inputs and checks an
 * enable switch. It then wraps the caller's callback in an AICallbackWrapper, which starts its
 * timeout, and hands the wrapper to the matching service.
 */
package com.lordaren.push.aiservice;

import com.qq.e.comm.pi.IAIDelegate;
import com.qq.e.comm.plugin.l.c;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.IDotServiceCallback;
import com.lordaren.push.ai.CreativeInfoService;
import com.lordaren.push.ai.DotInfoService;
import com.lordaren.push.ai.ErrorType;

public class AIDelegateImpl implements IAIDelegate {

    @Override
    public void startAIDotService(DotInfoRequest req, IDotServiceCallback callback) {
        // A null request or callback returns silently, so the caller gets no callback at all.
        if (req == null || callback == null) {
            GDTLogger.i("startAIDotService req or callback is null");
            return;
        }

        // When the check for enableStartAiDotService returns false, the caller fails at once with
        // the DISABLE code and no wrapper or timer is created.
        if (!c.a("enableStartAiDotService", 1, 1)) {
            GDTLogger.i("startAIDotService switch closed");
            callback.onFailed(ErrorType.DISABLE.loadAdParams(), "startAIDotService switch closed");
            return;
        }

        // The constructor posts the timeout before the request is sent, so a service that never
        // answers still ends in onFailed.
        AICallbackWrapper callbackWrapper = new AICallbackWrapper(callback);
        DotInfoService.getDotInfo(req, callbackWrapper);
    }

    @Override
    public void startCreationService(CreativeInfoRequest req, ICreativeServiceCallback callback) {
        if (req == null || callback == null) {
            GDTLogger.i("startCreationService req or callback is null");
            return;
        }
        if (!c.a("enableStartAiCreativeService", 1, 1)) {
            GDTLogger.i("startCreationService switch closed");
            callback.onFailed(ErrorType.DISABLE.loadAdParams(), "startCreationService switch closed");
            return;
        }

        // The creative path follows the same order, using the longer creative timer.
        AICallbackWrapper callbackWrapper = new AICallbackWrapper(callback);
        CreativeInfoService.getCreativeInfo(req, callbackWrapper);
    }
}
