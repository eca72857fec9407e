package com.tencent.ams.fusion.service.splash.data.cache;

import com.tencent.ams.fusion.service.data.DataResponse;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;

/**
 * What the splash cache holds for the asked day: the preloaded orders, or null.
 */
public interface SplashCacheDataResponse extends DataResponse {
    SplashPreloadInfo getResponse();
}
