package com.tencent.ams.fusion.service.splash.data.cache;

import com.tencent.ams.fusion.service.data.DataService;

/**
 * The host's store of preloaded splash orders (requests are SplashCacheDataRequests, answers
 * SplashCacheDataResponses).
 */
public interface SplashCacheDataService extends DataService {
}
