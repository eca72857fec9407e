/*
 * Holds an image's width, height, URL and type; type defaults to 1.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class TMEImage(
    val width: Int,
    val height: Int,
    val imageUrl: String,
    val imageType: Int = 1
)
