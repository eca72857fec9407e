package com.norratra.ad.keys

import com.norratra.ad.textutil.TextAppender

open class UnderscoreKey(val text: String?) {
    fun toUnderscoreString(): String {
        // Combines this key's text with the underscore character into a new builder.
        return TextAppender.appendChar(StringBuilder(), this.text, '_')
    }
}
