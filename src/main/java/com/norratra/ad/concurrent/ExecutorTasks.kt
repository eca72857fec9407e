/*
 * Lambda shortcuts over ExecutorUtils: each wraps the block in a Runnable and hands it to the main
 * thread, a view's message queue, a named pool, or a new AsyncPollingWorker, adding no state of
 * its own.
 */
package com.norratra.ad.concurrent

import android.view.View

/**
 * On the main thread the block runs before this returns; from other threads it is queued on the
 * main handler.
 */
internal fun runIfNeeded(block: () -> Unit) {
    if (ExecutorUtils.isMainThread()) {
        SafeJob.wrapRunnable(Runnable { block() }, false).run()
    } else {
        ExecutorUtils.post(Runnable { block() })
    }
}

internal fun View?.postToView(block: () -> Unit) {
    // A null view runs nothing.
    this?.post(SafeJob.wrapRunnable(Runnable { block() }, true))
}

internal fun postToIo(block: () -> Unit) {
    ExecutorUtils.execute(ExecutorType.IO, Runnable { block() })
}

internal fun postToSerial(block: () -> Unit) {
    ExecutorUtils.execute(ExecutorType.SERIAL, Runnable { block() })
}

internal fun postToUrgent(block: () -> Unit) {
    ExecutorUtils.execute(ExecutorType.URGENT, Runnable { block() })
}

internal fun postToRbg(block: () -> Unit) {
    ExecutorUtils.execute(ExecutorType.RBG, Runnable { block() })
}

internal fun postDelayedBlock(block: () -> Unit) {
    ExecutorUtils.postDelayed(Runnable { block() }, 3000L)
}

internal fun createDelayedTask(delay: Long, tag: String, block: () -> Unit): AsyncPollingWorker {
    return AsyncPollingWorker(Runnable { block() }, delay, ownerRequired = true, tag = tag)
}

internal fun createWallpaperTask(block: () -> Unit): AsyncPollingWorker {
    return AsyncPollingWorker(Runnable { block() }, 1000L, ownerRequired = false, tag = "wallpaper")
}
