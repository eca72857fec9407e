package com.qq.e.tg.interstitial2;

/**
 * Listener of a unified interstitial ad.
 */
public interface UnifiedInterstitialADListener {
}
