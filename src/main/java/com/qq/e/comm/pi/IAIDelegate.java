package com.qq.e.comm.pi;

import com.qq.e.tg.ai.cr.CreativeInfoRequest;
import com.qq.e.tg.ai.cr.ICreativeServiceCallback;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.IDotServiceCallback;

/**
 * AI services behind AIAbilityProvider: the "dot" service and the creative service.
 */
public interface IAIDelegate {
    void startAIDotService(DotInfoRequest request, IDotServiceCallback callback);

    void startCreationService(CreativeInfoRequest request, ICreativeServiceCallback callback);
}
