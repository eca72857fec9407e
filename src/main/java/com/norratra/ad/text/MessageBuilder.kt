package com.norratra.ad.text

/**
 * Builds a log line from parts appended in order with no separator; callers may append more.
 */
object MessageBuilder {
    @JvmStatic
    fun build(vararg parts: Any?): StringBuilder {
        val sb = StringBuilder()
        for (p in parts) sb.append(p)
        return sb
    }

    @JvmStatic
    fun concat(vararg parts: Any?): StringBuilder = build(*parts)
}
