package com.qq.e.comm.pi;

/**
 * Tangram splash ad view delegate (POFactory.getTangramSplashAdView).
 */
public interface TGSPVI {
}
