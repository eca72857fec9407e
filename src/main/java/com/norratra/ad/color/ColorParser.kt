package com.norratra.ad.color

import android.graphics.Color
import android.text.TextUtils

/**
 * Parses colour strings from ad config ("#RRGGBB", "#AARRGGBB", colour names); a blank or
 * malformed string gives null, so callers fall back to their default colour.
 */
object ColorParser {

    @JvmStatic
    fun parseColor(color: String?): Int? {
        if (color == null || TextUtils.isEmpty(color.trim())) {
            return null
        }
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun parserColor(color: String?): Int? = parseColor(color)

    @JvmStatic
    fun parseColorOrNull(color: String?): Int? = parseColor(color)
}
