/*
 * Integer codes for digital music sources, with 0 for unknown. They differ from SourceType: QMUSIC
 * is 2 here but 7 there, so the two sets are not interchangeable.
 */
package com.norratra.ad.core.constant

/**
 * 数字音乐相关
 *
 */
public object StreamingSourceType {
    public const val QMUSIC = 2
    public const val KUGOU = 4
    public const val KUWO = 3
    public const val UNKNOWN = 0

    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
