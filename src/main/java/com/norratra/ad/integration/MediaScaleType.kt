/*
 * Integer codes for how a video is scaled into its view, from DEFAULT (0) through FIT_START (4).
 * The comments on each constant describe its fitting and alignment.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object MediaScaleType {
    /**
     * 默认样式
     */
    const val DEFAULT = 0

    /**
     * 等比缩放，直到View完全被充满，可能会超出View，被裁剪
     */
    const val CROP = 1

    /**
     * 等比缩放，直到View完全被充满，可能会超出View，居中显示被裁剪的视频内容
     */
    const val CENTER_CROP = 2

    /**
     * 等比缩放，占满View，居中显示
     */
    const val CENTER_INSIDE = 3

    /**
     * 等比缩放，占满View，靠View左上角显示
     */
    const val FIT_START = 4
}
