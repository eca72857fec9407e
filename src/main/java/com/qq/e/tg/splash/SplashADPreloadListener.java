package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

/**
 * Result of preloading splash material.
 */
public interface SplashADPreloadListener {
    void onLoadSuccess();

    void onError(AdError error);
}
