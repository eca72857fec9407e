/*
 * Holds extensions that run a block and turn any Throwable into a log entry, a callback, null or a
 * default value, so callers never see the exception. It also holds a RecentTaskInfo formatter that
 * does not rely on the platform toString before Android Q.
 */
package com.lordaren.fireeye.lib.base.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.os.Build
import com.lordaren.fireeye.lib.base.FireEyeLog

const val DEFAULT_TAG = "FireEye.Safe"

@SuppressLint("NewApi")
fun ActivityManager.RecentTaskInfo.contentToString():String{
    // On Q and later the platform toString is used. Older builds list the fields by hand, and if
    // any field access throws, it falls back to toString.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        toString()
    }else{
        try {
            buildString {
                append("RecentTaskInfo{")
                append("id=")
                append(id)
                append(" persistentId=")
                append(persistentId)
                append(" baseIntent=")
                append(baseIntent)
                append(" baseActivity=")
                append(baseActivity)
                append(" topActivity=")
                append(topActivity)
                append(" origActivity=")
                append(origActivity)
                append(" numActivities=")
                append(numActivities)
                append("}")
            }
        }catch (t:Throwable){
            toString()
        }
    }
}

/**
 * Returns the receiver whether or not the block failed, so calls can still be chained.
 */
inline fun <T> T.safeApply(
    tag: String = DEFAULT_TAG,
    log: Boolean = true,
    msg: String = "",
    unsafe: T.() -> Unit
): T {
    try {
        unsafe()
    } catch (t: Throwable) {
        if (log) {
            FireEyeLog.printErrStackTrace(tag, t, msg)
        }
    }
    return this
}

/**
 * Because success is called inside the try, an exception thrown by success is also passed to
 * failed.
 */
inline fun <T, R> T.safeLet(
    unsafe: T.() -> R,
    success: R.() -> Unit = {},
    failed: Throwable.() -> Unit = {}
) {
    try {
        success(unsafe())
    } catch (t: Throwable) {
        failed(t)
    }
}

/**
 * A block that returns null cannot be told apart from a failure.
 */
inline fun <T, R> T.safeLetOrNull(
    tag: String = DEFAULT_TAG,
    log: Boolean = true,
    msg: String = "",
    unsafe: T.() -> R
): R? {
    return try {
        unsafe()
    } catch (t: Throwable) {
        if (log) {
            FireEyeLog.printErrStackTrace(tag, t, msg)
        }
        null
    }
}

/**
 * Like safeLetOrNull, but returns defVal on failure, so the result is not nullable.
 */
inline fun <T, R> T.safeLet(
    tag: String = DEFAULT_TAG,
    log: Boolean = true,
    msg: String = "",
    defVal: R,
    unsafe: T.() -> R
): R {
    return try {
        unsafe()
    } catch (t: Throwable) {
        if (log) {
            FireEyeLog.printErrStackTrace(tag, t, msg)
        }
        defVal
    }
}
