package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * The auto-play policy of ad videos in dynamic native views, as VideoOption numbers it
 * (0 = on Wi-Fi only, 1 = always, 2 = never): the "videoAutoPlayPolicy" setting, default 0.
 */
public class VideoAutoPlayUtil {
    public static int getAutoPlayPolicy() {
        int policy = SwitchConfig.getInt("videoAutoPlayPolicy", 0);
        return policy >= 0 && policy <= 2 ? policy : 0;
    }
}
