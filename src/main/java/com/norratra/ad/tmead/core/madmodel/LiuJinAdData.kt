/*
 * Extension helpers for ad URLs and for parsing a UiInfo JSON field.
 */
package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.JsonUtils

/**
 * 1表示支持 H265，其他表示H264
 */
fun String.isH265Url(): Boolean {
    // This is a substring test, so the marker counts anywhere in the URL.
    return this.contains("uni_h265=1")
}

/**
 * Returns null for a null or empty string, or logs and returns null if parsing throws.
 */
fun UiInfo.parseSafetySensitiveCreativeElements(): SafetySensitiveCreativeElements? {
    val elements = this.safetySensitiveCreativeElements
    return if (elements.isNullOrEmpty()) {
        null
    } else {
        try {
            JsonUtils.fromJson(elements, SafetySensitiveCreativeElements::class.java)
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("LiuJinAdData", "parseSafetySensitiveCreativeElements error", e)
            null
        }
    }
}

fun String.urlAppendParam(param: String): String {
    // For example, "a?x=1" plus "y=2" gives "a?x=1&y=2", "a" gives "a?y=2", and "a?y=2" stays
    // unchanged.
    return if (this.contains(param)) this
    else if (this.contains("?")) "$this&$param"
    else "$this?$param"
}
