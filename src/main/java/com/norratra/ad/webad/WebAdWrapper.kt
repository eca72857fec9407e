/*
 * Turns web-page ad requests into SDK loads. loadAd picks one of several native paths from the
 * request JSON, and loadHybridAd loads or preloads a hybrid cache ad. Results return through a
 * JSONObject ValueCallback, mostly via the shared WebAdWrapper2. loadAd also reads and writes
 * process-wide maps keyed by posId (AssetCache, AppTaskRegistry, TaskRegistry), so state carries
 * over between requests.
 */
package com.norratra.ad.webad

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.bridge.LoadAdParamsConverter
import com.norratra.ad.bridge.MessageCallbackUtil
import com.norratra.ad.apptask2.AppDownloadAd
import com.norratra.ad.apptask2.AppTaskRegistry
import com.norratra.ad.assetcache.AssetCache
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.hybridad.TMEHybridCacheAD
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.minigame.TaskRegistry
import com.norratra.ad.minigame.WxMiniGameTaskHandler
import org.json.JSONObject
import java.util.ArrayList

/**
 * h5广告回调
 * @property bridge WebAdWrapper2
 * @property rewardHandler RewardAdImpl
 * @property webView WebBridge?
 */
class WebAdWrapper(context: Context) {
    /**
     * Every listener this wrapper creates receives this same bridge, so all its results pass
     * through one WebAdWrapper2.
     */
    val bridge = WebAdWrapper2(context)
    val rewardHandler = RewardAdImpl(context)
    /**
     * Handed to rewardHandler at the start of each loadHybridAd call, even when it is null.
     */
    var webView: WebBridge? = null

    /**
     * The checks run in this order: empty posId, then a positive cacheCount in the pos config,
     * then isDownloadTask, then isMiniGameTask, and finally the shared asset cache.
     */
    fun loadAd(
        jsonObject: JSONObject,
        adParams: LoadAdParams,
        valueCallback: ValueCallback<JSONObject>,
    ) {
        val posId = jsonObject.optString("posId")

        // Assigned only on the two paths that create a TMENativeAD and read right after, so it is
        // never read uninitialized.
        lateinit var ad: TMENativeAD

        // optString returns an empty string for a missing posId, so such a request gets ret 3 and
        // no load starts.
        if (posId.isEmpty()) {
            WebAdWrapper2.sendResult(3, "", null, valueCallback)
            return
        }

        // The elvis operator binds tighter than the comparison, so a missing config or cacheCount
        // counts as 0 and takes the old path. For example, cacheCount 2 takes the new path.
        if (PosConfigManager.posConfigManager2.getConfig(posId, false)?.cacheCount ?: 0 > 0) {
            CoreLog.info("WebAdWrapper", "loadAdNewFeature posId:$posId" + " isPreload:${jsonObject.optInt("preload") == 1}")
            ad = TMENativeAD(bridge.context, posId, LoadAdListener(bridge, posId, valueCallback))
            val params = LoadAdParamsConverter.convertParams(adParams, "WebAdWrapper", jsonObject, true)
            val adCount = jsonObject.optInt("adCount", 1)
            // A zero or negative adCount is raised to 1, and a missing one defaults to 1. For
            // example, adCount 3 requests three ads.
            ad.loadAd(if (adCount > 0) adCount else 1, params)
        } else {
            CoreLog.info("WebAdWrapper", "loadAdOldFeature posId:$posId")
            val preload = jsonObject.optInt("preload") == 1
            val params = LoadAdParamsConverter.convertParams(adParams, "WebAdWrapper", jsonObject, false)
            if (jsonObject.optInt("isDownloadTask") == 1) {
                val isClickSwap = jsonObject.optInt("isClickSwap") == 1
                // isSwap is true only when downloadTaskType is exactly 2. Any other or missing
                // value gives false.
                val isSwap = jsonObject.optInt("downloadTaskType") == 2
                val listener = NativeAdListenerOne(bridge, posId, valueCallback)
                params.params.apply {
                    map["appTask_isSwap"] = isSwap
                    map["appTask_isClickSwap"] = isClickSwap
                    map["appTask_downloadCheckMaxCount"] = true
                }
                val adMap = AppTaskRegistry.registry
                // One AppDownloadAd per posId is kept in the shared registry. The first request
                // creates and stores it, and later requests for that posId reuse it.
                val appTaskAd = adMap[posId] ?: AppDownloadAd(posId).also { adMap[posId] = it }
                appTaskAd.start(1, params, listener)
            } else if (jsonObject.optInt("isMiniGameTask") == 1) {
                val isClickSwap = jsonObject.optInt("isClickSwap") == 1
                val isSwap = jsonObject.optInt("downloadTaskType") == 2
                val listener = NativeAdListenerTwo(bridge, posId, valueCallback)
                params.params.apply {
                    map["appTask_isSwap"] = isSwap
                    map["appTask_isClickSwap"] = isClickSwap
                    map["appTask_downloadCheckMaxCount"] = true
                }
                val adMap = TaskRegistry.tasks
                // Follows the same reuse rule, with one WxMiniGameTaskHandler kept per posId in
                // TaskRegistry.
                val miniGameAd = adMap[posId] ?: WxMiniGameTaskHandler(posId).also { adMap[posId] = it }
                miniGameAd.start(1, params, listener)
            } else {
                val assetMap = AssetCache.nativeAssetsByKey
                CoreLog.debug("WebAdCache", "isPreloading $posId")
                // an empty list marks a preload that has not delivered assets yet
                val isPreloading = assetMap.keys.contains(posId) && assetMap[posId]?.size == 0
                // hasCache needs a non-empty list. An absent key makes both flags false and leads
                // to a fresh load.
                val hasCache = assetMap[posId] != null && assetMap[posId]?.size != 0
                when {
                    isPreloading -> {
                        // While a preload is pending, the request gets ret 2 "preloading" and no
                        // second load starts.
                        WebAdWrapper2.sendResult(2, "preloading", null, valueCallback)
                    }
                    hasCache -> {
                        CoreLog.debug("WebAdCache", "getAdAsset $posId")
                        val cachedAssets = assetMap[posId]
                        if (cachedAssets != null) {
                            // Cached assets go out with this request's preload flag, and the entry
                            // is not removed here.
                            bridge.callAdLoad(posId, preload, cachedAssets, valueCallback)
                        } else {
                            bridge.onAdError(posId, AdError(5, "preload error"), valueCallback)
                        }
                    }
                    else -> {
                        ad = TMENativeAD(bridge.context, posId, PreloadAdListener(bridge, posId, preload, valueCallback))
                        if (preload) {
                            val emptyAssets = ArrayList<TMENativeAdAsset>()
                            CoreLog.debug("WebAdCache", "saveAdAsset $posId :: $emptyAssets")
                            // The empty list stored here makes later requests for this posId see
                            // isPreloading and get ret 2 until the entry changes.
                            assetMap[posId] = emptyAssets
                        }
                        ad.loadAd(1, params)
                    }
                }
            }
        }

    }

    /**
     * Results arrive in HybridCacheListener, which uses this wrapper's bridge and rewardHandler.
     */
    fun loadHybridAd(posId: String,
         preload: Boolean,
         jsonObject: JSONObject,
         adParams: LoadAdParams,
         valueCallback: ValueCallback<JSONObject>,) {
        rewardHandler.jsBridge = webView
        if (posId.isEmpty()) {
            MessageCallbackUtil.sendCallback(5, "params null", null, null, valueCallback)
            return
        }
        // With no SDK context, this throws IllegalStateException instead of answering the
        // callback.
        val context = TmeAdSdk.instance.getContext() ?: throw  IllegalStateException("sdk not init. context is null")
        val cacheAD = TMEHybridCacheAD(context,
            posId, HybridCacheListener(posId, valueCallback, this, jsonObject))
        if (preload) {
            cacheAD.preloadAd(LoadAdParamsConverter.convertParams(adParams, "WebAdImpl", jsonObject, false))
        } else {
            cacheAD.loadAd(LoadAdParamsConverter.convertParams(adParams, "WebAdImpl", jsonObject, false))
        }
    }

    /**
     * Maps hybrid cache results for one posId to the web callback. params is the original request
     * JSON, which is passed on to the reward handler.
     */
    class HybridCacheListener(val posId: String, val callback: ValueCallback<JSONObject>,
                              val wrapper: WebAdWrapper, val params: JSONObject): TMEHybridCacheAdListener {
        /**
         * Logs and answers the web callback with the error for a failed cache load.
         */
        override fun onAdLoadError(error: AdError) {
            AdLogUtil.log(StringBuilder(), posId, " cacheGet fail", "WebAdImpl")
            wrapper.bridge.onAdError(posId, error, callback)
        }

        override fun onAdLoaded(adAsset: TMEHybridCacheAdAsset) {
            AdLogUtil.log(StringBuilder(), posId, " cacheGet success", "WebAdImpl")
            // Type 1 is read as a reward asset and type 2 as a native asset. Any other type sends
            // nothing to the callback.
            when (adAsset.adAssetType) {
                1 -> {
                    val rewardAsset = adAsset.rewardAdAsset

                    if (rewardAsset == null) {
                        sendNoAdResult(callback)
                        return
                    }

                    wrapper.rewardHandler.callRewardAdAssetLoaded(rewardAsset, posId, params, callback)

                }
                2 -> {
                    val nativeAdAsset = adAsset.nativeAdAsset

                    if (nativeAdAsset == null) {
                        sendNoAdResult(callback)
                        return
                    }

                    wrapper.bridge.callAdLoad(posId, false, nativeAdAsset, callback)
                }
            }
        }

        override fun onAdPreloadError(error: AdError) {
            CoreLog.info("WebAdImpl", "$posId onAdPreloadError")
            // Codes -106 and -104 pass through unchanged, -101 becomes 4, and every other code
            // becomes 1. For example, errorCode -101 is sent as ret 4 with the error's message.
            val ret = when (error.errorCode) {
                -106 -> -106
                -104 -> -104
                -101 -> 4
                else -> 1
            }
            val jsObjectAd = JSONObject().apply {
                put("ret", ret)
                put("msg", error.errorMsg)
            }
            callback.onReceiveValue(jsObjectAd)
        }

        override fun onAdPreloaded() {
            CoreLog.info("WebAdImpl", "$posId onAdPreloaded")
            val jsObjectAd = JSONObject().apply {
                put("ret", 0)
                put("msg", "adPreload")
            }
            callback.onReceiveValue(jsObjectAd)
        }

        companion object {
            /**
             * Shared answer for a loaded asset whose expected part is null: ret 1 with "adInfo is
             * null".
             */
            fun sendNoAdResult(callback: ValueCallback<JSONObject>){
                val jsObjectAd = JSONObject().apply {
                    put("ret", 1)
                    put("msg", "adInfo is null")
                }
                callback.onReceiveValue(jsObjectAd)
            }
        }
    }

}
