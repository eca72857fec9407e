/*
 * Small helpers that check for the main thread and run work either on a background executor or on
 * the main thread.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtil {
    /**
     * 是否在主线程
     *
     */
    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }

    /**
     * 新线程执行
     *
     */
    private val defaultExecutorService: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }
    /**
     * When set, runInThread uses this executor; the cached pool above is only built if runInThread
     * runs while this is null.
     */
    var executorServiceDelegate: ExecutorService? = null

    fun runInThread(runnable: () -> Unit) {
        val executorService = executorServiceDelegate ?: defaultExecutorService
        executorService.execute(runnable)
    }

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 主线程执行
     *
     */
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued to the main Looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }
}
