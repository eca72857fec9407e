package com.qq.e.comm.pi;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.tg.splash.SplashADPreloadListener;

/**
 * Tangram splash material preloader (POFactory.getTangramSplashPreloader): fetches the splash
 * orders and material of a placement ahead of the launch.
 */
public interface TGSPPI {
    void preload(String appId, String posId, LoadAdParams params, SplashADPreloadListener listener);
}
