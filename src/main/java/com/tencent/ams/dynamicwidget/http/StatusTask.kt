/*
 * Runs doInBackground once on a supplied executor through a FutureTask and routes the outcome to
 * onPostExecute or onCancelled. executeOnExecutor moves status from PENDING to RUNNING, calls
 * onPreExecute on the caller's thread, then submits the future. The result callbacks run on
 * whichever thread completes the work, and status becomes FINISHED after them. mTaskInvoked makes
 * sure the result is delivered only once, either from the worker or from the future's done hook
 * after an early cancel.
 */
package com.tencent.ams.dynamicwidget.http

import com.tencent.ams.dynamicwidget.utils.Log
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class StatusTask<Result> {

    companion object {
        private const val TAG = "StatusTask"
    }

    @Volatile
    var status: Status = Status.PENDING
        private set

    /**
     * This is set as soon as the worker starts, so done() can skip delivery when call() has
     * already posted a result.
     */
    private val mTaskInvoked = AtomicBoolean()

    private val mWorker: Callable<Result?> = object : Callable<Result?> {
        override fun call(): Result? {
            mTaskInvoked.set(true)
            return postResult(doInBackground())
        }
    }

    /**
     * done() fires after completion, failure or cancellation, but it only delivers when the worker
     * never ran, for example when the task was cancelled before the executor picked it up.
     */
    private val mFuture: FutureTask<Result?> = object : FutureTask<Result?>(mWorker) {
        override fun done() {
            try {
                postResultIfNotInvoked(get())
            } catch (e: InterruptedException) {
                Log.w(TAG, "An error occurred while executing doInBackground(): ${e.message}")
            } catch (e: ExecutionException) {
                // When doInBackground throws, mTaskInvoked is already true and postResult never
                // ran, so neither callback fires and the wrapped error is rethrown.
                throw RuntimeException("An error occurred while executing "
                        + "doInBackground()", e.cause)
            } catch (e: CancellationException) {
                // get() throws on a cancelled future, so a task that never started still reaches
                // finish() with null and therefore onCancelled.
                postResultIfNotInvoked(null)
            } catch (t: Throwable) {
                throw RuntimeException("An error occurred while executing "
                        + "doInBackground()", t)
            }
        }
    }

    private fun finish(result: Result?) {
        // A cancel during doInBackground still lets the worker finish, but its result then goes to
        // onCancelled instead of onPostExecute.
        if (isCancelled) {
            onCancelled(result)
        } else {
            onPostExecute(result)
        }
        status = Status.FINISHED
    }

    private fun onCancelled(result: Result?) {
        onCancelled()
    }

    private fun postResult(result: Result?): Result? {
        finish(result)
        return result
    }

    private fun postResultIfNotInvoked(result: Result?) {
        if (!mTaskInvoked.get()) {
            postResult(result)
        }
    }

    abstract fun doInBackground(): Result?

    abstract fun onPostExecute(result: Result?)
    abstract fun onPreExecute()
    abstract fun onCancelled()

    /**
     * 取消异步任务
     */
    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return mFuture.cancel(mayInterruptIfRunning)
    }

    fun executeOnExecutor(exec: Executor?) {
        if (exec == null) {
            throw IllegalArgumentException("Cannot execute task in a null executor.")
        }
        // A task object is single-use: both RUNNING and FINISHED reject a second execute.
        if (status != Status.PENDING) {
            when (status) {
                Status.RUNNING -> throw IllegalStateException(
                    "Cannot execute task:" + " the task is already running."
                )

                Status.FINISHED -> throw IllegalStateException(
                    "Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)"
                )

                else -> {

                }
            }
        }
        status = Status.RUNNING
        onPreExecute()
        // onPreExecute runs synchronously before submission, so it always precedes doInBackground.
        exec.execute(mFuture)
    }

    fun get(): Result? {
        return mFuture.get()
    }

    val isCancelled: Boolean
        get() = mFuture.isCancelled

    fun get(timeout: Long, unit: TimeUnit?): Result? {
        return mFuture.get(timeout, unit)
    }

    enum class Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED
    }
}
