package com.qq.e.tg.banner2;

public class UnifiedBannerADListener {
}
