/*
 * Loads ads for one placement by mixing a local ad cache with online requests. On the show path
 * (onCookieSaved), a load-strategy spec decides between serving the best cached ad, sending an
 * online request, or trying the cache first and going online on a miss. On the preload path
 * (onCookieSet), it sends an online request when the spec allows loading and reports a failure
 * otherwise. Online results go through the nested HybridLoadCallback, which caches each response,
 * can arm a timeout, and chooses between fresh and cached ads before notifying the AdAssetProvider
 * and reporting. VL render state lives in the lazily built VlRenderProducer, which the CacheSource
 * methods expose.
 */
package com.norratra.ad.asset

import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.hashutil.HybridCacheAdLoadStrategyController
import com.norratra.ad.hashutil.LoadStrategySpec
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.AdLoadHandler
import com.norratra.ad.loader3.CacheSource
import com.norratra.ad.loader3.CookieCallback
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.loader3.VlRenderProducer
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.vectorlayout.VLRenderMgr
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Entry points come from CookieCallback (onCookieSaved for showing, onCookieSet for preloading);
 * the CacheSource methods only delegate to onlineLoader.
 */
class LoadHybridCacheAdHandler(
    val adLoadCallback: AdAssetProvider,
    val entry: AdNetworkEntry,
    val params: Params,
) : CookieCallback,
    CacheSource {

    /**
     * Created on first use for this posId; it builds the load specs, copies them into params, and
     * supplies posConfig and hasCachedAds to the online path.
     */
    val cacheManager by lazy {
        HybridCacheAdLoadStrategyController(entry.posId)
    }
    /**
     * Shared by every path of this handler, so the VL preparation started in onCookieSaved is what
     * loadFromLocalCache waits on.
     */
    val onlineLoader by lazy { VlRenderProducer(entry, params) }

    /**
     * Show path; every branch below ends in exactly one adLoadCallback result, either directly or
     * through HybridLoadCallback.
     */
    override fun onCookieSaved(cookie: String?) {
        // Starts VL preparation before any ad is picked, because loadFromLocalCache checks
        // needPrepareVl right after finding an ad.
        onlineLoader.prepareVlView()
        // Expired cached ads are dropped first so that none of the lookups below can return them;
        // each removal is reported as exp_remove.
        AdCacheManager.clearInvalidAds(entry.posId, ::onCacheAdExpired)

        // Built fresh on each call from the device id, the current time and a random number; it
        // becomes the noonce that links the bidding reports of one show request.
        val biddingId =
            EncryptManager.computeMd5("${DeviceUtils2.getDeviceIdentifier()}_${System.currentTimeMillis()}_${Math.random() * 1000}")
        // false marks the show path; onCookieSet passes true for preloading.
        val loadSpec = cacheManager.generateLoadStrategySpec(params, false)
        // Loadable with local bidding serves only from cache, and a miss fails with 4001108
        // without going online.
        if (loadSpec.loadable && loadSpec.localBidding) {
            // 走本地比价
            CoreLog.info("LoadHybridCacheAdHandler", "loadAdToShow 走本地混合比价, adCount:${loadSpec.adCount}")
            // hasOverLimit true only changes the reported message to "开启本地混合".
            loadFromLocalCache(true, biddingId, loadSpec) {
                CoreLog.info("LoadHybridCacheAdHandler", "loadAdToShow 本地混合取广告异常")
                adLoadCallback.onLoadFail(
                    AdLoadException(
                        4001108,
                        "本地混合取广告异常",
                    ),
                    null,
                )
            }
        } else {
            // 走在线请求
            val loadOnlineBlock: (overLimit: Boolean) -> Unit = { overLimit ->
                sendOnlineRequest(
                    cookie,
                    biddingId,
                    HybridLoadCallback(
                        adLoadCallback,
                        entry.posId,
                        cacheManager.posConfig,
                        2,
                        overLimit,
                        params.get(
                            "ad_cache_list",
                        ) as List<AdCache>?,
                        biddingId,
                        loadSpec.adCount,
                        loadSpec.limitShowType.toLong(),
                    ),
                )
            }
            // The spec is applied to params only when loading online is allowed. The result of
            // hasCachedAds(0) becomes rewardRequest, which decides whether HybridLoadCallback arms
            // its request timeout.
            if (loadSpec.loadable) {
                cacheManager.applyToParams(params, loadSpec)
                loadOnlineBlock(cacheManager.hasCachedAds(0))
            } else {
                CoreLog.info(
                    "LoadHybridCacheAdHandler",
                    "loadAdToShow ${loadSpec.exception},走本地缓存取广告",
                )
                // Spec says not loadable: the cache is tried first, and on a miss the request goes
                // online with overLimit false, so no timeout is armed and params keep their
                // values.
                loadFromLocalCache(false, biddingId, loadSpec) {
                    CoreLog.info(
                        "LoadHybridCacheAdHandler",
                        "loadAdToShow 本地缓存取广告异常，走在线请求",
                    )
                    loadOnlineBlock(false)
                }
            }
        }
    }

    /**
     * Passed to clearInvalidAds on the preload path; it produces the same exp_remove report as
     * onCacheAdExpired.
     */
    fun onPreloadAdExpired(adInfo: AdInfo) {
        reportCache("cache", adInfo, "exp_remove")
    }

    /** 预加载广告 */
    override fun onCookieSet(cookie: String?) {
        AdCacheManager.clearInvalidAds(entry.posId, ::onPreloadAdExpired)
        // true marks a preload spec.
        val loadSpec = cacheManager.generateLoadStrategySpec(params, true)
        if (!loadSpec.loadable) {
            CoreLog.info("LoadHybridCacheAdHandler", "preloadAd ${loadSpec.exception}")
            // A missing exception becomes code -101, and that code is left out of the request_fail
            // report below, so only failures that carry a spec exception are reported.
            val exception =
                loadSpec.exception ?: AdLoadException(
                    -101,
                    "混合缓存预加载-加载广告异常",
                )
            adLoadCallback.onPreloadAdFail(exception)
            // 上报拉广告失败
            if (exception.errorCode != -101) {
                reportCache("preload", null, "request_fail", exception.toString())
            }
            return
        }
        // Preloads pass an empty biddingId and loadType 1. reportBidding skips loadType 1, so that
        // empty id never reaches a report, and rewardRequest false means no timeout is armed.
        cacheManager.applyToParams(params, loadSpec)
        // 发起在线请求
        sendOnlineRequest(
            cookie,
            "",
            HybridLoadCallback(
                adLoadCallback,
                entry.posId,
                cacheManager.posConfig,
                1,
                false,
                params.get("ad_cache_list") as List<AdCache>?,
                "",
                loadSpec.adCount,
                loadSpec.limitShowType.toLong(),
            ),
        )
    }

    fun onCacheAdExpired(adInfo: AdInfo) {
        reportCache("cache", adInfo, "exp_remove")
    }

    override fun clearCache() {
        onlineLoader.clearCache()
    }

    /**
     * 本地缓存广告
     * @param hasOverLimit 是否过频控
     * @param noonce 比价随机数
     * @param loadSpec 加载策略配置
     * @param errCallback 错误回调,可能这里直接回调广告成功
     */
    fun loadFromLocalCache(
        hasOverLimit: Boolean,
        noonce: String,
        loadSpec: LoadStrategySpec,
        errCallback: () -> Unit,
    ) {
        // Mode 0 with no fresh response asks for the best ad already in the cache for this
        // placement.
        val rspBody = AdCacheManager.getBestAd(
            entry.posId,
            0,
            null,
            loadSpec.limitShowType.toLong(),
            loadSpec.adCount,
        )
        if (rspBody == null) {
            errCallback.invoke()
            return
        }
        // Off the main thread, while VL is still preparing, this waits up to 100 ms. The new latch
        // is never counted down, so it waits the full time. The main thread never blocks here.
        if (!ExecutorUtils.isMainThread() && onlineLoader.needPrepareVl) {
            // 等待VL 初始化好
            CountDownLatch(1).await(100, TimeUnit.MILLISECONDS)
        }
        val msg = if (hasOverLimit) "开启本地混合" else "请求受限，走本地混合"
        // The provider gets the ad before the bidding report is sent; the report uses the first
        // AdInfo of the first position entry, or null.
        adLoadCallback.onLoadSuccess(rspBody)
        val adInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        // 上报比价
        reportCache("bidding", adInfo, "local_score", msg, noonce)
    }

    /** 发起在线请求，并记录本次请求时间 */
    fun sendOnlineRequest(
        cookie: String?,
        biddingId: String,
        callback: HybridLoadCallback,
    ) {
        params.put(biddingId, "bidding_id")
        // A new AdLoadHandler is made for each request, with the hybrid callback as its listener.
        val adHandler = AdLoadHandler(callback, entry, params)
        val currentTimeMillis = System.currentTimeMillis()
        CoreLog.info(
            "LoadHybridCacheAdHandler",
            "发起在线请求 posId: ${entry.posId}, adHandler = $adHandler loadTime:$currentTimeMillis",
        )
        // The request time is saved under "<posId>_lastRequestTime" before the load starts, so a
        // request that later fails is still recorded.
        AdCacheStore().putLong("${entry.posId}_lastRequestTime", currentTimeMillis)
        adHandler.loadAd(cookie)
    }

    /**
     * When there is no ad, posId falls back to this handler's posId; weight and eCpm come from the
     * ad's cache info and stay null without it.
     */
    fun reportCache(
        action: String,
        adInfo: AdInfo? = null,
        subAction: String? = null,
        errMsg: String? = null,
        noonce: String? = null,
    ) {
        AttaReportManager.reportCache(
            action = action,
            adInfo = adInfo,
            subAction = subAction,
            posId = adInfo?.posId ?: entry.posId,
            errMsg = errMsg,
            curPosId = entry.posId,
            weight = adInfo?.base?.adCache?.weight,
            eCpm = adInfo?.base?.adCache?.value,
            noonce = noonce,
        )
    }

    override fun getCache(): VLRenderMgr? {
        return onlineLoader.vlRenderMgr
    }

    override fun getCacheById(tmeId: Long?): VLRenderMgr? {
        return onlineLoader.getCacheById(tmeId)
    }

    /**
     * loadType 1 is a preload and 2 is a show. rewardRequest arms the timeout. loadTime receives
     * loadSpec.limitShowType and is passed back to getBestAd in the same slot.
     */
    class HybridLoadCallback(
        val adLoadCallback: AdAssetProvider,
        val posId: String,
        val posConfig: PosConfigBean?,
        val loadType: Int, // 1:预拉取，2：出广告
        val rewardRequest: Boolean,
        val cachedAds: List<AdCache>?,
        val biddingId: String,
        val bidCount: Int,
        val loadTime: Long,
    ) : LoadCallback {
        // 是否已到达超时时间
        @Volatile
        var timedOut = false

        // 超时Task
        val timeoutTask by lazy {
            // timedOut is set before the cache lookup is queued, so a later onLoadSuccess only
            // caches its response and a later onLoadFail returns without doing anything.
            Runnable {
                CoreLog.info("LoadHybridCacheAdHandler", "请求超时,尝试从缓存池取广告")
                timedOut = true
                ExecutorUtils.submit2(ExecutorType.AD_REQ) {
                    loadFromCacheOnTimeout()
                }
            }
        }
        /**
         * For example, bidCount 3 gives true and 1 gives false; the value is passed into every
         * bidding report.
         */
        val isMultiBid
            get() = bidCount > 1

        /**
         * The timer starts when the callback is constructed, before sendOnlineRequest runs.
         * Without posConfig or a configured value it fires after 1000 ms.
         */
        init {
            if (rewardRequest) {
                val timeOut: Long = posConfig?.rewardReqNewTimeout ?: 1000L
                ExecutorUtils.postDelayed2(timeoutTask, timeOut)
            }
        }

        /** 达到请求超时,尝试从缓存池取广告 */
        fun loadFromCacheOnTimeout() {
            // No fresh response is passed in, so only cached ads compete, using the mode for a
            // failed request.
            val rspBody = AdCacheManager.getBestAd(
                posId,
                getCacheMode(false),
                null,
                loadTime,
                bidCount,
            )
            if (rspBody != null) {
                notifySuccess(
                    rspBody,
                    "net_err_score",
                    "req_timeout",
                    isMultiBid,
                )
            } else {
                // The provider is told of the failure first, then all_noad is reported with reason
                // req_timeout.
                notifyFail(AdLoadException(4001108, "参与本地缓存比价但获取不到广告"), null)
                reportBidding(
                    null,
                    "all_noad",
                    "req_timeout",
                    isMultiBid,
                )
            }
        }

        /**
         * 获取使用的缓存方式
         * @param success 在线请求成功
         */
        fun getCacheMode(success: Boolean): Int {
            // Preloads always use mode 0. For shows, hybridCacheEnable must be a String: "3" gives
            // 2 whatever the request result, "2" gives 1 only after a successful request, and
            // anything else, such as "1", "abc" or a non-String value, gives 0.
            if (loadType != 2) {
                return 0
            }
            val tCacheStrategy: String? =
                posConfig?.extMap?.get(
                    "hybridCacheEnable",
                ) as? String
            val strategy = tCacheStrategy?.toIntOrNull()
            return when {
                strategy == 3 -> 2
                strategy == 2 && success -> 1
                else -> 0
            }
        }

        override fun onLoadSuccess(response: RspBody) {
            // Cancels the pending timeout so it cannot fire after a real result arrives.
            ExecutorUtils.removeCallbacks2(timeoutTask)
            val tCacheStrategy = posConfig?.extMap?.get("hybridCacheEnable") as? String
            // 本地混合缓存广告
            AdCacheManager.putCache(
                posId,
                response,
                cachedAds,
                if (tCacheStrategy?.toIntOrNull() == 3) 2 else 1,
            ) { adInfo, subAction -> reportCache(adInfo, subAction) }
            // After a timeout the caller already has its result from loadFromCacheOnTimeout, so a
            // second notify is skipped.
            if (timedOut) {
                CoreLog.info("LoadHybridCacheAdHandler", "onLoadSuccess but timeout，cache ad")
                return
            }
            // 过滤过期广告
            AdCacheManager.clearInvalidAds(posId) { adInfo: AdInfo -> reportCache(adInfo, "exp_remove") }
            val cacheMode = getCacheMode(true)
            // 使用当前请求广告
            val rspBody: RspBody? =
                AdCacheManager.getBestAd(
                    posId,
                    cacheMode,
                    response,
                    loadTime,
                    bidCount,
                )
            // Mode 2 is reported as net_weight; modes 0 and 1 are reported as net_score.
            if (rspBody != null) {
                notifySuccess(
                    rspBody,
                    if (cacheMode == 2) "net_weight" else "net_score",
                    null,
                    isMultiBid,
                )
            } else {
                reportBidding(
                    null,
                    "noad",
                    "net_score",
                    isMultiBid,
                )
                notifyFail(AdLoadException(4001108, "参与比价但获取不到广告"), null)
            }
        }

        /**
         * Network failure; for shows this may still end in success from the cache.
         */
        override fun onLoadFail(
            exception: AdLoadException,
            rsp: RspBody?,
        ) {
            CoreLog.info("LoadHybridCacheAdHandler", "onLoadFail exception:$exception")
            // The timer is removed first, and a failure that arrives after the timeout returns
            // quietly because the timeout path already answered.
            ExecutorUtils.removeCallbacks2(timeoutTask)
            if (timedOut) {
                return
            }
            // Preloads and placements with responseIgnoreCache 1 pass the failure straight
            // through, with no cache fallback.
            if (loadType == 1 ||
                posConfig?.responseIgnoreCache == 1
            ) {
                CoreLog.debug("LoadHybridCacheAdHandler", "onLoadFail responseIgnoreCache")
                notifyFail(exception, rsp)
                return
            }
            // For example, errorCode 500 gives "request_fail:500", which is attached to the report
            // whether or not a cached ad is found.
            val code = "request_fail:${exception.errorCode}"
            fun loadAdCache() {
                val cacheMode = getCacheMode(false)
                val cacheAdRsp: RspBody? =
                    AdCacheManager.getBestAd(
                        posId,
                        cacheMode,
                        null,
                        loadTime,
                        bidCount,
                    )
                if (cacheAdRsp != null) {
                    notifySuccess(
                        cacheAdRsp,
                        if (cacheMode == 2) "net_weight" else "local_score",
                        code,
                        isMultiBid,
                    )
                } else {
                    notifyFail(exception, rsp)
                    reportBidding(
                        null,
                        if (cacheMode == 2) "net_err_weight" else "net_err_score",
                        code,
                        isMultiBid,
                    )
                }
            }
            // The cache lookup is moved off the main thread onto the AD_REQ executor; on any other
            // thread it runs inline.
            if (ExecutorUtils.isMainThread()) {
                ExecutorUtils.submit2(ExecutorType.AD_REQ) {
                    loadAdCache()
                }
            } else {
                loadAdCache()
            }
        }

        /**
         * Sends a preload result for loadType 1 and a show result otherwise. Exceptions thrown by
         * the provider are logged and swallowed so the bidding report below still runs.
         */
        fun notifySuccess(
            rspBody: RspBody,
            subAction: String,
            errMsg: String?,
            isMultiBid: Boolean,
        ) {
            try {
                if (loadType == 1) {
                    adLoadCallback.onPreloadAdSuccess(rspBody)
                } else {
                    adLoadCallback.onLoadSuccess(rspBody)
                }
            } catch (e: Throwable) {
                CoreLog.e("LoadHybridCacheAdHandler", "notifySuccess error:", e)
            }
            val adInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            reportBidding(
                adInfo,
                subAction,
                errMsg,
                isMultiBid,
            )
        }

        /**
         * Same routing and exception swallowing as notifySuccess, but no report is sent here;
         * callers report separately.
         */
        fun notifyFail(
            exception: AdLoadException,
            rspBody: RspBody?,
        ) {
            try {
                if (loadType == 1) {
                    adLoadCallback.onPreloadAdFail(exception)
                } else {
                    adLoadCallback.onLoadFail(exception, rspBody)
                }
            } catch (e: Throwable) {
                CoreLog.e("LoadHybridCacheAdHandler", "notifyFail error:", e)
            }
        }

        /**
         * Only show loads (loadType 2) are reported, each tagged with the biddingId from
         * onCookieSaved.
         */
        fun reportBidding(
            adInfo: AdInfo?,
            subAction: String,
            errMsg: String?,
            isMultiBid: Boolean,
        ) {
            if (loadType == 2) {
                AttaReportManager.reportCache(
                    action = "bidding",
                    adInfo = adInfo,
                    subAction = subAction,
                    posId = adInfo?.posId ?: posId,
                    errMsg = errMsg,
                    curPosId = posId,
                    weight = adInfo?.base?.adCache?.weight,
                    isMultiBid = isMultiBid,
                    eCpm = adInfo?.base?.adCache?.value,
                    noonce = biddingId,
                )
            }
        }

        /**
         * Used as the report callback for putCache and clearInvalidAds; unlike the outer
         * reportCache it sends no posId and no noonce.
         */
        fun reportCache(
            adInfo: AdInfo,
            subAction: String,
        ) {
            AttaReportManager.reportCache(
                action = "cache",
                adInfo = adInfo,
                subAction = subAction,
                curPosId = posId,
                weight = adInfo.base?.adCache?.weight,
                eCpm = adInfo.base?.adCache?.value,
            )
        }
    }
}
