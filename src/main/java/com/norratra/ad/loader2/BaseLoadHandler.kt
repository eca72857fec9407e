/*
 * Base for load handlers that choose an ad network entry from a strategy config, create its
 * adapter and guard the load with a timeout. prepare posts a delayed task through ExecutorUtils.
 * That task sets timedOut and, unless a subclass's onTimeout claims the timeout, reports
 * AdException.TIMEOUT to the callback. AdResponseParseCallback reads timedOut and timeoutRunnable
 * to drop late results or to cancel that task. resolveAdapterKey records the AMS app id before
 * delegating to startMadRequest, while requestMadAdapter finds the MAD entry and builds its
 * adapter.
 */
package com.norratra.ad.loader2

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog

abstract class BaseLoadHandler : ResponseParser {
    /**
     * Set to true by the timeout task in prepare and never cleared here; once true,
     * AdResponseParseCallback discards every later response and error.
     */
    @JvmField
    var timedOut: Boolean = false

    /**
     * Holds the currently scheduled timeout task. Each prepare call replaces it, and
     * AdResponseParseCallback removes it when a result arrives first.
     */
    @JvmField
    var timeoutRunnable: Runnable? = null

    @JvmField
    var appId: String = ""

    @JvmField
    var adapterKey: String = ""

    @JvmField
    var code: Int = -2

    /**
     * The failures of the networks tried so far, one "<advertiser> request error [...]; " each;
     * the message of the final error.
     */
    @JvmField
    var testPointUrl: String = ""

    abstract fun createAdapter(adNetworkEntry: AdNetworkEntry): AdAdapter?

    abstract fun startMadRequest(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig): String?

    abstract fun load(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig, loadCallback: ResponseParser.ResponseCallback2)

    /**
     * Subclass hook: returning true means the subclass has dealt with the timeout itself, so
     * prepare's task does not send AdException.TIMEOUT to the callback.
     */
    open fun onTimeout(callback: ResponseParser.ResponseCallback2): Boolean {
        return false
    }

    /**
     * Returns whatever startMadRequest gives. appId keeps its previous value when strategies is
     * null or holds no AMS entry.
     */
    fun resolveAdapterKey(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig): String? {
        val list = adStrategyConfig.strategies
        if (list != null) {
            // The first AMS entry supplies the app id
            for (t in list) {
                if (t.advertiser == "AMS") {
                    this.appId = t.appId
                    break
                }
            }
        }
        return startMadRequest(adRequest, adStrategyConfig)
    }

    @Throws(AdException::class)
    fun requestMadAdapter(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig): Any? {
        val list = adStrategyConfig.strategies
        var entry: AdNetworkEntry? = null
        if (list != null) {
            for (candidate in list) {
                if (candidate.advertiser == "MAD") {
                    entry = candidate
                    break
                }
            }
            if (entry != null) {
                entry.amsAppId = entry.amsAppId
                // The entry is changed in place, so the MAD entry passed to createAdapter carries
                // the config's slot id as its posId.
                entry.posId = adStrategyConfig.slotId
            }
        }
        // Throws code -1 when strategies is null, holds no MAD entry, or the MAD entry is
        // disabled, so createAdapter only ever receives an enabled entry.
        if (entry == null || !entry.enable) {
            val error = -1 to "AdLoadInterceptor strategyConfig is disable."
            throw AdException(error.first, error.second, null)
        }
        return createAdapter(entry)
    }

    /**
     * Any earlier timeout task is cancelled first, so only the latest call's timer can fire; for
     * example, prepare(5000, cb) followed by prepare(3000, cb) leaves only the 3000 ms task
     * scheduled.
     */
    fun prepare(timeout: Long, callback: ResponseParser.ResponseCallback2) {
        val responseCallback: ResponseParser.ResponseCallback2 = callback
        val runnable = this.timeoutRunnable
        if (runnable != null) {
            ExecutorUtils.removeCallbacks(runnable)
        }
        val timeoutTask = Runnable {
            CoreLog.warn("BaseAdLoadHandler", "timeout!!! timeout = $timeout ms")
            // The flag is set before onTimeout runs, so late results are already ignored whichever
            // path ends up handling the timeout.
            timedOut = true
            if (onTimeout(responseCallback)) {
                CoreLog.debug("BaseAdLoadHandler", "timeout handleTimeout by Handler")
                return@Runnable
            }
            responseCallback.onError(AdException.TIMEOUT)
        }
        this.timeoutRunnable = timeoutTask
        ExecutorUtils.postDelayed(timeoutTask, timeout)
    }
}
