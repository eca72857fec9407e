package com.qq.ads.comm.plugin.tangramsplash.report;

public class SplashSelectorCount {
}
