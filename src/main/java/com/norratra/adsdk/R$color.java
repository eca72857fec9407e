package com.norratra.adsdk;

/**
 * 项目中定制color
 */
public final class R$color {
    /**
     * Private constructor; only the static id below is meant to be used.
     */
    private R$color() {
    }

    /**
     * gradient color for top background of multi-ad.
     */
    public static final int tme_ad_multi_ad_gradient_top_bg= 0x7f060298;
}
