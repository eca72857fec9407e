package com.norratra.ad.keys

import com.norratra.ad.textutil.TextAppender

open class UnderscoreKey(val text: String?) {
    val key: String?
        get() = text

    /** Prefix of every stored setting of this key: the key text and an underscore. */
    @JvmName("getKeyPrefix")
    fun keyPrefix(): String = toUnderscoreString()

    fun toUnderscoreString(): String {
        // Combines this key's text with the underscore character into a new builder.
        return TextAppender.appendChar(StringBuilder(), this.text, '_')
    }
}
