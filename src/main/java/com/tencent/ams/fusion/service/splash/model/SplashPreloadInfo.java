package com.tencent.ams.fusion.service.splash.model;

import java.util.List;

/**
 * The splash orders preloaded for one day: a preview order, the first-play order, and the brand and
 * effect orders to pick from.
 */
public interface SplashPreloadInfo {
    String getDate();

    SplashOrder getPreviewOrder();

    SplashOrder getFirstPlayOrder();

    List<SplashOrder> getBrandOrderList();

    List<SplashOrder> getEffectOrderList();
}
