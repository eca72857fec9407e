/*
 * Immutable value for one scrolling item: image and landing URLs, an optional pop egg URL and a
 * source position.
 */
package com.norratra.ad.tmead.nativead.template.danmu

import androidx.annotation.Keep

@Keep
public data class TMEDanMuItemInfo(
    val imgUrl: String,
    val landingPageUrl: String,
    val popEggUrl: String? = null,
    val rawPosition: Int? = null
)
