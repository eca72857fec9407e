/*
 * Integer codes, 1 to 6, for the background mode shown behind the player.
 */
package com.norratra.ad.core.constant

import androidx.annotation.Keep

/**
 * 播放器背景模式
 *
 */
@Keep
public object PlayerBgMode {

    /**
     * A source-only marker for values meant to be one of the codes below. It lists no values, so
     * nothing is checked.
     */
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Mode

    public const val FULL_SCREEN_COVER = 1

    public const val RECTANGLE_COVER = 2

    public const val ROTATE_COVER = 3

    public const val DYNAMIC_PHOTO = 4

    public const val SINGER_PHOTO = 5

    public const val SKIN_COVER = 6
}
