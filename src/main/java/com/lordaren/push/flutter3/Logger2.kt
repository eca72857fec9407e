/*
 * Gives five log levels the same signature of one message string; callers still pay for building
 * that string.
 */
package com.lordaren.push.flutter3

import android.annotation.SuppressLint

/**
 * 日志方法均为空实现，不输出任何内容
 */
@SuppressLint("LongLogTag")
internal object Logger2 {
    fun logVerbose(message: String) {
    }

    fun logDebug(message: String) {
    }

    fun logInfo(message: String) {
    }

    fun logWarning(message: String) {
    }

    fun logError(message: String) {
    }
}
