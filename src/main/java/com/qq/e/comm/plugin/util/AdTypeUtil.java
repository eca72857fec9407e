package com.qq.e.comm.plugin.util;

/**
 * Reads the product type of an ad.
 */
public class AdTypeUtil {
    /** App ads (producttype 12) download an app. */
    public static boolean isDownloadAd(int productType) {
        return productType == 12;
    }
}
