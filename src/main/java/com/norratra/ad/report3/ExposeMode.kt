package com.norratra.ad.report3

/**
 * Expose type of a MAD report; [mode] is the number sent as "expose_type" (as in
 * tmead.core.track.mad.ExposeType). FAKE_EXPO marks an exposure that is not reported as "show".
 */
enum class ExposeMode(val mode: Int) {
    STRICT(1),
    LOOSE(2),
    FAKE_EXPO(3);

    /** The same number as [mode]. */
    val value: Int get() = mode

    companion object {
        /** The mode whose number is [value]; null for null or an unknown number. */
        @JvmStatic
        fun fromValue(value: Int?): ExposeMode? = values().firstOrNull { it.mode == value }
    }
}
