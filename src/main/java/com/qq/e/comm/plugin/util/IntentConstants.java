package com.qq.e.comm.plugin.util;

/**
 * Intent extra keys read by the reward ceiling page.
 */
public class IntentConstants {
    /** Object id of the reward ad delegate that opened the page (same extra as IdUtil's). */
    public static final String AD_INSTANCE_ID = IdUtil.KEY_AD_INSTANCE_ID;
}
