package com.norratra.ad.operation.external.constant

/**
 * Description: 会员状态
 */
object MemberLevelType {
    // --- MEMBER LEVEL 请不要修改
    const val UNKNOWN = 0
    /**
     * The numeric values are fixed; only UNKNOWN is zero.
     */
    const val NORMAL = 1 //非会员
    const val VIP = 2 //vip会员
    const val SVIP = 3 //vip会员
    const val SIGN_VIP = 4 //vip会员
    const val FREE_MODE = 5 // 听歌免费模式下的用户
    /**
     * Source-only retention, so the annotation marks intent and is absent at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type
}
