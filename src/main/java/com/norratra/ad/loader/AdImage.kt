/*
 * An ad image with its size, URL, a mutable tag, and a type that defaults to 1.
 */
package com.norratra.ad.loader

data class AdImage(val width: Int, val height: Int, val imgUrl: String, var tag: String? = null, val imageType: Int = 1)
