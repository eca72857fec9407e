/*
 * Process-wide static slot for one string, null until setSdkSrc is called.
 */
package com.qq.e.tg.cfg;

public class SDKSrcConfig {
    private static String sdkSrc;

    public static String getSdkSrc() {
        return sdkSrc;
    }

    public static void setSdkSrc(String sdkSrc) {
        SDKSrcConfig.sdkSrc = sdkSrc;
    }
}
