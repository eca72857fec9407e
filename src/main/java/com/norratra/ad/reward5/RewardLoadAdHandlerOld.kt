/*
 * Keeps one preloaded ad in cachedAd and hands it out, unchecked, when an ad is requested.
 * setCachedFlag fills that field in one of three ways. In cache-only mode it reads the cache
 * strategy alone. Otherwise it uses a cached body when "reward_source_cache" is set and a valid
 * entry remains. Failing that, it makes an online request whose response must pass checkAdValid.
 * Each branch ends in an onPreloadSuccess or onPreloadFail call. loadAd only reads whatever
 * cachedAd holds at that moment, so a call made before a preload finishes reports "无广告".
 */
package com.norratra.ad.reward5

import android.content.Context
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.cache4.RewardAdListener
import com.norratra.ad.cache4.RewardLoadCallbackProxy
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.RspBody

internal class RewardLoadAdHandlerOld(adLoadCallback: RewardLoadCallbackProxy,
                                      private val entry: AdNetworkEntry,
                                      private val params: Params): BaseRewardLoadHandler(adLoadCallback, entry, params) {
    /**
     * Volatile, so that a value written inside the request callback is seen by a later loadAd on
     * another thread.
     */
    @Volatile
    private var cachedAd: RspBody? = null

    private val loadCallback: RewardAdListener = adLoadCallback

    override fun loadAd(context: Context, key: String?, autoShow: Boolean, useCache: Boolean) {
        // Read once into a local, so the null check and the callback use the same value even if a
        // preload replaces the field in between.
        val oldAd = cachedAd
        BooleanAppendLogUtils.logAppendBoolean(StringBuilder("getAdToShow, hasAd:"), oldAd != null, "RewardMADLoadAdHandlerOldIMpl")
        if (oldAd == null) {
            loadCallback.onGetAdToShowFail(AdLoadException(4001108, "无广告"), null)
        } else {
            //只用成功不用check
            loadCallback.onGetAdToShowSuccess(context, oldAd)
        }
    }

    override fun setCachedFlag(posId: String?, isLoadingChain: Boolean) {
        // Cache-only mode never requests online. A cached body sets "loadAdNoNetwork" in the
        // params and succeeds, while a miss fails with code -1. cachedAd is assigned in both
        // cases, so a miss also drops an ad from an earlier preload.
        if (params.getBoolean("load_cache_only", false)) {
            CoreLog.info("RewardMADLoadAdHandlerOldIMpl", "preloadAd, loadCacheOnly")
            //获取缓存
            val body = cacheStrategy.getBody(entry.posId)
            cachedAd = body
            body?.let {
                params.putBoolean("loadAdNoNetwork", true)
                //预加载成功
                loadCallback.onPreloadSuccess(it)
            } ?: run {
                //预加载失败
                loadCallback.onPreloadFail(-1, "no cache ad")
            }
            return
        }
        val useRewardCache = params.getBoolean("reward_source_cache", false)
        var cacheBody: RspBody? = null
        if (useRewardCache) {
            // Ads the strategy considers invalid are cleared first, so getBody reads from the
            // cache after that cleanup.
            cacheStrategy.clearInvalidAd(entry.posId)
            cacheBody = cacheStrategy.getBody(entry.posId)
        }
        BooleanAppendLogUtils.logAppendBoolean(StringBuilder("preloadAd，isSwitched:").append(isLoadingChain)
                .append(", useRewardCache:").append(useRewardCache).append(", 是否有缓存:"),
                cacheBody != null, "RewardMADLoadAdHandlerOldIMpl")
        // When the reward cache is off, cacheBody stays null and the online request below always
        // runs.
        if (cacheBody != null) {

            cachedAd = cacheBody
            //预加载成功
            loadCallback.onPreloadSuccess(cacheBody)
        } else {
            CoreLog.info("RewardMADLoadAdHandlerOldIMpl", "preloadAd，开始在线请求")
            requestAd(posId, object : LoadCallback {
                override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
                    CoreLog.warn("RewardMADLoadAdHandlerOldIMpl", "preloadAd，本次预加载走在线请求，但拉取失败, $exception}")
                    // Clearing the field on failure keeps loadAd from serving an ad left over from
                    // an earlier preload.
                    cachedAd = null
                    //预加载失败
                    loadCallback.onPreloadFail(4001108, exception.errorMsg)
                }

                override fun onLoadSuccess(response: RspBody) {
                    //在线请求，检查是否有效
                    val result = cacheStrategy.checkAdValid(entry.posId, response)
                    // Uses the same reason codes as the show-time handler: 1001 means empty, 1003
                    // expired and 1002 material check failed. Here the failure code is 4001224 and
                    // the reason text is passed along.
                    if (result != null) {
                        val reason = result.let {
                            if (it == 1001) {
                                "空包"
                            } else if (it == 1003) {
                                "过期"
                            } else if (it == 1002) {
                                "素材校验未通过"
                            } else {
                                "unknown:$it"
                            }
                        }
                        CoreLog.warn("RewardMADLoadAdHandlerOldIMpl", "preloadAd，本次预加载走在线请求，但返回的广告不可用:$reason")
                        cachedAd = null
                        //预加载失败
                        loadCallback.onPreloadFail(4001224, reason)
                        return
                    }
                    // A fresh valid response goes into the shared cache only when the reward cache
                    // is on and isLoadingChain is false.
                    if (useRewardCache && !isLoadingChain) {
                        cacheStrategy.addBody(entry.posId, response)
                    }
                    CoreLog.info("RewardMADLoadAdHandlerOldIMpl", "preloadAd，本次预加载走在线请求，成功")
                    cachedAd = response
                    //预加载成功
                    loadCallback.onPreloadSuccess(response)
                }

            })
        }
    }
}
