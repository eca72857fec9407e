/*
 * Pairs a splash show type with a flag that marks a fake exposure.
 */
package com.norratra.ad.loader3

import com.norratra.ad.core.constant.SplashShowType

data class SplashSelectType(
    @JvmField val splashShowType: SplashShowType,
    @JvmField val isFakeExpo: Boolean
)
