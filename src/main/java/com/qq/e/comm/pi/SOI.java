package com.qq.e.comm.pi;

/**
 * Splash order delegate (POFactory.getSplashOrderDelegate).
 */
public interface SOI {
}
