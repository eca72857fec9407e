package com.qq.e.comm.pi;

public interface TGRVOI {
    default java.lang.String getAdId() { return null; }
    default java.lang.String getCacheFileKey() { return null; }
    default java.lang.Object getCid() { return null; }
    default boolean getExposureCount() { return false; }
    default com.qq.e.comm.plugin.monitor.params.StatParam getPosId() { return null; }
    default java.lang.String getRewardAdData() { return null; }
    default java.lang.String getVideoUrl() { return null; }
    default boolean isExpired() { return false; }
    default boolean isRewardVideo() { return false; }
    default boolean isWeChatCanvasAd() { return false; }
}
