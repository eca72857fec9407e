/*
 * Integer codes for a user's membership level, from 0 for unknown up to 14.
 */
package com.norratra.ad.core.constant

/**
 * 用户会员等级信息
 *
 */
public object LevelType {

    public const val UNKNOWN = 0
    public const val NORMAL = 1
    public const val VIP = 2
    public const val SVIP = 3
    public const val SIGN_VIP = 4
    /**
     * Declaration order is not numeric order: this is 7, while the next two are 5 and 6. Compare
     * values, never positions.
     */
    public const val EXPERIENCE_VIP = 7
    public const val FREE_MODE = 5
    public const val FREE_MODE_UNOPEN = 6
    public const val SUPER_VIP = 8
    public const val VE_USER = 9
    public const val VE_PLUS = 10
    public const val ALL_SONGS_FREE = 11
    public const val ALL_SONGS_FREE_UNOPEN = 12
    public const val AD_VIP = 13
    public const val ONE_DAY_VIP = 14

    /**
     * A source-only marker with no value list, so lint checks nothing against it.
     */
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
