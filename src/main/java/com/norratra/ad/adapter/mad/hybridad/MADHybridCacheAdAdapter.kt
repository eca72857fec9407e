/*
 * Loads a hybrid-cache ad through LoadHybridCacheAdHandler and, on success, passes the response to
 * a reward-video or native adapter chosen by the first ad's show type. Either path stores an
 * AdAssetHolder in params under "hybrid_cache_ad_asset". It then reports through adapterCallback
 * if one is set, otherwise through mAdListener with event 10001. Failures report an error and,
 * when the response has position info, ask AdCacheManager to remove that position's cache of the
 * matching type. Preload failures use the same order: callback first, then listener.
 */
package com.norratra.ad.adapter.mad.hybridad

import android.content.Context
import com.norratra.ad.adapter.common.HybridCacheAdAdapter
import com.norratra.ad.adapter.mad.nativead.MADNativeAdAdapter
import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter
import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.asset.AdAssetHolder
import com.norratra.ad.asset.AdAssetProvider
import com.norratra.ad.asset.LoadHybridCacheAdHandler
import com.norratra.ad.cache4.AdResultListener
import com.norratra.ad.cache4.DefaultBodyCache
import com.norratra.ad.cache4.RewardVideoAdAdapterDelegate
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.model.AdEvent
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.nativead.NativeAdAssetWrapper
import com.norratra.ad.runtime.Params
import com.norratra.ad.support.AdEventDispatcher
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 混合缓存广告适配器
 *
 */
class MADHybridCacheAdAdapter(context: Context, entry: AdNetworkEntry, params: Params)
    : HybridCacheAdAdapter(context, entry, params), AdAssetProvider {

    private companion object {
        /**
         * 直出类型: 激励视频广告
         */
        const val REWARD_AD_SHOW_TYPE = 1

        /**
         * 直出类型: Native信息流广告
         */
        const val NATIVE_AD_SHOW_TYPE = 2


        const val TAG = "MADHybridCacheAdAdapter"
    }

    /**
     * One handler serves both loadAd and preloadAd. It also supplies the online loader to the
     * reward adapter and acts as the render manager producer for the native adapter.
     */
    private val loadAdHandler = LoadHybridCacheAdHandler(this, entry, params)

    override fun loadAd() {
        CoreLog.i(TAG, "loadAd")
        // loadAd and preloadAd differ only in which handler entry point they call with null:
        // onCookieSaved here, onCookieSet in preloadAd.
        loadAdHandler.onCookieSaved(null)
    }

    override fun preloadAd() {
        CoreLog.i(TAG, "preloadAd")
        loadAdHandler.onCookieSet(null)
    }

    /**
     * 广告加载失败：处理一些Adapter定制逻辑
     *
     * @param exception 广告加载异常
     * @param rspBody 返回体
     */
    override fun onLoadFail(exception: AdLoadException, rspBody: RspBody?) {
        // Only the error code and message are passed on; rspBody is not used.
        onAdapterLoadFail(exception.errorCode, exception.errorMsg)
    }

    /**
     * 广告加载成功：按直出类型交给激励视频或信息流适配器处理
     *
     * @param response 返回体
     */
    override fun onLoadSuccess(response: RspBody) {
        // Any missing level in this chain gives null, and null takes the native branch. For
        // example, adShowType 1 selects reward video, while 2, any other value, or null selects
        // native.
        val adShowType = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()?.ui?.adShowType
        if (adShowType == REWARD_AD_SHOW_TYPE) {
            // 直出激励
            val realAdapter = MADRewardVideoAdAdapter(
                context,
                entry,
                params,
                loadAdHandler.onlineLoader,
                DefaultBodyCache()
            )

            // The asset and response are stored only after pre-handling reports onDone; a failure
            // stores nothing.
            realAdapter.preHandleAd(response, object : AdResultListener {
                override fun onDone() {
                    CoreLog.i(TAG, "preHandleAd success")
                    // 缓存激励视频广告实例
                    params.put(AdAssetHolder(RewardVideoAdAdapterDelegate(realAdapter)),
                        "hybrid_cache_ad_asset"
                    )
                    // 保存广告响应
                    params.put(response, "hybrid_ad_resp")
                    // 分发广告加载结果
                    adapterCallback?.onStateChanged(params)
                        ?: run {
                            // 分发广告加载结果（10001: 加载成功事件）
                            mAdListener?.run {
                                // Event 10001 carries every entry of params as extras, including
                                // the asset holder and response put just above.
                                AdEventDispatcher.dispatch(
                                    AdEvent.Builder(10001).also { builder ->
                                        params?.let {
                                            builder.putAllExtras(it.map)
                                        }
                                    },
                                    this
                                )
                            }
                        }

                }

                override fun onResult(code: Any?, msg: String) {
                    CoreLog.i(TAG, "preHandleAd fail msg:$msg")
                    // A null or non-Int code falls back to 4001114.
                    if (code is Int) {
                        onAdapterLoadFail(code, msg)
                    } else {
                        onAdapterLoadFail(4001114, msg)
                    }
                    // The cache removal is keyed by this entry's posId and the response's position
                    // list, with type "reward_video".
                    response.rptMsgPosAdInfo?.also { posAd ->
                        AdCacheManager.removeCacheByType("reward_video", this@MADHybridCacheAdAdapter.entry.posId, posAd, null)
                    }
                }
            })
        } else {
            // 直出信息流
            val realAdapter = MADNativeAdAdapter(context, entry, params)

            // The native adapter takes its render managers from the shared handler.
            realAdapter.vlRenderMgrProducer = loadAdHandler
            realAdapter.setAdapterLoadCallback(object : DownloadListener2 {
                override fun onStateChanged(params: Params) {
                    // Each BaseNativeAdAsset is wrapped. A missing list gives null and falls
                    // through to the error below. An empty list is still non-null and is reported
                    // as a success.
                    val assets = params.get<List<BaseNativeAdAsset>?>("native_ad_list")?.map {
                        NativeAdAssetWrapper(it)
                    }
                    if (assets != null) {
                        params.put(AdAssetHolder(nativeAdAssets = assets), "hybrid_cache_ad_asset")
                        val callback = adapterCallback
                        if (callback != null) {
                            callback.onStateChanged(params)
                            // The callback takes priority over the listener, and each return skips
                            // the error at the end.
                            return
                        }
                        val listener = mAdListener
                        if (listener != null) {
                            // 10001: 加载成功事件
                            listener.onResult(
                                AdEvent(
                                    AdEvent.Builder(10001).also { builder ->
                                        builder.putAllExtras(params.map)
                                    }
                                )
                            )
                            return
                        }
                    }
                    // Reached when the list is missing, or when the list exists but neither
                    // adapterCallback nor mAdListener is set. In the second case onError has no
                    // listener to notify, so it only removes the native cache.
                    onError(1001, "发生异常，获取不到广告资源")
                }

                // Unlike the reward path, native errors go only to mAdListener via onAdEvent and
                // never to adapterCallback.
                override fun onError(errCode: Int, errMsg: String) {
                    mAdListener?.run {
                        // 10002: 加载失败事件
                        onAdEvent(
                            AdEvent(
                                AdEvent.Builder(10002).also { builder ->
                                    builder.putExtra(errCode, "errCode")
                                    builder.putExtra(errMsg, "errMsg")
                                }
                            )
                        )
                    }
                    response.rptMsgPosAdInfo?.also { posAd ->
                        AdCacheManager.removeCacheByType("native", this@MADHybridCacheAdAdapter.entry.posId, posAd, null)
                    }
                }
            })

            // The producer and callback are set before this call so that results reported from it
            // reach them.
            realAdapter.onLoadSuccess(response)
        }
    }

    /**
     * 预加载广告失败：处理一些产品逻辑
     *
     * @param exception 广告加载异常
     */
    override fun onPreloadAdFail(exception: AdLoadException) {
        adapterCallback?.run {
            onError(exception.errorCode, exception.errorMsg)
            // The callback is cleared after one error, so a later preload failure goes to
            // mAdListener instead.
            adapterCallback = null
        } ?: kotlin.run {
            mAdListener?.run {
                // 10002: 加载失败事件
                AdEventDispatcher.dispatch(
                    AdEvent.Builder(10002).also { builder ->
                        builder.putExtra(exception.errorCode, "errCode")
                        builder.putExtra(exception.errorMsg, "errMsg")
                    },
                    this
                )
            }
        }
    }

    /**
     * 预加载广告成功
     *
     * @param response 广告加载响应
     */
    override fun onPreloadAdSuccess(response: RspBody) {
        // On preload success the response is not stored; only the base class is notified.
        onAdapterLoadSuccess()
    }

}
