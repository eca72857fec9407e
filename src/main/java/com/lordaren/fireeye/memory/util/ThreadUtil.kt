/*
 * Keeps one background HandlerThread, started on first use, with a Handler on its looper for
 * delayed actions that can be cancelled, and posts delayed actions to the main thread.
 */
package com.lordaren.fireeye.memory.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

private val sMonitorThread by lazy {
    HandlerThread("MonitorThread").apply {
        start()
    }
}

val monitorThread: HandlerThread
    get() {
        return sMonitorThread
    }

private val sThreadHandler by lazy {
    Handler(sMonitorThread.looper)
}

fun postDelay(action: () -> Unit, delay: Long) {
    // the action itself is the token, so removePost can find the posted callback again
    sThreadHandler.postAtTime({ action() }, action, SystemClock.uptimeMillis() + delay)
}

/**
 * Tokens are matched by identity, so only callbacks posted by postDelay with this same lambda
 * instance are removed.
 */
fun removePost(action: () -> Unit) {
    sThreadHandler.removeCallbacksAndMessages(action)
}

private val sUiThreadHandler = Handler(Looper.getMainLooper())

fun runOnUiThreadDelay(action: () -> Unit, delay: Long) {
    sUiThreadHandler.postDelayed({ action() }, delay)
}
