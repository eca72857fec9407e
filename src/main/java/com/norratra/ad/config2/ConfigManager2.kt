package com.norratra.ad.config2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Pulls the SDK's remote configs ("SDK", "Strategy", "SplashAd", "PosConfig" ...): builds the
 * request, sends it on the request's executor and hands the body to the callback; a failed request
 * hands over "". The time of each successful pull is kept per config key.
 */
object ConfigManager2 {

    private const val TAG = "ConfigManager2"

    private val updateTimes = ConcurrentHashMap<String, Long>()

    /** Same object, for callers written as `ConfigManager2.instance.requestConfig(...)`. */
    @JvmStatic
    val instance: ConfigManager2
        get() = this

    @JvmStatic
    fun requestConfig(key: String, requestBuilder: () -> Request, callback: (String) -> Unit) {
        val request = try {
            requestBuilder()
        } catch (t: Throwable) {
            CoreLog.e(TAG, "[$key] build request error", t)
            callback("")
            return
        }
        RequestClient.getInstance().enqueue(request, object : RequestTypeCallback<String> {
            override fun onRequestStart() {
                CoreLog.d(TAG, "[$key] request ${request.url}")
            }

            override fun onFailure(request: Request, error: HttpErrorException) {
                CoreLog.e(TAG, "[$key] request fail: $error")
                callback("")
            }

            override fun onResponse(request: Request, response: String) {
                if (response.isNotEmpty()) {
                    updateTimes[key] = System.currentTimeMillis()
                }
                callback(response)
            }
        })
    }

    /** When each config key was last pulled successfully (ms), in key order; null before any pull. */
    @JvmStatic
    fun getDefaultConfigTimes(): List<Long>? {
        if (updateTimes.isEmpty()) return null
        return updateTimes.keys.sorted().map { updateTimes[it] ?: 0L }
    }
}
