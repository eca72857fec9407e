package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.data.DataService;

/**
 * The host's access to the ad server for splash orders (real-time requests answer
 * SplashRealTimeResponses).
 */
public interface SplashNetDataService extends DataService {
}
