package com.tencent.ams.fusion.service.splash.data.cache;

import com.tencent.ams.fusion.service.data.DataRequest;

/**
 * Asks the splash cache for the orders preloaded for one placement and day.
 */
public interface SplashCacheDataRequest extends DataRequest {
    String getAppId();

    String getPlacementId();

    boolean isHotLaunch();

    /** The day (as DateUtil formats it) whose preloaded orders are asked for. */
    String getDate();

    Object getCustomRequestParams();
}
