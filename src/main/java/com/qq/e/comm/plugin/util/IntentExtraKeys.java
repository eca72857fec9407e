package com.qq.e.comm.plugin.util;

/**
 * Names of extras the SDK puts into the intents that open its ad pages.
 */
public class IntentExtraKeys {
    /** Placement type of the ad that opens the page (int). */
    public static final String POS_TYPE_KEY = "posType";
}
