/*
 * Names which kind of splash was shown, including the case where no ad was shown.
 */
package com.norratra.ad.core.constant

public enum class SplashShowType {
    NO_AD,
    AMS,
    MAD_P0,
    MAD_OTHER,
    LIVE,
    NO_SELECT_MAD,
    FEATURE_SPLASH
}
