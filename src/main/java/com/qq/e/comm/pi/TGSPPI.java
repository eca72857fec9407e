package com.qq.e.comm.pi;

/**
 * Tangram splash material preloader (POFactory.getTangramSplashPreloader).
 */
public interface TGSPPI {
}
