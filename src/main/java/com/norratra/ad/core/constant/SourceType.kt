/*
 * Integer codes for the source of an ad, used as a report field, with a lookup that turns a media
 * string into a code.
 */
package com.norratra.ad.core.constant

/**
 * 上报字段，广告来源
 *
 */
public object SourceType {

    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type

    public const val UNKNOWN = 0
    public const val QQ = 1
    public const val WEIXIN = 2
    public const val KUWO = 3
    public const val KUGOU = 4
    public const val ULTIMATE = 5
    public const val PHONENUM = 6
    public const val QMUSIC = 7
    public const val BODIAN = 8
    public const val KG = 9
    public const val LANREN = 10
    public const val LANREN_LITE = 11
    public const val VIVO = 12
    public const val QINGYUAN = 13

    public const val DUANJU = 14

    public const val KUGO_CONCEPT = 20

    public const val CAOCAO_MOBILITY = 22

    public const val KUGO_DA_ZI = 24

    /**
     * Matches strings exactly, so case counts: kwmusic gives 3 and qqmusic gives 7, while KG or
     * any unlisted string gives 0. QQ, WEIXIN, ULTIMATE, PHONENUM and KUGO_DA_ZI have no media
     * string, so this never returns 1, 2, 5, 6 or 24.
     */
    public fun mediaToSourceType(media: String): @SourceType.Type Int {
        return when (media) {
            "bodian" -> 8
            "duanju" -> 14
            "kg" -> 9
            "vivo" -> 12
            "qingyuan" -> 13
            "kugou" -> 4
            "kwmusic" -> 3
            "lanren" -> 10
            "lanrenlite" -> 11
            "qqmusic" -> 7
            "kugou_gainian" -> 20
            "caocao_mobility" -> 22
            else -> 0
        }
    }
}
