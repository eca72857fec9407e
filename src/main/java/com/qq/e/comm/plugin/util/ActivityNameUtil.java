package com.qq.e.comm.plugin.util;

/**
 * Activity class names the reward pages are opened in: the reward video portrait/landscape
 * activities and the plain ad activity, each as the host configured it (ADActivityNames).
 */
public class ActivityNameUtil {

    public static String getPortraitActivityName() {
        return ADActivityNames.getRewardvideoPortraitADActivityName();
    }

    public static String getLandscapeActivityName() {
        return ADActivityNames.getRewardvideoLandscapeADActivityName();
    }

    public static String getDefaultActivityName() {
        return ADActivityNames.getADActivityName();
    }
}
