/*
 * Uses one placement's third-party access entries from the position config to initialise the
 * PANGLE SDK handler, build network entries, fetch tokens, and create and load third-party ad
 * adapters. The constructor reads the medium config and access list once. initPangleSdk must run
 * before getAdToken or createRewardVideoAdapter can use the handler. loadAd builds an adapter by
 * reflection from an advertiser-keyed class-name table, wires it to the single
 * ThirdPartyAdCallback, and starts loading, so callers set nextCallback on getCallback() first.
 */
package com.norratra.ad.thirdpartyad

import android.content.Context
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.constant.NativeAdConst
import com.norratra.ad.adapters.RewardVideoAdapterRegistry
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.MediumConfig
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ThirdPartyHandlerRegistry
import com.norratra.ad.thirdparty.IThirdPartyADHandler
import com.norratra.ad.model.ThirdPartyAccessInfo
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 第三方广告渠道插件管理器。
 *
 * 传入 placementId，从配置中获取对应的第三方广告位和 SDK 信息。
 */
class ThirdPartyAdManager(
    placementId: String
) {

    /**
     * 三方广告回调链路。
     *
     * adAdapter 不为空时，onStateChanged() 会将其放入 params 的 ad_adapter 字段，
     * 并触发 nextCallback 的 onStateChanged()；否则回调错误。
     */
    private val adCallback: ThirdPartyAdCallback by lazy { ThirdPartyAdCallback() }

    /**
     * Always the same lazily created instance; set its nextCallback before loadAd, since every
     * callback it forwards is dropped while nextCallback is null.
     */
    fun getCallback(): ThirdPartyAdCallback {
        return adCallback
    }

    /**
     * Stays null until initPangleSdk obtains a handler; while null, getAdToken returns "" and the
     * reward slot type falls back to 0.
     */
    private var handler: IThirdPartyADHandler? = null
    private val thirdPartyAccessInfos: List<ThirdPartyAccessInfo>?
    private val mediumConfig: MediumConfig?

    init {
        // Read once per manager; a null position config leaves thirdPartyAccessInfos null, which
        // every method treats as no entries.
        mediumConfig = PosConfigManager.getMediumConfig()
        thirdPartyAccessInfos = PosConfigManager.getPosConfig(placementId)?.thirdPartyAccessInfoList
    }

    /**
     * 初始化三方广告渠道的 SDK。
     */
    fun initPangleSdk() {
        val infos = thirdPartyAccessInfos ?: return
        for (info in infos) {
            if (info.advertiser == "PANGLE" && info.switchOn) {
                // Once a handler is set, a later call re-runs initSDK and stops at the first
                // switched-on PANGLE entry.
                if (handler != null) {
                    // 已初始化则直接使用
                    handler?.initSDK(
                        mediumConfig?.thirdPartyMediaInfo?.pangleMediumId,
                        ::logInitResult
                    )
                    break
                }

                // 优先取已缓存的 Handler，否则通过反射创建并缓存
                var loaded: IThirdPartyADHandler? = ThirdPartyHandlerRegistry.handlers["PANGLE"]
                if (loaded == null) {
                    loaded = try {
                        val className = ThirdPartyHandlerConfig.handlerClassNames["PANGLE"]
                        // A failed class lookup, missing no-arg constructor or failed cast is
                        // caught and yields null, so nothing is cached and the next call tries
                        // again.
                        val handlerClass = HandlerLoaderAnchor::class.java.classLoader?.loadClass(className)
                        if (handlerClass != null) {
                            handlerClass.getConstructor().newInstance() as IThirdPartyADHandler
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        CoreLog.e("ThirdPartyADHandlerFactory", "createHandler error", e)
                        null
                    }
                    if (loaded != null) {
                        CoreLog.d("BusinessModuleConnector", "getSDKHelper:$loaded")
                        ThirdPartyHandlerRegistry.handlers["PANGLE"] = loaded
                    }
                }
                handler = loaded?.apply {
                    initSDK(
                        mediumConfig?.thirdPartyMediaInfo?.pangleMediumId,
                        ::logInitResultSecondary
                    )
                }
            }
        }
    }

    /**
     * Returns an entry only for adSource 23 when some PANGLE access info exists, regardless of
     * switchOn; e.g. source 23 with info placementId "p1" gives (PANGLE, pangleMediumId or "",
     * "p1") with enable, priority and timeout copied from the incoming entry, while any other
     * source gives null.
     */
    fun buildAdNetworkEntry(adSource: Long, adNetworkEntry: AdNetworkEntry): AdNetworkEntry? {
        var accessInfo: ThirdPartyAccessInfo? = null
        thirdPartyAccessInfos?.let { infos ->
            for (info in infos) {
                if (info.advertiser == "PANGLE" && adSource == 23L) {
                    accessInfo = info
                    break
                }
            }
        }
        return accessInfo?.let {
            AdNetworkEntry(
                it.advertiser,
                mediumConfig?.thirdPartyMediaInfo?.pangleMediumId ?: "",
                it.placementId,
                adNetworkEntry.enable,
                adNetworkEntry.priority,
                adNetworkEntry.timeout
            )
        }
    }

    fun getAdToken(params: Params, adType: String): String {
        var token = ""
        thirdPartyAccessInfos?.let { infos ->
            for (info in infos) {
                if (info.advertiser == "PANGLE" && info.switchOn) {
                    // Only the first switched-on PANGLE entry is asked; a null handler or null
                    // token leaves the result as "".
                    handler?.getADToken(params, adType, info.placementId, info.slotAdType)?.let {
                        token = it
                    }
                    break
                }
            }
        }
        return token
    }

    fun createRewardVideoAdapter(
        context: Context,
        adInfo: AdInfo,
        adNetworkEntry: AdNetworkEntry,
        params: Params
    ): RewardVideoAdapter? {
        // 三方广告转换
        val adSource = adInfo.base?.adSource ?: 0L
        // Null for any source but 23, in which case no adapter is built and null is returned.
        val fixedEntry = buildAdNetworkEntry(adSource, adNetworkEntry)

        if (adInfo.base?.adSource == 23L) {
            var adType = 0
            thirdPartyAccessInfos?.let { infos ->
                for (info in infos) {
                    if (info.advertiser == "PANGLE" && info.switchOn) {
                        adType = handler?.getThirdPartyADType("reward_video", info.slotAdType) ?: 0
                        break
                    }
                }
            }
            // slot_type is written only for source 23 and may be 0 when there is no handler or no
            // switched-on PANGLE entry.
            params.map["slot_type"] = adType
        }

        // 获取三方 sdk adapter
        var adapter: RewardVideoAdapter? = null
        fixedEntry?.let {
            var adAdapter: AdAdapter? = null
            try {
                // The advertiser selects the class, whose constructor must take (Context,
                // AdNetworkEntry, Params); failures are logged and leave adAdapter null.
                val className = RewardVideoAdapterRegistry.adapters[it.advertiser]
                val adapterClass = ThirdPartyAdManager::class.java.classLoader?.loadClass(className)
                if (adapterClass != null) {
                    adAdapter = adapterClass
                        .getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                        .newInstance(context, it, params) as AdAdapter
                }
            } catch (e: Throwable) {
                CoreLog.e("BaseAdapterFactory", "createAdapter error", e)
            }
            adapter = adAdapter as RewardVideoAdapter?
        }
        return adapter
    }

    /**
     * Hands a third-party (aggregated) ad of a MAD response to its network's SDK: the network's
     * adapter for adType ("native" or "reward_video") loads it, and its result reaches
     * getCallback(), which passes it on to nextCallback.
     */
    fun loadAd(context: Context, adInfo: AdInfo, adType: String, entry: AdNetworkEntry, params: Params) {
        val adapter: AdAdapter? = if (adType == "reward_video") {
            createRewardVideoAdapter(context, adInfo, entry, params)
        } else {
            val fixedEntry = buildAdNetworkEntry(adInfo.base?.adSource ?: 0L, entry)
            try {
                // Non-reward types use the native adapter table with the same reflective
                // constructor; any failure gives null.
                val className = fixedEntry?.let { NativeAdConst.ADAPTER_CONFIG[it.advertiser] }
                val adapterClass = className?.let { ThirdPartyAdManager::class.java.classLoader?.loadClass(it) }
                adapterClass?.getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                    ?.newInstance(context, fixedEntry, params) as AdAdapter?
            } catch (e: Throwable) {
                CoreLog.e("BaseAdapterFactory", "createAdapter error", e)
                null
            }
        }
        if (adapter == null) {
            adCallback.onError(4001114, "third party adapter is null")
            return
        }
        // Set before loading so a success reported during loadAd finds it; the callback is shared,
        // so a later loadAd replaces the adapter a pending success would report.
        adCallback.adAdapter = adapter
        adapter.setAdapterLoadCallback(adCallback)
        // An adapter that is neither reward nor native is still registered on adCallback but gets
        // an error instead of a load.
        when (adapter) {
            is RewardVideoAdapter -> adapter.loadAd()
            is NativeADAdapter -> adapter.loadAd()
            else -> adCallback.onError(4001114, "third party adapter cannot load $adType")
        }
    }

    inner class ThirdPartyAdCallback : DownloadListener2 {

        var adAdapter: AdAdapter? = null
        var nextCallback: DownloadListener2? = null

        override fun onStateChanged(params: Params) {
            // A success without an adapter becomes error code 0, so downstream never receives
            // params lacking ad_adapter.
            adAdapter?.let {
                params.put(it, "ad_adapter")
                nextCallback?.onStateChanged(params)
            } ?: nextCallback?.onError(0, "adAdapter is null")
        }

        override fun onError(code: Int, errMsg: String) {
            nextCallback?.onError(code, errMsg)
        }
    }

    companion object {
        const val TAG = "ThirdPartyAdManager"

        /**
         * logInitResult is passed when re-initialising an existing handler and
         * logInitResultSecondary on first init; both log the same text.
         */
        private fun logInitResult(success: Boolean?) {
            CoreLog.i(TAG, "init success? $success")
        }

        private fun logInitResultSecondary(success: Boolean?) {
            CoreLog.i(TAG, "init success? $success")
        }
    }
}
