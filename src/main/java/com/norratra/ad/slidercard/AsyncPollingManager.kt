/*
 * Holds one shared AsyncWorker that callers post polling work to; init creates it, both submit
 * overloads post to it, and release quits its thread and drops it. Work submitted before init or
 * after release is silently dropped, because the worker reference is then null.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.concurrent.AsyncWorker
import com.norratra.ad.log2.CoreLog

object AsyncPollingManager {

    var pollingWorker: AsyncWorker? = null

    fun init() {
        val asyncWorker = pollingWorker
        // A worker already flagged as started is replaced by a new one instead of being reused.
        if (asyncWorker == null || asyncWorker.started) {
            pollingWorker = AsyncWorker()
        }
    }

    fun release() {
        pollingWorker?.apply {
            try {
                // Setting started before quitting means any init that still sees this worker
                // builds a fresh one.
                started = true
                thread.quit()
                handler = null
                CoreLog.i(TAG, "quit polling worker:${System.identityHashCode(this)}")
            } catch (t: Throwable) {
                CoreLog.e(TAG, "quit error. ${System.identityHashCode(this)}", t)
            }
        }
        pollingWorker = null
    }

    fun submit(block: () -> Unit) {
        pollingWorker?.postBlock(block)
    }

    fun submit(runnable: Runnable) {
        pollingWorker?.postRunnable(runnable)
    }

    private const val TAG = "AsyncPollingWorker"
}
