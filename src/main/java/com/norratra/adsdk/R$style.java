/*
 * Holds two int style constants; the private constructor prevents instantiation.
 */
package com.norratra.adsdk;

/**
 * 项目中定制style
 */
public final class R$style {
    private R$style() {
    }

    public static final int TMEButton = 2131820932;
    public static final int TMEButton_Borderless = 2131820933;
}
