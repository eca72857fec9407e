package com.qq.e.comm.plugin.util;

/**
 * Intent extra keys read by the dynamic reward page.
 */
public class IntentKeys {
    /** Object id of the reward ad delegate that opened the page (same extra as IdUtil's). */
    public static final String DELEGATE_ID = IdUtil.KEY_AD_INSTANCE_ID;
}
