package com.qq.e.comm.pi;

/**
 * Unified interstitial ad delegate (POFactory.getUnifiedInterstitialADDelegate).
 */
public interface UIADI {
}
