/*
 * String tags for the way a user logged in.
 */
package com.norratra.ad.core.constant

import androidx.annotation.Keep
import androidx.annotation.StringDef

/**
 * 登录类型
 *
 */
@Keep
public object LoginType {
    public const val WEIXIN = "weixin"
    public const val QQ = "qq"
    public const val PHONE = "phone"
    public const val ORIGINAL = "original"
    public const val UNKNOWN = "unknown"

    /**
     * StringDef limits annotated strings to these five values in lint checks. With source
     * retention, nothing of it remains at runtime.
     */
    @StringDef(WEIXIN, QQ, PHONE, ORIGINAL, UNKNOWN)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
