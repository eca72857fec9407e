package com.qq.e.comm.pi;

/**
 * One cached reward video ad order of a placement (POFactory.getTangramRewardAdOrderImp): the ad
 * json it was cached from and what the cache checks on it (video, expiry, exposures).
 */
public interface TGRVOI {
    String getPosId();

    String getAdId();

    String getCid();

    /** The ad json text. */
    String getRewardAdData();

    String getVideoUrl();

    /** Name of the order's cache file. */
    String getCacheFileKey();

    int getExposureCount();

    boolean isExpired();

    boolean isRewardVideo();

    boolean isWeChatCanvasAd();
}
