/*
 * Runs a task over and over on its own handler thread, waiting the poll interval after each run
 * ends before starting the next. The constructor starts the thread and builds a handler that runs
 * the task and then reposts its own message. startPolling sends the first message, and stopPolling
 * ends the chain. If setup throws, the worker stops itself, so startPolling then does nothing.
 */
package com.norratra.ad.concurrent

import android.os.Handler
import android.os.Message
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log2.CoreLog

/**
 * 轮询执行一个任务，放在子线程
 */
class AsyncPollingWorker (runnable: Runnable, private val pollIntervalMillis: Long, ownerRequired: Boolean = false, private val tag: String) {

    /**
     * This is the message code, so the handler reacts only to this worker's poll messages; it is
     * also used in the thread name and logs.
     */
    private val pollWhat = System.identityHashCode(this)
    @Volatile
    private var stopped = false
    private val thread: IHandlerThread
    private var handler: Handler? = null
    private val task: SafeJob<Any?>

    init {
        thread = ExecutorUtils.createHandlerThread("AsyncPollingWorker-$tag-$pollWhat")
        task = SafeJob.Factory.wrapRunnable(runnable, ownerShipRequired = ownerRequired)
        try {
            thread.start()
            handler = object : Handler(thread.looper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    if (msg.what == pollWhat) {
                        // This is checked on the handler thread, and it is volatile because
                        // stopPolling may set it from another thread, ending the chain even when a
                        // message is already queued.
                        if (stopped) return
                        task.run()
                        handler?.sendEmptyMessageDelayed(pollWhat, pollIntervalMillis)
                    }
                }
            }
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("AsyncPollingWorker", "init error", e)
            stopPolling()
        }
    }

    /**
     * 开始轮询
     * @param initDelayMills 第一次执行的延时
     */
    fun startPolling(initDelayMills: Long? = null) {
        CoreLog.info("AsyncPollingWorker", "start polling worker:$tag-$pollWhat, initDelayMills:$initDelayMills")
        // A null delay falls back to the interval, for example 5000 ms, and a delay of zero or
        // less posts at once. Each call starts its own separate chain.
        val delay = initDelayMills ?: pollIntervalMillis
        if (delay <= 0) {
            handler?.sendEmptyMessage(pollWhat)
        } else {
            handler?.sendEmptyMessageDelayed(pollWhat, delay)
        }
    }

    /**
     * 停止轮询，释放资源
     */
    fun stopPolling() {
        try {
            stopped = true
            thread.quit()
            handler = null
            CoreLog.info("AsyncPollingWorker", "quit polling worker:${System.identityHashCode(this)}")
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("AsyncPollingWorker", "quit error. ${System.identityHashCode(this)}", e)
        }
    }
}
