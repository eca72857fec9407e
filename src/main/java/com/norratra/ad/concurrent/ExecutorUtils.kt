/*
 * Central scheduling point: it lazily builds one ThreadPoolExecutor per ExecutorType, sized from
 * the processor count and shrunk by optimizePoolSize, and routes work either to those pools or to
 * the main-thread Handler. Pool work goes through getExecutor, which creates the pool on first
 * use. Main-thread work goes through postInternal or postDelayedInternal, which build a Message
 * tagged with a numbered id so removeCallbacks can cancel it later. Tasks refused by a full
 * bounded pool are handed to RejectedTaskHandler and run on one extra handler thread. Failures in
 * execute, submit and removeCallbacks are logged rather than thrown.
 */
package com.norratra.ad.concurrent

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.integration.IHandlerThreadProxy
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.random.Random

object ExecutorUtils {
    private const val TAG = "ExecutorUtils"

    /**
     * Twice the processor count plus one; with 4 processors it is 9, and the bounded pools then
     * ask for max(9, 4) * 2 = 18 threads before optimizePoolSize.
     */
    @JvmField
    val CPU_BASED_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1
    /**
     * One shared instance serves every pool built with a bounded queue; the serial and urgent
     * pools use unbounded queues and keep the default policy.
     */
    private val REJECTED_HANDLER = RejectedTaskHandler()

    /**
     * Each pool field stays null until getExecutor first asks for its type; initializeExecutor is
     * the only writer.
     */
    @Volatile
    private var serialPool: ThreadPoolExecutor? = null

    @Volatile
    private var idlePool: ThreadPoolExecutor? = null

    @Volatile
    private var adReqPool: ThreadPoolExecutor? = null

    @Volatile
    private var rbgPool: ThreadPoolExecutor? = null

    @Volatile
    private var ioPool: ExecutorService? = null

    @Volatile
    private var urgentPool: ThreadPoolExecutor? = null

    @Volatile
    private var fallbackPool: ThreadPoolExecutor? = null

    /**
     * Created by RejectedTaskHandler on the first rejection and reused for every later rejected
     * task.
     */
    @Volatile
    private var rejectedHandler: Handler? = null

    /**
     * When set and its create returns non-null, createHandlerThread returns that thread instead of
     * a DefaultHandlerThread.
     */
    @Volatile
    var handlerThreadProxy: IHandlerThreadProxy? = null

    /**
     * Source of Message.what ids for posted runnables; it starts at a random value from 600000 up
     * to 1000000 and rises by one per generated message.
     */
    private val messageIdSequence = AtomicInteger(Random.nextInt(600000, 1000000))
    /**
     * Keyed by System.identityHashCode of the caller's runnable, not of the SafeJob wrapper, so
     * removeCallbacks can look it up with the object the caller holds; entries leave only through
     * removeCallbacks.
     */
    private val runnableMessageIds = ConcurrentHashMap<Int, Int>()

    /**
     * Captured once at object initialisation; isMainThread compares thread identity against it
     * with no Looper lookup per call.
     */
    private val mainThread: Thread = Looper.getMainLooper().thread
    private val mainHandler: Lazy<Handler> = lazy { createMainHandler() }

    @JvmStatic
    fun isMainThread(): Boolean = Thread.currentThread() == mainThread

    private fun createMainHandler() = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getExecutor(type: ExecutorType): ExecutorService {
        // IO and DOWNLOAD share one executor: the host's ioExecutor when set, otherwise the IO
        // pool. If initializeExecutor failed and only logged, the pool is still null and the !!
        // throws NullPointerException, which execute and submit catch and log.
        return when (type) {
            ExecutorType.SERIAL -> serialPool ?: initializeExecutor(type).let { serialPool!! }
            ExecutorType.IDLE -> idlePool ?: initializeExecutor(type).let { idlePool!! }
            ExecutorType.IO, ExecutorType.DOWNLOAD -> ioExecutor ?: ioPool ?: initializeExecutor(ExecutorType.IO).let { ioPool!! }
            ExecutorType.RBG -> rbgPool ?: initializeExecutor(type).let { rbgPool!! }
            ExecutorType.AD_REQ -> adReqPool ?: initializeExecutor(type).let { adReqPool!! }
            ExecutorType.URGENT -> urgentPool ?: initializeExecutor(type).let { urgentPool!! }
            ExecutorType.FALLBACK -> fallbackPool ?: initializeExecutor(type).let { fallbackPool!! }
        }
    }

    private fun initializeExecutor(executorType: ExecutorType) {
        val name = executorType.threadName
        try {
            when (executorType) {
                ExecutorType.SERIAL -> {
                    // Core size 0 with an unbounded queue means ThreadPoolExecutor starts a worker
                    // only when none is alive, so tasks run one at a time in submission order
                    // whatever the max size is.
                    val corePoolSize = optimizePoolSize(0, CPU_BASED_POOL_SIZE).first
                    val maxPoolSize = optimizePoolSize(0, CPU_BASED_POOL_SIZE).second
                    serialPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 5L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(), NamedThreadFactory(priority = 1, prefix = name)
                    )
                }
                ExecutorType.IDLE -> {
                    val corePoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).first
                    val maxPoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).second
                    // Queue of 8: once it is full and all max threads are busy, new tasks go to
                    // REJECTED_HANDLER; core threads time out after 5 s idle.
                    idlePool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 5L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(8), NamedThreadFactory(priority = 10, prefix = name),
                        REJECTED_HANDLER
                    ).apply { allowCoreThreadTimeOut(true) }
                }
                ExecutorType.IO, ExecutorType.DOWNLOAD -> {
                    // With 4 processors and AppUtils2.isDebuggable() false this yields core 4 (8 *
                    // 0.6 = 4.8) and max 10 (18 * 0.6 = 10.8); when debuggable it keeps 8 and 18.
                    val corePoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).first
                    val maxPoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).second
                    // Threads beyond the core count are added only after the 32-slot queue is
                    // full; allowCoreThreadTimeOut lets the pool shrink to zero threads after 10 s
                    // idle.
                    ioPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(32), ThreadFactories.create(name),
                        REJECTED_HANDLER
                    ).apply { allowCoreThreadTimeOut(true) }
                }
                ExecutorType.RBG -> {
                    val corePoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).first
                    val maxPoolSize = optimizePoolSize(8, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).second
                    rbgPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(8), ThreadFactories.create(name),
                        REJECTED_HANDLER
                    ).apply { allowCoreThreadTimeOut(true) }
                }
                ExecutorType.AD_REQ -> {
                    // The flag raises the requested core size from 4 to 8, which after the 60% cut
                    // means 4 core threads instead of 2.
                    val coreSize = if (TmeAdSdk.threadPoolOptEnabled) 8 else 4
                    val corePoolSize = optimizePoolSize(coreSize, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).first
                    val maxPoolSize = optimizePoolSize(coreSize, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).second
                    adReqPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 5L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(8), NamedThreadFactory(priority = 10, prefix = name),
                        REJECTED_HANDLER
                    ).apply { allowCoreThreadTimeOut(true) }
                    CoreLog.info(
                        TAG,
                        "adReqThreadPoolOpt:${TmeAdSdk.threadPoolOptEnabled}, max:${Math.max(
                            CPU_BASED_POOL_SIZE,
                            4
                        ) * 2}"
                    )
                }
                ExecutorType.URGENT -> {
                    // optimizePoolSize(1, 1) stays (1, 1) in both modes, since a requested core of
                    // 1 is kept at 1 and max is raised to the core; the unbounded queue means this
                    // pool never rejects.
                    val corePoolSize = optimizePoolSize(1, 1).first
                    val maxPoolSize = optimizePoolSize(1, 1).second
                    urgentPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 5L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(), ThreadFactories.create(name)
                    ).apply { allowCoreThreadTimeOut(true) }
                }
                ExecutorType.FALLBACK -> {
                    // A core of 2 becomes 1 when cut (2 * 0.6 = 1.2), so this pool runs a single
                    // thread until its 32-slot queue fills.
                    val corePoolSize = optimizePoolSize(2, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).first
                    val maxPoolSize = optimizePoolSize(2, Math.max(CPU_BASED_POOL_SIZE, 4) * 2).second
                    fallbackPool = ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, 10L, TimeUnit.SECONDS,
                        LinkedBlockingQueue(32), ThreadFactories.create(name),
                        REJECTED_HANDLER
                    ).apply { allowCoreThreadTimeOut(true) }
                }
            }
            CoreLog.info(TAG, "initializeExecutor success, $name")
        } catch (throwable: Throwable) {
            // The error is swallowed, leaving the pool field null for getExecutor's !! to meet.
            CoreLog.errorWithThrowable(TAG, "initializeExecutor error, $name", throwable)
        }
    }

    // Without the flag, pool sizes are cut to 60%, keeping at least one core thread when one was asked for.
    @JvmStatic
    fun optimizePoolSize(corePoolSize: Int, maxPoolSize: Int): Pair<Int, Int> {
        // When AppUtils2.isDebuggable() is true the sizes pass through unchanged.
        val isJvm = AppUtils2.isDebuggable()
        val newCorePoolSize: Int
        val newMaxPoolSize: Int

        if (isJvm) {
            newCorePoolSize = corePoolSize
            newMaxPoolSize = maxPoolSize
        } else {
            // Rounding truncates: a core of 1 gives 0.6 -> 0 and is lifted to 1, while a requested
            // core of 0 stays 0.
            newCorePoolSize = if (corePoolSize > 0 && (corePoolSize * 0.6f).toInt() <= 0) {
                1
            } else {
                (corePoolSize * 0.6f).toInt()
            }
            // Max is never below the new core, which ThreadPoolExecutor requires; for (1, 1) it is
            // max(1, 0) = 1.
            newMaxPoolSize = max(newCorePoolSize, (maxPoolSize * 0.6f).toInt())
        }

        CoreLog.info(
            TAG, "optPoolSize, corePoolSize:" +
                "$corePoolSize > $newCorePoolSize, maxPoolSize:" +
                "$maxPoolSize > $newMaxPoolSize"
        )
        return Pair(newCorePoolSize, newMaxPoolSize)
    }

    @JvmStatic
    fun execute(type: ExecutorType, runnable: Runnable) {
        try {
            // When getExecutor or execute throws, the failure is logged and the task does not run.
            getExecutor(type).execute(SafeJob.wrapRunnable(runnable, true))
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable(TAG, "execute fail", th)
        }
    }

    @JvmStatic
    fun submit(type: ExecutorType, callable: Callable<*>): Future<*>? {
        // Stays null, after logging, when getExecutor or submit throws.
        var result: Future<*>? = null
        try {
            result = getExecutor(type).submit(SafeJob(callable as Callable<Any?>, null) as Callable<*>?)
        } catch (throwable: Throwable) {
            CoreLog.errorWithThrowable(TAG, "submit error", throwable)
        }
        return result
    }

    @JvmStatic
    fun submitWithCallback(callable: Callable<*>, callback: ValueCallback<Any?>?) {
        // The task always goes to the AD_REQ pool. From the main thread the wait on future.get()
        // moves to an IDLE pool thread, so the callback runs there, not on the main thread; from
        // any other thread the caller blocks until the task ends. A failed submit delivers null.
        val future = submit(ExecutorType.AD_REQ, callable)
        if (callback != null) {
            if (isMainThread()) {
                execute(ExecutorType.IDLE, Runnable { deliverFuture(callback, future) })
            } else {
                callback.onReceiveValue(future?.get())
            }
        }
    }

    @JvmStatic
    fun runOnBackground(block: () -> Unit) {
        // Only main-thread callers are redirected to the IO executor; a background caller runs the
        // block inline and synchronously.
        if (isMainThread()) {
            postToIo { block() }
        } else {
            block()
        }
    }

    private fun deliverFuture(callback: ValueCallback<Any?>, future: Future<*>?) {
        callback.onReceiveValue(future?.get())
    }

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler.value

    @JvmStatic
    @JvmOverloads
    fun createHandlerThread(name: String, priority: Int? = null): IHandlerThread {
        // The prefix is added only once, so an already prefixed name is not doubled.
        val actualName = if (name.startsWith("TMEAds-")) name else "TMEAds-$name"
        val handlerThread = handlerThreadProxy?.create(actualName, priority)
        if (handlerThread != null) {
            CoreLog.d(TAG, "createHandlerThread by proxy, name:$actualName")
            return handlerThread
        }
        return DefaultHandlerThread(actualName, priority)
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        postInternal(runnable, true)
    }

    @JvmStatic
    fun postInternal(runnable: Runnable, block: Boolean) {
        // On the main thread the runnable runs inline before this returns, not after the current
        // message. Elsewhere it is sent as an id-tagged message; if that cannot be built, the bare
        // runnable is posted without the SafeJob wrapper and can only be cancelled through
        // Handler.removeCallbacks.
        if (isMainThread()) {
            SafeJob.wrapRunnable(runnable, block).run()
        } else {
            generateMessage(runnable, block)?.let {
                getMainHandler().sendMessage(it)
            } ?: getMainHandler().post(runnable)
        }
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delay: Long) {
        postDelayedInternal(runnable, delay, true)
    }

    @JvmStatic
    fun postDelayedInternal(runnable: Runnable, delay: Long, block: Boolean?) {
        // Unlike postInternal this always goes through the queue, even on the main thread; a null
        // block counts as true.
        generateMessage(runnable, block ?: true)?.let {
            getMainHandler().sendMessageDelayed(it, delay)
        } ?: getMainHandler().postDelayed(runnable, delay)
    }

    @JvmStatic
    fun runNow(runnable: Runnable) {
        // Same result as post: inline on the main thread, queued as a message otherwise.
        if (isMainThread()) {
            SafeJob.wrapRunnable(runnable, true).run()
        } else {
            postInternal(runnable, true)
        }
    }

    // Message ids are remembered per runnable so removeCallbacks can find the message again.
    private fun generateMessage(runnable: Runnable, block: Boolean): Message? {
        return try {
            Message.obtain().apply {
                val msgId = messageIdSequence.incrementAndGet()
                what = msgId
                // Handler runs a message's callback field when set, so filling it by reflection
                // lets one message carry both the wrapped runnable and a searchable what id. Any
                // failure returns null and callers fall back to Handler.post or postDelayed.
                Message::class.java.getDeclaredField("callback").apply {
                    isAccessible = true
                }.set(this, SafeJob.wrapRunnable(runnable, block))
                // Posting the same runnable again overwrites its stored id, so removeCallbacks
                // then removes only the latest message.
                runnableMessageIds[System.identityHashCode(runnable)] = msgId
            }
        } catch (throwable: Throwable) {
            CoreLog.e(TAG, "generateMessage error:$throwable")
            null
        }
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        try {
            // Id-tagged messages are removed by what and the entry dropped; runnables posted
            // through the fallback path have no entry and are removed with
            // Handler.removeCallbacks. Removing a message that already ran has no effect.
            val msgId = runnableMessageIds[System.identityHashCode(runnable)]
            if (msgId != null) {
                getMainHandler().removeMessages(msgId)
                runnableMessageIds.remove(System.identityHashCode(runnable))
            } else {
                getMainHandler().removeCallbacks(runnable)
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "removeCallbacks error", e)
        }
    }


    /** Executor the host supplied for IO work (InitParams.ioExecutor); used instead of the IO pool when set. */
    @JvmStatic
    @Volatile
    var ioExecutor: ExecutorService? = null

    // Other call forms of the methods above, as the SDK's callers use them.
    @JvmStatic
    fun post2(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun postToMain(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun runOnMainThread(runnable: Runnable, block: Boolean) = postInternal(runnable, block)

    @JvmStatic
    fun postDelayed2(runnable: Runnable, delay: Long) = postDelayed(runnable, delay)

    @JvmStatic
    fun postDelayedTask(runnable: Runnable, delay: Long, block: Boolean) = postDelayedInternal(runnable, delay, block)

    /**
     * delay is relative milliseconds passed on to sendMessageDelayed, not an absolute time.
     */
    @JvmStatic
    fun runAtTime(runnable: Runnable, delay: Long) = postDelayed(runnable, delay)

    @JvmStatic
    fun removeCallbacks2(runnable: Runnable) = removeCallbacks(runnable)

    @JvmStatic
    fun removeTask(runnable: Runnable) = removeCallbacks(runnable)

    /** Runs [runnable] off the main thread: on the IO pool when called from the main thread, else right away. */
    @JvmStatic
    fun runOnNonUIThread(runnable: Runnable, block: Boolean) {
        // Goes through the IO executor, so a host-supplied ioExecutor takes these tasks too.
        if (isMainThread()) {
            execute(ExecutorType.IO, runnable)
        } else {
            SafeJob.wrapRunnable(runnable, block).run()
        }
    }

    @JvmStatic
    fun postToIo(runnable: Runnable) = execute(ExecutorType.IO, runnable)

    @JvmStatic
    fun postRunnableWithPoolSafe(runnable: Runnable) = execute(ExecutorType.IO, runnable)

    @JvmStatic
    fun submit2(type: ExecutorType, callable: Callable<*>): Future<*>? = submit(type, callable)

    @JvmStatic
    fun runTaskWithCallback(callable: Callable<*>, callback: ValueCallback<Any?>?) = submitWithCallback(callable, callback)

    /** A main-thread message that runs [runnable] (wrapped in SafeJob); null when it cannot be built. */
    @JvmStatic
    fun obtainMessage(runnable: Runnable, block: Boolean): Message? = generateMessage(runnable, block)

    /**
     * Each call takes a fresh id and replaces the runnable's stored id, just as a real post does.
     */
    @JvmStatic
    fun generateMessageCallbacks(runnable: Runnable, block: Boolean): Message? = generateMessage(runnable, block)

    private class RejectedTaskHandler : RejectedExecutionHandler {
        override fun rejectedExecution(runnable: Runnable?, executor: ThreadPoolExecutor?) {
            // Rejected tasks are not dropped: they are posted to one lazily created handler thread
            // and run there one at a time. If that thread cannot be created for lack of memory,
            // the handler stays null, the task is skipped, and creation is tried again on the next
            // rejection.
            runnable?.let {
                CoreLog.info(TAG, "rejectedExecution executor name：$executor")
                if (null == rejectedHandler) {
                    try {
                        createHandlerThread("Rejected_Handler", 10).apply {
                            start()
                            rejectedHandler = Handler(this.looper)
                        }
                    } catch (error: OutOfMemoryError) {
                        CoreLog.errorWithThrowable(TAG, "TMEAds-Rejected_Handler:", error)
                    }
                }
                rejectedHandler?.post(it)
            }
        }
    }

}
