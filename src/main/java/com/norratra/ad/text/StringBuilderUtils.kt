package com.norratra.ad.text

/**
 * Starts a log line: the parts are appended in order, with no separator.
 */
object StringBuilderUtils {
    @JvmStatic
    fun create(first: Any?, second: Any?, third: Any?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)
}
