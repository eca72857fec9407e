package com.qq.e.comm.plugin.util;

/**
 * Shared debug hooks: a reward ad JSON that, when set (for testing templates), is handed to the
 * reward page in place of the one built from the ad.
 */
public class CommonUtil {
    private static volatile String overrideRewardJson;

    /** The JSON set to override the reward ad's; null when none is set. */
    public static String getOverrideRewardJson() {
        return overrideRewardJson;
    }

    public static void setOverrideRewardJson(String json) {
        overrideRewardJson = json;
    }
}
