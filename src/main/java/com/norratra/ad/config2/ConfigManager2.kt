package com.norratra.ad.config2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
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

    /**
     * Applies the config update times an ad response carries (conf_update_time, seconds or ms):
     * when one is later than the last pull of the slot configs, they are pulled again.
     */
    @JvmStatic
    fun updatePosConfig(serverTimes: List<Long>) {
        val lastPull = updateTimes["PosConfig"] ?: 0L
        val newer = serverTimes.any { t ->
            val ms = if (t in 1 until 100000000000L) t * 1000 else t
            ms > lastPull
        }
        if (newer && lastPull > 0L) {
            CoreLog.i(TAG, "pos config changed on server, pull again")
            PosConfigManager.updatePosConfig(null, null)
        }
    }

    /** [updatePosConfig] run on the IO executor, off the response thread. */
    @JvmStatic
    fun postForceUpdatePosConfig(serverTimes: List<Long>) {
        val times = ArrayList(serverTimes)
        ExecutorUtils.execute(ExecutorType.IO, Runnable { updatePosConfig(times) })
    }

    /** When each config key was last pulled successfully (ms), in key order; null before any pull. */
    @JvmStatic
    fun getDefaultConfigTimes(): List<Long>? {
        if (updateTimes.isEmpty()) return null
        return updateTimes.keys.sorted().map { updateTimes[it] ?: 0L }
    }
}
