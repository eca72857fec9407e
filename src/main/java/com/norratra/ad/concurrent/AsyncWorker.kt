/*
 * Runs posted blocks and runnables one at a time, in the order they were posted, on a single
 * handler thread that the first post starts. Each job is wrapped by SafeJob with ownership
 * required before it runs.
 */
package com.norratra.ad.concurrent

import android.os.Handler
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log2.CoreLog

class AsyncWorker {
    @Volatile
    internal var started = false
    internal val thread: IHandlerThread = ExecutorUtils.createHandlerThread("AsyncWorker")
    internal var handler: Handler? = null

    fun postBlock(block: () -> Unit) {
        // The lock lets only the first caller start the thread. If starting throws, handler stays
        // null, this post is dropped, and later posts call start again.
        synchronized(this) {
            if (handler == null) {
                try {
                    thread.start()
                    handler = Handler(thread.looper)
                } catch (e: Throwable) {
                    CoreLog.errorWithThrowable("AsyncPollingWorker", "init error", e)
                }
            }
        }
        handler?.post {
            SafeJob.Factory.wrapRunnable({ block() }, ownerShipRequired = true).run()
        }
    }

    fun postRunnable(runnable: Runnable) {
        synchronized(this) {
            if (handler == null) {
                try {
                    thread.start()
                    handler = Handler(thread.looper)
                } catch (e: Throwable) {
                    CoreLog.errorWithThrowable("AsyncPollingWorker", "init error", e)
                }
            }
        }
        handler?.post {
            SafeJob.Factory.wrapRunnable(runnable, ownerShipRequired = true).run()
        }
    }
}
