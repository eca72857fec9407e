package com.qq.e.comm.plugin.tangramsplash.interactive;

/**
 * What the splash hands an interactive task when it starts: how the app was started (see
 * SplashDateUtil.getStartMode), read by the task's reports.
 */
public class InteractiveAdCallback {
    public static final int START_COLD = 0;
    public static final int START_HOT = 1;

    public final int startType;

    public InteractiveAdCallback(int startType) {
        this.startType = startType;
    }
}
