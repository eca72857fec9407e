package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The SDK's HTTP client: runs a [Request] through [HttpConnection] either on the request's executor
 * ([enqueue]) or on the calling thread ([execute]). A callback typed `RequestTypeCallback<String>`
 * gets the body as text (the response is closed after reading); any other callback gets the
 * [NetResponse] itself and must close it.
 */
class RequestClient private constructor() {

    /** User-Agent header sent with every request; filled from "http.agent" on first use. */
    @Volatile
    var userAgent: String? = null

    /** Runs the request on its executor (Request.executorType) and reports to [callback]. */
    fun <T> enqueue(request: Request, callback: RequestTypeCallback<T>?) {
        ExecutorUtils.execute(request.executorType, Runnable { execute(request, callback) })
    }

    /** Runs the request on the calling thread and reports to [callback]. */
    fun <T> execute(request: Request, callback: RequestTypeCallback<T>?) {
        callback?.onRequestStart()
        val response = try {
            executeRequest(request)
        } catch (e: HttpErrorException) {
            CoreLog.e(TAG, "request fail ${request.url}: $e")
            callback?.onFailure(request, e)
            return
        } catch (e: Throwable) {
            CoreLog.e(TAG, "request error ${request.url}", e)
            callback?.onFailure(request, HttpErrorException(-200, errMessage = e.message ?: ""))
            return
        }
        deliver(request, response, callback)
    }

    /** Sends the request on the calling thread and returns the response; throws [HttpErrorException]. */
    @Throws(HttpErrorException::class)
    fun executeRequest(request: Request): NetResponse {
        CoreLog.d(TAG, "request ${request.method} ${request.url}")
        return HttpConnection(request).execute()
    }

    /** Callback form of [enqueue]. */
    fun <T> send(request: Request, callback: RequestTypeCallback<T>?) {
        enqueue(request, callback)
    }

    /** Fire-and-forget form of [enqueue]; the response is closed unread. */
    fun send(request: Request) {
        enqueue<Any>(request, null)
    }

    fun <T> sendRequest(request: Request, callback: RequestTypeCallback<T>?) {
        enqueue(request, callback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> deliver(request: Request, response: NetResponse, callback: RequestTypeCallback<T>?) {
        if (callback == null) {
            response.close()
            return
        }
        if (wantsString(callback)) {
            val text = try {
                response.body?.readString() ?: ""
            } catch (e: Throwable) {
                response.close()
                callback.onFailure(request, HttpErrorException(-103, response.code, errMessage = e.message ?: ""))
                return
            }
            response.close()
            (callback as RequestTypeCallback<String>).onResponse(request, text)
        } else {
            (callback as RequestTypeCallback<NetResponse>).onResponse(request, response)
        }
    }

    /** Whether [callback] is declared as a RequestTypeCallback<String>, also through generic superclasses. */
    private fun wantsString(callback: Any): Boolean {
        val bindings = HashMap<java.lang.reflect.TypeVariable<*>, Type>()
        var type: Class<*>? = callback.javaClass
        while (type != null && type != Any::class.java) {
            for (t: Type in type.genericInterfaces) {
                if (t is ParameterizedType && t.rawType == RequestTypeCallback::class.java) {
                    var arg = t.actualTypeArguments.firstOrNull()
                    while (arg is java.lang.reflect.TypeVariable<*> && bindings.containsKey(arg)) arg = bindings[arg]
                    return arg == String::class.java
                }
            }
            val sup = type.genericSuperclass
            val raw = type.superclass
            if (sup is ParameterizedType && raw != null) {
                raw.typeParameters.forEachIndexed { i, v -> bindings[v] = sup.actualTypeArguments[i] }
            }
            type = raw
        }
        return false
    }

    /** Holder form used by some callers: RequestClient.HttpClientHolder.get(). */
    object HttpClientHolder {
        @JvmStatic
        fun get(): RequestClient = shared
    }

    companion object {
        private const val TAG = "HTTP:RequestClient"

        private val shared: RequestClient by lazy { RequestClient() }

        @get:JvmName("sharedInstance")
        val instance: RequestClient
            get() = shared

        @get:JvmName("sharedClient")
        val client: RequestClient
            get() = shared

        @JvmStatic
        fun getInstance(): RequestClient = shared

        @JvmStatic
        fun get(): RequestClient = shared

        @JvmStatic
        fun getSharedLazy(): RequestClient = shared

        /** Sends [request] with [client] on the calling thread; null when it fails. */
        @JvmStatic
        fun request(client: RequestClient, request: Request): NetResponse? {
            return try {
                client.executeRequest(request)
            } catch (e: Throwable) {
                CoreLog.e(TAG, "request error ${request.url}", e)
                null
            }
        }
    }
}
