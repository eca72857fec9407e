package com.qq.e.tg.interstitial2;

public class UnifiedInterstitialADListener {
}
