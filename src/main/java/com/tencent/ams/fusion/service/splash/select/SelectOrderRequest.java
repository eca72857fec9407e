package com.tencent.ams.fusion.service.splash.select;

/**
 * What the host asks the splash order selection for: the app and placement, how the app was launched,
 * the time allowed, and the host's rules for first-play and one-shot orders.
 */
public interface SelectOrderRequest {
    String getAppId();

    String getPlacementId();

    int getChid();

    /** Where the request comes from (5 when unknown). */
    int getCallFrom();

    boolean isHotLaunch();

    /** Milliseconds the whole selection may take. */
    long getTimeout();

    /** The host's own request parameters, passed through to the cache and download requests. */
    Object getCustomRequestParams();

    int getBrandPlayIndex();

    int getEffectPlayIndex();

    String getDynamicJSBundleID();

    boolean isHotLaunchNotShowFirstPlayAd();

    boolean isOneShotNotShowFirstPlayAd();

    boolean isOneShotNotShowWhenHotLaunch();

    boolean isOneShotFirstPlayNotShowWhenHotLaunch();

    boolean isEnableFirstPlayOrderDisplayCheck();
}
