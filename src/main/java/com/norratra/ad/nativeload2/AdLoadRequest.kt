package com.norratra.ad.nativeload2

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.feed.NativeAdCacheManager
import com.norratra.ad.loader3.AdLoadHandler
import com.norratra.ad.loader3.CookieCallback
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report.AdReporter
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.vectorlayout.VLRenderMgr

/**
 * Base of the native ad load handlers of one ad position ([entry]): a show load
 * ([loadAdToShow]) or a preload ([preload]), the request checks against the position's cache
 * and interval settings, the vector-layout render cache of the position and the cookie the
 * server last set.
 */
abstract class AdLoadRequest(val entry: AdNetworkEntry, val params: Params) : CookieCallback {

    /** The position the requests are for. */
    val request: AdNetworkEntry
        get() = entry

    /** The cookie the last response set (sent again as the ad key of later requests). */
    @Volatile
    var cookie: String? = null

    val renderer: Renderer by lazy { Renderer() }

    val requestChecker: RequestChecker by lazy { RequestChecker() }

    private val stats: PosAdStats by lazy { PosAdStats() }

    fun posConfig(): PosConfigBean? = PosConfigManager.getPosConfig(entry.posId)

    fun posAdStats(): PosAdStats = stats

    abstract fun getLoadCallback(): LoadCallback

    abstract fun loadAdToShow(adKey: String?)

    abstract fun preload(adKey: String?)

    fun getAdLoadCallback(): LoadCallback = getLoadCallback()

    fun loadAd(adKey: String?) = loadAdToShow(adKey)

    fun preloadAd(adKey: String?) = preload(adKey)

    override fun onCookieSet(cookie: String?) {
        this.cookie = cookie
    }

    override fun onCookieSaved(cookie: String?) {
        this.cookie = cookie
    }

    /** A cache event of [adInfo] of this position, with the pool size. */
    fun report(action: String, adInfo: AdInfo?, subAction: String?, localCacheCount: Long? = null) {
        AdReporter.reportWithDefaults(
            action, adInfo, subAction, reqPosId = entry.posId, localCount = localCacheCount
        )
    }

    /** The vector-layout render manager of this position, prepared on first use. */
    inner class Renderer {
        @Volatile
        var renderView: VLRenderMgr? = null
            get() {
                if (field == null) field = AdLoadHandler.preparedVLData(params, entry.posId)
                return field
            }

        fun clearCache() {
            renderView = null
        }

        /** The manager of the position with pos id [id] (only this handler's own one is known). */
        fun getCacheById(id: Long?): VLRenderMgr? =
            if (id != null && id.toString() == entry.posId) renderView else null
    }

    /**
     * Whether a request may go out now: 0 yes; -102 a preload on a position that keeps no
     * cache (cacheCount 0); -104 the pool already holds cacheCount ads (preload only); -5 the
     * position's request interval (rewardReqInterval, seconds) has not passed since the last one.
     */
    inner class RequestChecker {
        fun checkRequest(isPreload: Boolean): Int {
            val config = posConfig()
            val cacheCount = config?.cacheCount ?: 0
            if (isPreload) {
                if (cacheCount <= 0) return -102
                if (NativeAdCacheManager.getPosAdCount(entry.posId) >= cacheCount) return -104
            }
            val intervalMs = (config?.rewardReqInterval ?: 0) * 1000L
            val last = NativeAdCacheManager.getLastLoadTime(entry.posId)
            if (intervalMs > 0 && last > 0 && System.currentTimeMillis() - last < intervalMs) return -5
            return 0
        }
    }

    /**
     * Counts of cached ads of the position seen at each show load. A cache answer is held back
     * a little ([needDelayCallback]) when the position races a new request before show, so the
     * host's view is not updated synchronously inside its own load call.
     */
    inner class PosAdStats {
        val counts = ArrayList<Int>()

        val needDelayCallback: Boolean
            get() = posConfig()?.rewardReqNewBeforeShow == true

        fun collectPosAdCount() {
            val count = NativeAdCacheManager.getPosAdCount(entry.posId)
            synchronized(counts) { counts.add(count) }
            CoreLog.debug(TAG, "collectPosAdCount ${entry.posId}: $count")
        }
    }

    companion object {
        private const val TAG = "AdLoadRequest"
    }
}
