package com.norratra.ad.device

import android.content.Context
import java.io.File

/**
 * Device checks of the ad requests: whether the device is rooted, and the screen's height and width
 * in pixels (read as the request's start time and duration fields).
 */
object DeviceChecker {

    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    )

    /** Whether an su binary is present or the system was built with test keys. */
    @JvmStatic
    fun isRooted(): Boolean {
        if (android.os.Build.TAGS?.contains("test-keys") == true) return true
        return SU_PATHS.any { File(it).exists() }
    }

    /** Screen height in pixels; 0 without a context. */
    @JvmStatic
    fun getStartTime(context: Context?): Long =
        context?.resources?.displayMetrics?.heightPixels?.toLong() ?: 0L

    /** Screen width in pixels; 0 without a context. */
    @JvmStatic
    fun getDuration(context: Context?): Long =
        context?.resources?.displayMetrics?.widthPixels?.toLong() ?: 0L
}
