package com.tencent.ams.fusion.service.splash.select.task;

import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;

/**
 * What one selection task works on: the host's request, the preloaded orders (may be null) and the
 * time the task may take.
 */
public interface SelectOrderTaskRequest {
    SelectOrderRequest getSelectOrderRequest();

    SplashPreloadInfo getPreloadInfo();

    /** Milliseconds the task may take. */
    long getTimeout();
}
