/*
 * Wraps a Runnable or Callable so that it runs only while an optional owner object is still
 * reachable, and so that outside debug mode its failures are logged and reported instead of
 * thrown. Factory.wrapRunnable takes the enclosing instance out of an inner or anonymous Runnable
 * and hands it to SafeJob, which holds it only through its WeakReference base. Just before the job
 * executes, shouldRun puts that instance back. Each run or call first stores the job's creation
 * time in startTimeLocal and measures its queue wait in jobWaitTime. It then either executes the
 * job or logs it as recycled.
 */
package com.norratra.ad.concurrent

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.diagnostics.StackTraces
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * The WeakReference referent is the owner, and get() returns it until it is collected. The
 * constructor sets isRunnable: run() executes only runnable jobs and call() only callable jobs,
 * and the other entry point does nothing.
 */
internal class SafeJob<T> : WeakReference<Any?>, Runnable, Callable<T> {
    private var callable: Callable<T>?
    private var runnable: Runnable?
    val isRunnable: Boolean
    val jobName: String
    val createTime: Long
    val hasOwner: Boolean
    val ownerRequired: Boolean
    /**
     * Milliseconds from construction to the start of run or call, set by reportJobWait; a job
     * created at 1000 and started at 1250 gives 250.
     */
    var jobWaitTime: Long = 0

    /**
     * Callable jobs never require their owner, so shouldRun always lets them run.
     */
    constructor(call: Callable<T>, owner: Any?) : super(owner) {
        createTime = System.currentTimeMillis()
        hasOwner = owner != null
        this.callable = call
        this.runnable = null
        this.ownerRequired = false
        this.jobName = call.toString()
        this.isRunnable = false
    }

    constructor(runnable: Runnable, owner: Any?, ownerRequired: Boolean) : super(owner) {
        createTime = System.currentTimeMillis()
        hasOwner = owner != null
        this.runnable = runnable
        this.ownerRequired = ownerRequired
        this.jobName = runnable.toString()
        this.isRunnable = true
        this.callable = null
    }

    override fun run() {
        startTimeLocal.set(createTime)
        // A job built from a Callable does nothing through run; use call instead.
        if (!isRunnable) {
            return
        }
        reportJobWait()
        if (shouldRun()) {
            try {
                runnable?.run()
            } catch (e: Throwable) {
                // In debug mode the failure escapes wrapped in Exception; otherwise it is logged
                // and reported, and run returns normally.
                if (AppUtils.isDebugMode()) {
                    throw Exception(e)
                }
                CoreLog.printStack("SafeJob", "safeJob catch error: " + e.message, e)
                PerformanceReporter.reportWithRandomFilter { runErrorInfo(e) }
            }

        } else {
            CoreLog.info("SafeJob", "$jobName is recycled.")
            // Debug builds log the skipped job but do not report it.
            if (AppUtils.isDebugMode()) return
            PerformanceReporter.reportWithRandomFilter { runRecycleInfo() }
        }
    }

    override fun call(): T? {
        startTimeLocal.set(createTime)
        if (isRunnable) {
            // Runnable-built jobs return null here, as do calls that fail or are skipped.
            return null
        }
        reportJobWait()
        if (shouldRun()) {
            try {
                return callable?.call()
            } catch (e: Throwable) {
                if (AppUtils.isDebugMode()) {
                    throw Exception(e)
                }
                CoreLog.printStack("SafeJob", "safeJob catch error: " + e.message, e)
                PerformanceReporter.reportWithRandomFilter { callErrorInfo(e) }
            }
        } else {
            CoreLog.info("SafeJob", "$jobName is recycled.")
            if (AppUtils.isDebugMode()) return null
            PerformanceReporter.reportWithRandomFilter { callRecycleInfo() }
        }
        return null
    }

    private fun shouldRun(): Boolean {
        // Only jobs whose owner was captured are checked; when no enclosing instance was found,
        // hasOwner is false and the job always runs.
        if (ownerRequired && hasOwner) {
            val targetThis = get()
            if (targetThis != null) {
                try {
                    // Put the weakly held outer instance back into the wrapped job
                    val job = if (isRunnable) runnable else callable
                    if (job != null) {
                        // this$0 holds the enclosing instance of inner and anonymous classes.
                        // Factory.wrapRunnable cleared it, so it is restored before the job can
                        // dereference it.
                        val field = job.javaClass.getDeclaredField("this$0")
                        field.isAccessible = true
                        field.set(job, targetThis)
                        return true
                    }
                } catch (e: Throwable) {
                    CoreLog.printStack(TAG, "checkShouldRun error", e)
                }
            }
            // The owner was collected or the restore failed, so the job is skipped as recycled.
            return false
        }
        return true
    }

    private fun reportJobWait() {
        try {
            jobWaitTime = System.currentTimeMillis() - createTime
            // The wait time is still recorded on the main thread, but it is reported only from
            // threads whose name has the ad-request prefix.
            if (ExecutorUtils.isMainThread()) return

            val threadName = Thread.currentThread().name ?: return
            // 仅上报TME广告相关的任务
            if (threadName.startsWith("TMEAds-AD-REQ")) {
                PerformanceReporter.reportWithRandomFilter { waitTimeInfo(this) }
                CoreLog.info(TAG, "reportJobWaitTime, ad jobWaitTime:$jobWaitTime")
            }
        } catch (e: Throwable) {
            CoreLog.printStack(TAG, "reportJobWaitTime error", e)
        }
    }

    /**
     * startTimeLocal holds, for each executing thread, the createTime of the job most recently
     * started there.
     */
    companion object {
        /**
         * Job真正执行时的线程本地变量
         */
        val startTimeLocal = ThreadLocal<Long>()
        private const val TAG = "SafeJob"

        /** Same as [Factory.wrapRunnable]; [block] says whether the job needs its owner alive to run. */
        @JvmStatic
        fun wrapRunnable(runnable: Runnable, block: Boolean): SafeJob<Any?> = Factory.wrapRunnable(runnable, block)

        /**
         * Does the same as wrapRunnable.
         */
        @JvmStatic
        fun wrap(runnable: Runnable, block: Boolean): SafeJob<Any?> = Factory.wrapRunnable(runnable, block)

        /**
         * Tags the wait as adReq_optOpen or adReq_optClose, according to
         * TmeAdSdk.threadPoolOptEnabled.
         */
        private fun waitTimeInfo(job: SafeJob<*>): PerformanceInfo {
            return PerformanceInfo("jobWaitTime")
                .setCostTime(job.jobWaitTime)
                .setSubAction("adReq_" + if (TmeAdSdk.threadPoolOptEnabled) "optOpen" else "optClose")
        }

        @JvmStatic
        private fun runErrorInfo(e: Throwable): PerformanceInfo {
            // Error records carry the full stack trace text; the run and call variants differ only
            // in their sub-action.
            return PerformanceInfo("safeJob").setSubAction("runError")
                .setErrorMsg(StackTraces.getStackTrace(e))
        }

        @JvmStatic
        private fun runRecycleInfo(): PerformanceInfo {
            return PerformanceInfo("safeJob").setSubAction("runRecycle")
        }

        @JvmStatic
        private fun callErrorInfo(e: Throwable): PerformanceInfo {
            return PerformanceInfo("safeJob").setSubAction("callError")
                .setErrorMsg(StackTraces.getStackTrace(e))
        }

        @JvmStatic
        private fun callRecycleInfo(): PerformanceInfo {
            return PerformanceInfo("safeJob").setSubAction("callRecycle")
        }
    }

    object Factory {
        @JvmStatic
        fun wrapRunnable(runnable: Runnable, ownerShipRequired: Boolean): SafeJob<Any?> {
            var owner: Any? = null
            // The enclosing instance is read and then nulled in the Runnable, so the Runnable no
            // longer holds it strongly through this$0.
            if (ownerShipRequired) {
                // Detach the outer instance so that the job only holds it weakly
                try {
                    val field = runnable.javaClass.getDeclaredField("this$0")
                    field.isAccessible = true

                    owner = field.get(runnable)
                    try {
                        field.set(runnable, null)
                    } catch (e2: Throwable) {
                    }
                } catch (e: Throwable) {
                }

            }
            // If the field is missing or cannot be read, owner stays null and the job runs
            // unconditionally, even though ownerShipRequired is true.
            return SafeJob(runnable, owner, ownerShipRequired)
        }
    }
}
