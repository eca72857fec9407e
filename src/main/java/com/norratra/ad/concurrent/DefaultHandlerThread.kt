/*
 * Adapts an Android HandlerThread to IHandlerThread, logging each start, looper access and quit
 * under the thread's name.
 */
package com.norratra.ad.concurrent

import android.os.HandlerThread
import android.os.Looper
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdLogUtil

class DefaultHandlerThread(val name: String, threadPriority: Int?): IHandlerThread {

    /**
     * A null priority falls back to 0, the default Android thread priority.
     */
    private val thread: HandlerThread = HandlerThread(name, threadPriority ?: 0)

    override val looper: Looper
        get() {
            AdLogUtil.appendLog(StringBuilder(), name, ", getLooper", "DefaultHandlerThreadImpl")
            // This waits until the started thread has made its looper, so start must be called
            // first.
            return thread.looper
        }

    override fun quit() {
        try {
            // Messages already due still run before the looper stops, while future delayed ones
            // are dropped; any error is logged, not thrown.
            thread.quitSafely()
            CoreLog.info(
                "DefaultHandlerThreadImpl",
                "$name, quit"
            )
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable(
                "DefaultHandlerThreadImpl",
                "$name, quit error. ${System.identityHashCode(this)}",
                t
            )
        }

    }

    override fun start() {
        thread.start()
        AdLogUtil.appendLog(StringBuilder(), name, ", start", "DefaultHandlerThreadImpl")
    }
}
