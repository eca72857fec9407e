package com.qq.e.comm.pi;

/**
 * Set by the media: tells the SDK whether the media app is in the background now.
 */
public interface TgBackgroundChecker {

    boolean onBackground();
}
