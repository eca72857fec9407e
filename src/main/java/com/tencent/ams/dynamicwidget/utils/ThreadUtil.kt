/*
 * Sends work to the SDK's shared executors and UI-thread helpers, so callers choose a pool by
 * priority without holding executor references.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dsdk.utils.WorkThreadManager
import java.util.concurrent.Executor

object ThreadUtil {

    private const val TAG = "ThreadUtil"

    /**
     * 获取高优先级线程池
     */
    val highPriorityThreadPool: Executor
        get() = WorkThreadManager.getInstance().cachedThreadPool

    /**
     * 获取低优先级线程池
     */
    val lowPriorityThreadPool: Executor
        get() = WorkThreadManager.getInstance().backgroundThreadPool

    /**
     * 获取立即执行线程池
     */
    val immediateThreadPool: Executor
        get() = WorkThreadManager.getInstance().immediateThreadPool

    /**
     * 在异步线程执行一个异步任务
     *
     * @param runnable 任务
     */
    fun runOnAsyncThread(runnable: Runnable?) {
        // The runnable may be null; DynamicUtils decides how a null one is handled.
        DynamicUtils.runOnAsyncThread(runnable)
    }

    /**
     * 在UI线程执行一个异步任务
     *
     * @param task 任务
     */
    fun runOnUiThread(task: Runnable) {
        DynamicUtils.runOnUiThread(task)
    }

    /**
     * 延时在UI线程执行一个异步任务
     *
     * @param runnable 任务
     * @param delay    延迟时间
     */
    fun runOnUiThread(runnable: Runnable?, delay: Long) {
        // The delay is passed to DynamicUtils unchanged, and its unit is set there.
        DynamicUtils.runOnUiThread(runnable, delay)
    }

    /**
     * 执行一个高优先级任务
     *
     * @param task 任务
     */
    fun runHighPriorityTask(task: Runnable) {
        // Looks up the pool on each call; it is the same executor that highPriorityThreadPool
        // returns, and execute may reject the task if the pool refuses it.
        WorkThreadManager.getInstance().cachedThreadPool.execute(task)
    }

    /**
     * 执行一个低优先级任务
     *
     * @param task 任务
     */
    fun runLowPriorityTask(task: Runnable) {
        // Uses the same pool that lowPriorityThreadPool returns.
        WorkThreadManager.getInstance().backgroundThreadPool.execute(task)
    }

    /**
     * 执行一个立即任务
     *
     * @param task 任务
     */
    fun runImmediateTask(task: Runnable) {
        // Uses the same pool that immediateThreadPool returns.
        WorkThreadManager.getInstance().immediateThreadPool.execute(task)
    }
}
