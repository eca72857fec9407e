/*
 * Decides which rewarded-ad response to hand to the listener, either for an immediate show or for
 * a preload, by combining the per-position cache in cacheStrategy with an online request made
 * through requestAd. loadAd picks between two paths from the position config: an old path that
 * serves the cached body when one exists, and a new path that races an online request against a
 * timer and compares eCPM with the best cached body. setCachedFlag runs the preload flow and falls
 * back to deliverCachedAd. Every outcome also goes through reportAdEvent, and the timer and the
 * load callbacks share one AtomicBoolean so only the first of them answers.
 */
package com.norratra.ad.reward5

import android.content.Context
import com.norratra.ad.cache4.RewardAdListener
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reuses the base handler's cache strategy, ad params and request helpers, and adds the show and
 * preload decisions on top.
 */
internal class RewardLoadHandler(
    adLoadCallback: RewardAdListener,
    val entry: AdNetworkEntry,
    params: Params
) : BaseRewardLoadHandler(adLoadCallback, entry, params) {

    /**
     * Kept as a public property so the nested ShowLoadCallback can reach the listener through its
     * handler reference.
     */
    val adLoadCallback: RewardAdListener = adLoadCallback

    val params: Params = params

    /**
     * Invalid ads are cleared before either path reads the cache, so getBody and getPosCacheSize
     * see the cache after that clearing.
     */
    override fun loadAd(context: Context, source: String?, isSwitched: Boolean, fromVipSingle: Boolean) {
        val isNewLogic = PosConfigManager.getPosConfig(entry.posId)?.rewardReqNewBeforeShow == true
        CoreLog.i(TAG, "getAdToShow start, 走在线比价:$isNewLogic fromVipSingle:$fromVipSingle")
        if (cacheStrategy.clearInvalidAd(entry.posId)) {
            reportAdEvent("cache", "exp_remove_show")
        }
        // rewardReqNewBeforeShow must be exactly true to pick the new path; a missing position
        // config falls to the old path.
        if (isNewLogic) {
            getAdToShowByNewLogic(context, source, isSwitched, fromVipSingle)
        } else {
            val lastCachedBody = cacheStrategy.getBody(entry.posId)
            val posCacheSize = cacheStrategy.getPosCacheSize(entry.posId)
            if (lastCachedBody == null) {
                // With no cached body, the load_cache_only flag turns the request into an
                // immediate failure instead of a network load.
                if (adParams.getBoolean("load_cache_only", false)) {
                    CoreLog.i(TAG, "getAdToShowByOlgLogic, 无本地广告，但是设置要求仅用本地广告")
                    reportAdEvent("cache_show", "b_params_use_cache_noad", posCacheSize)
                    adLoadCallback.onGetAdToShowFail(AdLoadException(4001108,
                        "旧逻辑无本地广告且设置参数仅使用本地广告"), null)
                } else {
                    CoreLog.i(TAG, "getAdToShowByOlgLogic,无本地广告，开始拉取在线广告")
                    requestAd(source, RewardLoadAdHandlerNew(this, posCacheSize, fromVipSingle, context))
                }
            } else {
                CoreLog.i(TAG, "getAdToShowByOlgLogic，本地有广告，直接使用")
                reportAdEvent("cache_show", "b_local_ad", posCacheSize, lastCachedBody)
                adLoadCallback.onGetAdToShowSuccess(context, lastCachedBody)
            }
        }
    }

    /**
     * Despite its name, this runs the preload flow: it serves from cache when limits or flags
     * forbid a request, and otherwise loads online and reports the better of the online and cached
     * bodies.
     */
    override fun setCachedFlag(source: String?, isSwitched: Boolean) {
        if (cacheStrategy.clearInvalidAd(entry.posId)) {
            reportAdEvent("cache", "exp_remove_preload")
        }
        val isCacheFull = reachCacheLimit()
        var isRequestLimited = reachRequestIntervalLimit(1)
        val onlyUseCache = adParams.getBoolean("load_cache_only", false)
        CoreLog.i(TAG, "preloadAd, isSwitched:$isSwitched, 达到缓存上限: $isCacheFull, 请求频控: $isRequestLimited, 请求参数限定只用缓存: $onlyUseCache")
        // Frequency control is waived when the position has zero cached ads, so a preload never
        // ends empty just because of the interval limit.
        if (isRequestLimited && cacheStrategy.getPosCacheSize(entry.posId) == 0) {
            CoreLog.w(TAG, "preloadAd, 虽然达到了请求频控，但是本地无广告缓存，需放开请求频控")
            isRequestLimited = false
        }
        if (isCacheFull || isRequestLimited || onlyUseCache) {
            deliverCachedAd("本次预加载走本地缓存")
            return
        }
        // Inside the anonymous LoadCallback, this refers to the callback, so the handler is
        // captured here for isHigherEcpm.
        val this_ = this
        requestAd(source, object: LoadCallback {
            override fun onLoadSuccess(response: RspBody) {
                val invalidReason = cacheStrategy.checkAdValid(entry.posId, response)
                if (invalidReason == null) {
                    var needCache = false
                    // Switched loads never add the response to the cache, so needCache stays false
                    // and the response only competes by eCPM below.
                    if (!isSwitched) {
                        needCache = cacheStrategy.addBody(entry.posId, response)
                        reportAdEvent("cache", if (needCache) "preload" else "no_cache", body = response)
                    }
                    CoreLog.i(TAG, "preloadAd，本次预加载走在线请求，成功")
                    val cachedBody = cacheStrategy.getBody(entry.posId)
                    // If the response was cached, the cache's own top body is returned and the
                    // response is used only when getBody yields null. Otherwise the response wins
                    // unless the cached body's eCPM is strictly higher. Example: cached eCPM 50
                    // and online 80 gives 50 > 80 false, so the online body is delivered; on equal
                    // eCPM the online body also wins.
                    val shouldReplaceCache = if (needCache) {
                        cachedBody == null
                    } else {
                        cachedBody == null || !isHigherEcpm(this_, cachedBody, response)
                    }
                    val bestBody = if (shouldReplaceCache) {
                        response
                    } else cachedBody ?: response
                    CoreLog.i(TAG, "preloadAd，本次预加载走在线请求，获取到最大ecpm的广告是" + if (bestBody == response) "在线广告" else "本地广告")
                    adLoadCallback.onPreloadSuccess(bestBody)
                } else {
                    // Maps checkAdValid codes to log labels: 1001 empty package, 1003 expired,
                    // 1002 material check failed.
                    val reasonName = when (invalidReason) {
                        1001 -> "空包"
                        1003 -> "过期"
                        1002 -> "素材校验未通过"
                        else -> "unknown:$invalidReason"
                    }
                    CoreLog.w(TAG, "preloadAd，本次预加载走在线请求，但返回的广告不可用:$reasonName")
                    deliverCachedAd("在线预加载广告失败，用本地兜底")
                }
            }

            override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
                CoreLog.w(TAG, "preloadAd，本次预加载走在线请求，但拉取失败, " + exception + "}")
                deliverCachedAd("在线预加载广告失败，用本地兜底")
            }
        })
    }

    /**
     * Shared fallback for preload; it sets loadAdNoNetwork in params before delivering a cached
     * body, and reports failure when the cache has nothing.
     */
    fun deliverCachedAd(msg:String) {
        val cachedBody = cacheStrategy.getBody(entry.posId)
        if (cachedBody != null) {
            CoreLog.i(TAG, "$msg, 成功")
            params.putBoolean("loadAdNoNetwork", true)
            adLoadCallback.onPreloadSuccess(cachedBody)
        } else {
            CoreLog.w(TAG, "$msg, 失败(无有效广告)")
            adLoadCallback.onPreloadFail(4001108, "本地无有效缓存广告")
        }
    }

    /**
     * Only the first ad info of the first position info is reported. Its eCPM is looked up in
     * ecpmCache by identity hash code and sent as the ext string, and it is 0 when there is no
     * body or no cached entry.
     */
    fun reportAdEvent(type: String, refer: String, posAdCnt: Int? = null, body: RspBody? = null) {
        val adInfo =  body?.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        val ecpm = if (adInfo != null) cacheStrategy.ecpmCache[System.identityHashCode(adInfo)] ?: 0L else 0L
        AttaReportManager.reportAtta(
            type,
            adInfo,
            subAction = refer,
            posId = entry.posId,
            ext = ecpm.toString(),
            times = posAdCnt?.toLong()
        )
    }
    /**
     * 发起在线请求并与本地缓存比价来获取要展现的广告，超时或失败时用本地兜底
     */
    fun getAdToShowByNewLogic(context: Context, source: String?, isSwitched: Boolean, fromVipSingle: Boolean) {
        // load_cache_only skips both the interval check and the network.
        if (adParams.getBoolean("load_cache_only", false)) {
            CoreLog.i(TAG, "getAdToShowByNewLogic，设置参数指定仅使用本地广告")
            showLocalFallback(context, "params_use_cache")
            return
        }
        // The interval limit only applies when the cache holds ads; with an empty cache the online
        // request still goes out.
        if (reachRequestIntervalLimit(2) && cacheStrategy.getPosCacheSize(entry.posId) > 0) {
            CoreLog.i(TAG, "getAdToShowByNewLogic，达到请求间隔控制，用本地广告")
            showLocalFallback(context, "req_interval_limit")
            return
        }
        CoreLog.i(TAG, "getAdToShowByNewLogic，未达到请求间隔控制，发起在线广告请求, isSwitched:$isSwitched")
        val testPointBean = PosConfigManager.getPosConfig(entry.posId)
        // Whichever of the timer, success or failure flips this flag from false to true first is
        // the only one that answers the listener.
        val processTag = AtomicBoolean(false)
        // The timeout comes from rewardReqNewTimeout, defaulting to 1000L when the position has no
        // config.
        ExecutorUtils.postDelayed2({ onRequestTimeout(processTag, this, context) }, testPointBean?.rewardReqNewTimeout ?: 1000L)
        requestAd(source, ShowLoadCallback(processTag,this, context, fromVipSingle, isSwitched))
    }

    /**
     * Handles the new-path online result; every decision is gated on winning processTag, so a late
     * response after the timeout is only cached.
     */
    class ShowLoadCallback(private val processTag: AtomicBoolean,
                           private val handler: RewardLoadHandler,
                           private val context: Context,
                           private val fromVipSingle: Boolean,
                           private val isSwitched: Boolean): LoadCallback {
        override fun onLoadSuccess(response: RspBody) {
            if (processTag.compareAndSet(false, true)) {
                CoreLog.i(TAG, "getAdToShowByNewLogic，走在线，成功")
                val invalidReason = handler.cacheStrategy.checkAdValid(handler.entry.posId, response)
                if (invalidReason != null) {
                    var reasonName = when (invalidReason) {
                        1001 -> "req_noad"
                        1003 -> "req_ad_exp"
                        1002 -> "req_ad_res_invalid"
                        else -> "unknown:$invalidReason"
                    }
                    // Invalid online results go through the local fallback, with the reason label
                    // appended to the reported subAction.
                    CoreLog.i(TAG, "getAdToShowByNewLogic, 在线广告空包/素材校验未通过，$reasonName, 走本地兜底")
                    handler.showLocalFallback(context, reasonName)
                } else {
                    val lastCachedBody = handler.cacheStrategy.getBody(handler.entry.posId)
                    val posCacheSize = handler.cacheStrategy.getPosCacheSize(handler.entry.posId)
                    CoreLog.i(TAG, "getAdToShowByNewLogic, 走在线：\n本地最高ecpm广告 >> ${handler.cacheStrategy.describe(lastCachedBody)}\n在线广告 >> ${handler.cacheStrategy.describe(response)}")
                    // The local body wins only when its eCPM is strictly greater; equal eCPM goes
                    // to the online response.
                    if (lastCachedBody != null && isHigherEcpm(handler, lastCachedBody, response)) {
                        CoreLog.i(TAG, "getAdToShowByNewLogic, 走在线，但本地广告的ecpm更高, fromVipSingle:$fromVipSingle")
                        // fillCache is called with the winning local body except on VIP single
                        // requests.
                        if (!fromVipSingle) {
                            handler.cacheStrategy.fillCache(handler.entry.posId, lastCachedBody)
                        }
                        // The losing online response is offered to the cache unless the load was
                        // switched; the report says whether addBody accepted it.
                        if (!isSwitched) {
                            val isCached = handler.cacheStrategy.addBody(handler.entry.posId,  response)
                            handler.reportAdEvent("cache",if (isCached) "low_ecpm" else "no_cache", body = response)
                        }
                        handler.reportAdEvent("cache_show", "a_local_ecpm", posCacheSize, lastCachedBody)
                        handler.adLoadCallback.onGetAdToShowSuccess(context, lastCachedBody)
                    } else {
                        CoreLog.i(TAG, "getAdToShowByNewLogic, 走在线, 且ecpm比本地广告更高")
                        handler.reportAdEvent("cache_show", "a_new_ecpm", posCacheSize, response)
                        // On VIP single requests the winning online response is also cached, and a
                        // no_cache event is reported if addBody rejects it.
                        if (fromVipSingle) {
                            CoreLog.i(TAG, "vip逐条请求 缓存广告")
                            if (!handler.cacheStrategy.addBody(handler.entry.posId, response)) {
                                handler.reportAdEvent("cache", "no_cache", body = response)
                            }
                        }
                        handler.adLoadCallback.onGetAdToShowSuccess(context, response)

                    }
                }
            } else {
                // After a timeout the response is kept for later only when the cache is below its
                // limit, and otherwise discarded.
                if (!handler.reachCacheLimit()) {
                    val isCached = handler.cacheStrategy.addBody(handler.entry.posId,  response)
                    handler.reportAdEvent("cache",if (isCached) "timeout" else "no_cache", body = response)
                    CoreLog.i(TAG, "getAdToShowByNewLogic，走在线，成功但是已超时, 加入缓存备用")
                } else {
                    CoreLog.i(TAG, "getAdToShowByNewLogic，走在线，成功但是已超时, 且本地缓存已满，直接丢弃")
                }
            }
        }

        override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
            // A failure before the timeout falls back to the cache; after the timeout the fallback
            // already ran, so nothing more is sent.
            if (processTag.compareAndSet(false, true)) {
                CoreLog.i(TAG, "getAdToShowByNewLogic，走在线，请求失败，用本地兜底, " + exception + "}")
                handler.showLocalFallback(context, "req_fail")
            } else {
                CoreLog.i(TAG, "getAdToShowByNewLogic，走在线，请求失败，已超时，不用本地兜底, " + exception + "}")
            }
        }
    }

    /**
     * Shared show-time fallback: reports a_local_success_ or a_local_fail_ plus the reason, and
     * answers the listener with the cached body or a 4001108 failure.
     */
    fun showLocalFallback(context: Context, reason:String) {
        val cachedBody = cacheStrategy.getBody(entry.posId)
        val posCacheSize = cacheStrategy.getPosCacheSize(entry.posId)
        if (cachedBody == null) {
            reportAdEvent("cache_show", "a_local_fail_$reason", posCacheSize)
            adLoadCallback.onGetAdToShowFail(
                AdLoadException(4001108, "走本地广告兜底，无广告"), null)
        } else {
            reportAdEvent("cache_show", "a_local_success_$reason", posCacheSize, cachedBody)
            adLoadCallback.onGetAdToShowSuccess(context, cachedBody)
        }
    }

    companion object {

        private val TAG = "RewardMADLoadAdHandlerNewImpl"

        /**
         * Runs on the delayed executor; if the online request has not answered yet, it claims
         * processTag and serves the local fallback.
         */
        private fun onRequestTimeout(processTag: AtomicBoolean, handler: RewardLoadHandler, context: Context) {
            if (processTag.compareAndSet(false, true)) {
                CoreLog.i(TAG, "getAdToShowByNewLogic，在线请求已超时，走本地兜底")
                handler.showLocalFallback(context, "req_timeout")
            }
        }

        /**
         * Compares only the first ad info of the first position info in each body, and is true
         * when body1's eCPM from getEcpm is strictly greater than body2's.
         */
        fun isHigherEcpm(handler: RewardLoadHandler, body1: RspBody, body2: RspBody): Boolean {
            return handler.cacheStrategy.getEcpm(body1.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()) > handler.cacheStrategy.getEcpm(body2.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull())
        }
    }
}
