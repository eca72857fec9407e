/*
 * Base class for a request to a fixed path: subclasses supply the path, method, body, parsing and
 * log tag. requestAsync wraps the call in a Task that runs requestSync and parseResponse on the
 * high-priority pool and then reports to the handler. A non-null response with retCode 0 goes to
 * onRequestFinish. A null response becomes HTTP_FAILED, and any other return code becomes
 * SERVER_FAILED carrying ret and msg. mIsTaskRunning blocks a second async request on the same
 * object until the task posts its result or abort is called.
 */
package com.tencent.ams.dynamicwidget.http

import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.utils.HttpUtil
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

abstract class HttpRequest<Resp : HttpResponse> {

    companion object {
        private const val URL_HOST = "https://xs.gdt.qq.com"
        private const val TEST_URL_HOST = "https://ttc.gdt.qq.com"
    }

    private var mTask: Task? = null

    /**
     * 此请求的url路径，例如 /xx/xxx
     */
    abstract val path: String

    /**
     * 此请求的请求method
     */
    @Method
    abstract val method: String

    /**
     * 此请求的Post body content，仅post请求会用
     */
    abstract fun body(): String?

    /**
     * 标记此次请求是否已经开始runnable任务
     */
    private val mIsTaskRunning = AtomicBoolean(false)

    /**
     * 获取此请求的completeUrl
     */
    fun url(): String {
        // The test-environment flag wins over any custom host, and a null or empty custom host
        // falls back to the default one.
        return if (DWConfig.isReqTestEnv) {
            TEST_URL_HOST + path
        } else {
            val customHost: String? = DWConfig.getReqHost()
            if (customHost == null || customHost.isEmpty()) {
                URL_HOST + path
            } else {
                customHost + path
            }
        }
    }

    fun abort(mayInterruptIfRunning: Boolean) {
        // Clearing the flag here is what lets a later requestAsync start after a cancel, because
        // Task.onCancelled only logs and never clears it.
        mTask?.cancel(mayInterruptIfRunning)
        mIsTaskRunning.set(false)
    }

    /**
     * 异步发起请求接口
     *
     * @param requestHandler 请求回调handler
     */
    @Synchronized
    fun requestAsync(requestHandler: RequestHandler<Resp>?) {
        if (mIsTaskRunning.get()) {
            Log.w(tag, "request is running, cannot exec duplicate request")
            return
        }
        mIsTaskRunning.set(true)
        val task = Task(requestHandler)
        task.executeOnExecutor(taskExecutor())
        mTask = task
    }

    /**
     * 同步发请求
     *
     * @return 返回data内容，json格式数据
     */
    fun requestSync(): String? {
        var result: String? = null
        // Any method other than GET or POST leaves result null, which the task then reports as
        // HTTP_FAILED.
        when (method) {
            Method.GET -> {
                result = HttpUtil.getHttpJson(url())
            }

            Method.POST -> {
                result = HttpUtil.postHttpJson(url(), body()?.toByteArray())
            }

            else -> {

            }
        }
        return result
    }

    inner class Task(private val handler: RequestHandler<Resp>?) : StatusTask<Resp?>() {

        override fun onPreExecute() {
            Log.d(tag, "Task - onPreExecute, url: ${url()}")
        }

        override fun onCancelled() {
            Log.w(tag, "Task - onCancelled, url: ${url()}")
        }

        override fun doInBackground(): Resp? {
            return parseResponse(requestSync())
        }

        /**
         * This runs on the pool thread that finished the work, not on a main thread, so the
         * handler callbacks do too.
         */
        override fun onPostExecute(result: Resp?) {
            Log.i(tag, "Task - onPostExecute, url: ${url()}")
            mIsTaskRunning.set(false)
            if (result != null && result.retCode == 0) {
                handler?.onRequestFinish(this@HttpRequest, result)
            } else {
                var error: RequestError
                if (result != null) {
                    error = RequestError(ErrorCode.SERVER_FAILED)
                    error.ret = result.retCode
                    error.msg = result.msg
                } else {
                    error = RequestError(ErrorCode.HTTP_FAILED)
                }
                handler?.onRequestFailed(this@HttpRequest, error)
            }
        }
    }

    /**
     * 任务执行的线程池
     *
     * @return 执行使用的线程池
     */
    fun taskExecutor(): Executor {
        return ThreadUtil.highPriorityThreadPool
    }

    /**
     * 解析服务响应内容
     *
     * @param data 服务请求的响应数据
     */
    abstract fun parseResponse(data: String?): Resp?

    abstract val tag: String
}
