package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.List;

/**
 * The orders the ad server offers for this launch, best first.
 */
public interface SplashRealTimeResponse extends SplashNetDataResponse {
    List<? extends SplashOrder> getResult();
}
