package com.norratra.ad.textutil

import com.norratra.ad.log2.CoreLog

/**
 * Appends the throwable's message to the caller's builder and logs it at error level.
 */
object ThrowableLogger2 {
    @JvmStatic
    fun log(e: Throwable, sb: StringBuilder, tag: String) {
        sb.append(e.message)
        CoreLog.error(tag, sb.toString())
    }
}
