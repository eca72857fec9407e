package com.norratra.ad.logging

import com.norratra.ad.log2.CoreLog

object ValueLogUtils {
    /**
     * Appends [value] (only when it is not null) and then [suffix] to [builder], and logs the
     * builder's text under [tag].
     */
    @JvmStatic
    fun logNonNullAppend(builder: StringBuilder, value: Any?, suffix: String, tag: String) {
        if (value != null) {
            builder.append(value)
        }
        builder.append(suffix)
        CoreLog.info(tag, builder.toString())
    }
}
