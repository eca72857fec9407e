package com.qq.e.tg.banner2;

/**
 * Listener of a unified banner ad.
 */
public interface UnifiedBannerADListener {
}
