/*
 * Loads native ads for a position by weighing a fresh online response against a local cache pool
 * and delivering the highest-eCPM ad. loadAdToShow and preload first purge expired cached ads,
 * then ask requestChecker whether a network request is allowed. When it is not, loadAdToShow falls
 * back to the cache, while preload reports a failure. Online requests go through requestOnline,
 * which hands a BidRequest callback to AdRequestHandler. BidRequest passes each successful
 * response to the cache and can arm a timeout that answers from the cache instead. It routes
 * success or failure to the preload or show callbacks by request type and reports each bidding
 * outcome.
 */
package com.norratra.ad.nativeload2

import com.norratra.ad.loader3.LoadCallback as AdRequestCallback
import com.norratra.ad.loader3.AdLoadHandler as AdRequestHandler
import com.norratra.ad.feed.NativeAdCacheManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.loader.AdLoadException as AdException
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.ExecutorType as TaskType
import com.norratra.ad.nativeload.PreloadCallback as AdLoadCallback
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.runtime.Params as LoadParams
import com.norratra.ad.report.AdReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 实现自有比价竞价的信息流的广告加载
 *
 * @param config   广告位配置
 * @param adLoadCallback 加载回调
 * @param entry      业务配置
 */
class LoadAndBidNativeAdHandler(
    val config: PosConfigBean,
    val adLoadCallback: AdLoadCallback,
    entry: AdNetworkEntry,
    params: LoadParams
) : AdLoadRequest(entry, params) {

    override fun getLoadCallback(): AdRequestCallback = adLoadCallback

    override fun loadAdToShow(adKey: String?) {
        // 收集一次当前广告位广告数量
        posAdStats().collectPosAdCount()
        // 清理缓存，然后判断
        NativeAdCacheManager.clearInvalidAds(
            request.posId, ::onAdExpiredRemove
        )
        // checkRequest(false) is the show-time check: 0 allows an online request, and any other
        // code selects the local-cache path below.
        val statsProvider = requestChecker
        val localCode = statsProvider.checkRequest(false)
        if (localCode == 0) {
            // The timeout fallback is armed only when local caching is enabled and the pool
            // already holds an ad. For example, rewardAdLocalCache true with 3 cached ads gives
            // useTimeout true, while with 0 ads it gives false.
            val data = BidRequest(
                adLoadCallback, request.posId, config, REQUEST_TYPE_SHOW,
                config.rewardAdLocalCache == true && NativeAdCacheManager.getPosAdCount(request.posId) > 0, params
            )
            requestOnline(adKey, data)
        } else {
            Logger.info(TAG, "loadAdToShow 走本地缓存取广告 原因code:$localCode")
            // getMaxEcpmAd picks the highest-eCPM entry of the position's pool, and null means
            // nothing usable is cached.
            val localAd = NativeAdCacheManager.getMaxEcpmAd(NativeAdCacheManager.getPosCache(request.posId))
            // 走本地取广告
            if (localAd != null) {
                val adInfo: AdInfo? = localAd.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
                // Maps the refusal code to a report tag: -104 becomes local_cacheLimit, -5 becomes
                // local_timeLimit, and any other non-zero code becomes local_ad.
                val extra = when (localCode) {
                    -104 -> "local_cacheLimit"
                    -5 -> "local_timeLimit"
                    else -> "local_ad"
                }
                AdReporter.reportWithDefaults(
                    "bidding",
                    adInfo = adInfo,
                    extra = extra,
                    reqPosId = request.posId,
                    netErrorCode = localCode.toString(),
                    localCount = NativeAdCacheManager.getPosAdCount(request.posId).toLong()
                )
                // The cached answer is held back 100 ms only off the main thread and only when
                // posAdStats asks for it; on the main thread it never sleeps.
                if (!ExecutorUtils.isMainThread() && posAdStats().needDelayCallback) {
                    Thread.sleep(100)
                }
                // Marks this load as served without the network, the same flag loadFromCache sets.
                params.put(true, "loadAdNoNetwork")
                adLoadCallback.onLoadSuccess(localAd)
            } else {
                Logger.info(TAG, "loadAdToShow 本地缓存取广告异常，走在线请求")
                // Nothing is cached, so an online request is made despite the refusal code, with
                // no timeout because there is no pool to fall back to.
                requestOnline(adKey, BidRequest(adLoadCallback, request.posId, config, REQUEST_TYPE_SHOW, false, params))
            }
        }
    }

    private fun onAdExpiredRemove(it: AdInfo, count: Int) {
        report("cache", it, "exp_remove", localCacheCount = count.toLong())
    }

    /**
     * Unlike loadAdToShow, a refused preload never reads the cache: it fails the preload callback
     * and reports request_fail.
     */
    override fun preload(adKey: String?) {
        NativeAdCacheManager.clearInvalidAds(
            request.posId, ::onAdExpiredCache
        )
        val statsProvider = requestChecker
        // 检查是否允许请求
        val localCode = statsProvider.checkRequest(true)
        if (localCode != 0) {
            Logger.info(TAG, "preloadAd is unavailable, code:$localCode")
            val msg = when (localCode) {
                -104 -> "已达到广告缓存限制"
                -102 -> "不支持此请求"
                -5 -> "未达到请求间隔"
                else -> "未知请求失败"
            }
            val error = AdException(localCode, msg)
            adLoadCallback.onPreloadAdFail(error)
            AdReporter.reportWithDefaults(
                "preload",
                null,
                "request_fail",
                reqPosId = request.posId,
                netErrorCode = localCode.toString(),
                localCount = NativeAdCacheManager.getPosAdCount(request.posId).toLong()
            )
            return
        }
        // Preloads never arm the cache timeout, so a slow preload simply waits for the network
        // result.
        requestOnline(adKey, BidRequest(adLoadCallback, request.posId, config, REQUEST_TYPE_PRELOAD, false, params))
    }

    private fun onAdExpiredCache(it: AdInfo, count: Int) {
        report("cache", it, "exp_remove", localCacheCount = count.toLong())
    }

    /**
     * Stamps the position's last load time before sending, then builds a fresh AdRequestHandler
     * per call; both callers here pass a BidRequest as the callback.
     */
    fun requestOnline(adKey: String?, adLoadCallback: AdRequestCallback) {
        NativeAdCacheManager.updateLastLoadTime(request.posId)
        AdRequestHandler(adLoadCallback, request, params).also {
            Logger.info(TAG, "发起在线请求 posId: ${request.posId}, adHandler = $it")
        }.loadAd(adKey)
    }

    /**
     * 竞价请求的加载回调
     *
     * @param adLoadCallback 广告加载回调
     * @param posId            广告位id
     * @param config     实验配置
     * @param requestType int 请求类型 1:预缓存 2:展示
     * @param useTimeout 是否开启超时后从缓存池取广告
     */
    class BidRequest(
        val adLoadCallback: AdLoadCallback,
        val posId: String,
        val config: PosConfigBean,
        val requestType: Int,
        val useTimeout: Boolean,
        val params: LoadParams
    ) : AdRequestCallback {

        // 超时任务
        val adTaskTimer = lazy {
            // Runs once the timeout elapses and sets timedOut first, so a late onLoadSuccess only
            // caches its response and a late onLoadFail returns; the pool lookup then runs on the
            // AD_REQ executor.
            Runnable {
                Logger.info(TAG, "beforeShow请求超时,尝试从缓存池取广告")
                timedOut = true
                ExecutorUtils.submit(TaskType.AD_REQ) {
                    val cacheAd = NativeAdCacheManager.getMaxEcpmAd(NativeAdCacheManager.getPosCache(posId))
                    if (cacheAd != null) {
                        val localCacheCount = NativeAdCacheManager.getPosAdCount(posId)
                        reportBidding(
                            cacheAd.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull(),
                            localCacheCount, "new_req_error", "req_timeout"
                        )
                        notifySuccess(cacheAd)
                        cacheAd
                    } else {
                        // 4001108 is the same code onLoadSuccess uses when bidding finds no ad.
                        notifyFail(AdException(4001108, "参与本地缓存比价但获取不到广告"), null)
                        reportBidding(null, null, "all_noad", "req_timeout")
                        Unit
                    }
                }
            }
        }

        /**
         * Volatile because the timer thread writes it while load callbacks may read it on other
         * threads.
         */
        @Volatile
        var timedOut: Boolean = false

        /**
         * The timeout is armed on construction, so a BidRequest should be created just before its
         * request is sent; the initializers above run first, so adTaskTimer and timedOut exist
         * when scheduleTimeout runs.
         */
        init {
            scheduleTimeout()
        }

        override fun onLoadSuccess(response: RspBody) {
            Logger.info("CoreLogger", "[Native]Response-$posId-Success")
            // Cancelling before the timedOut check means a timer that has already fired leaves
            // timedOut true, and this response is only cached.
            cancelTimeoutTask()

            val adInfo = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
            // noCache defaults to 0 when the ad or its base is missing, which treats the response
            // as cacheable.
            val noCache = adInfo?.base?.noCache ?: 0
            // do cache
            val localCacheCount = NativeAdCacheManager.getPosAdCount(posId)
            NativeAdCacheManager.putCache(posId, response) { cachedAd, reason ->
                reportCache(localCacheCount, cachedAd, reason)
            }

            if (timedOut) {
                Logger.info(TAG, "onLoadSuccess but timeout，cache ad")
                return
            }
            // Contract ads skip price comparison and are delivered exactly as received.
            if (NativeAdCacheManager.hasContractAd(response)) {
                Logger.debug(TAG, "onLoadSuccess contract ad")
                notifySuccess(response)
                reportBidding(adInfo, localCacheCount, "new_contract_ad", if (
                    config.rewardReqNewBeforeShow == true) "1" else "0")
            } else {
                // A null code means the response passed checkAdValid. Otherwise the code only
                // becomes a report reason, e.g. 1003 gives req_ad_exp, and bidding over the pool
                // still runs.
                val code: Int? = NativeAdCacheManager.checkAdValid(posId, response)
                val noAdReason = if (code != null) {
                    when (code) {
                        1001 -> "req_noad"
                        1003 -> "req_ad_exp"
                        1002 -> "req_ad_res_invalid"
                        else -> "undefine:$code"
                    }
                } else {
                    ""
                }
                Logger.debug(TAG, "onLoadSuccess response $noAdReason")
                // 清理一次失效缓存
                NativeAdCacheManager.clearInvalidAds(
                    posId, ::onAdExpiredRemove
                )
                // With noCache 0 the response was put into the pool above, so the pool's maximum
                // already includes it. A non-cacheable response is compared inside a copy of the
                // pool, leaving the pool itself unchanged.
                val finalResponse = if (noCache == 0) {
                    // 本次广告已进入缓存池，直接从缓存池取最高价
                    NativeAdCacheManager.getMaxEcpmAd(NativeAdCacheManager.getPosCache(posId))
                } else {
                    // 本次广告不可缓存，与缓存池一起比价
                    val cachedAds = NativeAdCacheManager.getPosCache(posId)
                    if (cachedAds != null) {
                        val candidates = CopyOnWriteArraySet(cachedAds)
                        candidates.add(response)
                        NativeAdCacheManager.getMaxEcpmAd(candidates)
                    } else {
                        response
                    }
                }

                if (finalResponse != null) {
                    notifySuccess(finalResponse)
                    val extra = when {
                        // A winner equal to the fresh response is tagged new_online or new_ecpm
                        // depending on rewardReqNewBeforeShow; a cached winner is tagged
                        // local_ecpm.
                        response == finalResponse -> if (config.rewardReqNewBeforeShow != true) "new_online" else "new_ecpm"
                        else -> "local_ecpm"
                    }
                    reportBidding(finalResponse.rptMsgPosAdInfo?.let { it.firstOrNull()?.rptMsgAdInfo?.firstOrNull() }, localCacheCount, extra,
                        noAdReason
                    )
                } else {
                    // 没拿到竞价广告
                    reportBidding(null, null, "noad", noAdReason)
                    val error = AdException(4001108, "参与比价但获取不到广告")
                    notifyFail(error, null)
                }
            }
        }

        fun scheduleTimeout() {
            if (useTimeout) {
                // Defaults to 1000 ms when the config gives no timeout.
                val timeOut: Long = config.rewardReqNewTimeout ?: 1000
                ExecutorUtils.postDelayed(adTaskTimer.value, timeOut)
            }
        }

        fun reportCache(localCacheCount: Int, adInfo: AdInfo, reason: String?) {
            // A non-blank reason from putCache takes precedence; otherwise the tag reflects the
            // request type.
            val extra = if (!reason.isNullOrBlank()) reason else if (requestType == REQUEST_TYPE_SHOW) "before_show" else "preload"
            AdReporter.reportWithDefaults(
                "cache", adInfo = adInfo, extra = extra,
                suplementId = NativeAdCacheManager.getAdCacheTime(adInfo),
                reqPosId = posId, localCount = localCacheCount.toLong()
            )
        }

        /**
         * Sends the same expiry report as the outer handler's callbacks and serves the
         * clearInvalidAds call in onLoadSuccess.
         */
        fun onAdExpiredRemove(ad: AdInfo, count: Int) {
            AdReporter.reportWithDefaults(
                "cache", adInfo = ad, extra = "exp_remove", reqPosId = posId, localCount = count.toLong()
            )
        }

        override fun onLoadFail(exception: AdException, response: RspBody?) {
            Logger.error("CoreLogger", "[Native]Response-$posId-Fail-$exception")
            cancelTimeoutTask()
            if (timedOut) return
            // 加载失败从缓存获取
            if (requestType != REQUEST_TYPE_PRELOAD && config.responseIgnoreCache != 1) {
                val loadFailRequestMsg = "request_fail:${exception.errorCode}"
                val task = {
                    loadFromCache(
                        loadFailRequestMsg,
                        exception, response
                    )
                }
                // The cache lookup is moved off the main thread onto the AD_REQ executor; on any
                // other thread it runs inline.
                if (ExecutorUtils.isMainThread()) {
                    ExecutorUtils.submit(TaskType.AD_REQ) {
                        task()
                    }
                } else {
                    task()
                }
                return
            } else {
                Logger.debug(TAG, "onLoadFail responseIgnoreCache")
            }

            notifyFail(exception, response)
        }

        /**
         * Returns the delivered ad or Unit so it can serve as a lambda result. code is the report
         * reason, e.g. errorCode 500 gives request_fail:500.
         */
        fun loadFromCache(code: String, exception: AdException, response: RspBody?): Any {
            val cacheAd = NativeAdCacheManager.getMaxEcpmAd(NativeAdCacheManager.getPosCache(posId))
            return if (cacheAd != null) {
                params.put(true, "loadAdNoNetwork")
                notifySuccess(cacheAd)
                reportBidding(
                    cacheAd.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull(),
                    NativeAdCacheManager.getPosAdCount(posId), "local_ecpm", code
                )
                cacheAd
            } else {
                notifyFail(exception, response)
                val extra = if (config.rewardReqNewBeforeShow == true) "all_noad" else "noad"
                reportBidding(null, 0, extra, code)
                Unit
            }
        }

        /**
         * Exceptions thrown by the listener are caught and logged, so they never escape into
         * whichever thread delivered the result.
         */
        fun notifyFail(error: AdException, response: RspBody?) {
            try {
                when (requestType) {
                    REQUEST_TYPE_PRELOAD -> adLoadCallback.onPreloadAdFail(error)
                    else -> adLoadCallback.onLoadFail(error, response)
                }
            } catch (t: Throwable) {
                Logger.error(TAG, "notifyFail error:${t.message}")
            }
        }

        /**
         * Routes by requestType the same way as notifyFail: preloads go to onPreloadAdSuccess and
         * every other type to onLoadSuccess.
         */
        fun notifySuccess(adBean: RspBody) {
            try {
                when (requestType) {
                    REQUEST_TYPE_PRELOAD -> adLoadCallback.onPreloadAdSuccess(adBean)
                    else -> adLoadCallback.onLoadSuccess(adBean)
                }
            } catch (t: Throwable) {
                Logger.error(TAG, "notifySuccess error:${t.message}")
            }
        }

        /**
         * adTaskTimer is lazy, so the Runnable removed here is the same instance scheduleTimeout
         * posted.
         */
        private fun cancelTimeoutTask() {
            // 取消超时检查
            ExecutorUtils.removeCallbacks(adTaskTimer.value)
        }

        /**
         * Bidding reports are sent only for show requests; preload outcomes produce no bidding
         * report.
         */
        fun reportBidding(adInfo: AdInfo?, localCacheCount: Int?, extra: String, reason: String) {
            if (requestType == REQUEST_TYPE_SHOW) {
                AdReporter.reportWithDefaults(
                    "bidding", adInfo = adInfo, extra = extra,
                    suplementId = NativeAdCacheManager.getAdCacheTime(adInfo),
                    reqPosId = posId, netErrorCode = reason,
                    localCount = localCacheCount?.toLong()
                )
            }
        }
    }

    /**
     * The requestType values that loadAdToShow and preload pass to BidRequest.
     */
    companion object {
        private const val TAG = "LoadAndBidNativeAdHandler"

        // 请求类型：预缓存
        private const val REQUEST_TYPE_PRELOAD = 1

        // 请求类型：展示
        private const val REQUEST_TYPE_SHOW = 2
    }
}
