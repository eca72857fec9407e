/*
 * Loads native ads for one slot by preparing a shared params map, filtering the request against
 * the slot's position config, and then handing off to the base controller's doLoadAd. loadAd
 * merges the caller's params or defaults, records the ad count, and switches to a replacement slot
 * id when one is returned. If a config exists and a search keyword is set, the load is cancelled
 * with an error event when the config's keyword list is empty or lacks that keyword. The other
 * overrides route each base-controller step to the NativeADAdapter or to the request controller's
 * active strategy, wrapping parsed items as NativeAdAssetWrapper.
 */
package com.norratra.ad.nativeads

import android.content.Context

import com.norratra.ad.AdManager
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.adapter.common.constant.NativeAdConst
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader2.BaseAdController
import com.norratra.ad.loader2.AdResponse
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.model.AdEvent
import com.norratra.ad.runtime.Params
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.nativead.NativeAdAssetWrapper
import com.norratra.ad.nativead.NativeAdLoader

import java.util.ArrayList

/**
 * params, slotId, adListener, adapter and requestController are inherited, and every override here
 * reads or writes that shared state rather than its own.
 */
class NativeAdControllerImpl(context: Context, slotId: String) : BaseAdController<NativeADAdapter>(context, slotId), NativeAdLoader {
    override fun loadAd(size: Int, loadAdParams: LoadAdParams?) {
        // A null loadAdParams falls back to a freshly built default LoadAdParams, so the builder's
        // defaults are merged either way.
        if (loadAdParams != null) {
            params.putAll(loadAdParams.params)
        } else {
            params.putAll(LoadAdParams.newBuilder().build().params)
        }
        // ad_count is written after the merge, so the size argument wins over any ad_count carried
        // in loadAdParams.
        params.putInt("ad_count", size)
        // When replacePosId maps the slot to another id, both slotId and the slot_id param are
        // updated, so the config lookup below and the later request use the new id.
        val replacePosId = replacePosId(null)
        if (slotId != replacePosId) {
            slotId = replacePosId
            params.putString("slot_id", replacePosId)
        }
        // A missing config skips the keyword filter entirely and the load proceeds.
        val posConfigBean = PosConfigManager.configCache.getPosConfig(slotId, false)
        if (posConfigBean != null) {
            val keyword = params.getString("search_keyword", "")
            // An empty keyword, which is the default when search_keyword is absent, also skips
            // filtering.
            if (keyword.length != 0) {
                val searchKeywords = posConfigBean.searchKeywords
                // Example: keyword "shoes" with a null or empty searchKeywords fails here with
                // code 4001602, while a non-empty list without "shoes" fails below with 4001603.
                if (searchKeywords == null || searchKeywords.isEmpty()) {
                    CoreLog.d(
                        "NativeAdControllerImpl",
                        "search keyword = $keyword but posConfig has no search keywords, cancel request"
                    )
                    // tell the listener why the request was cancelled
                    adListener?.let { listener ->
                        val eventBuilder = AdEvent.Builder(10002)
                        // putExtra takes the value first and the key second.
                        eventBuilder.putExtra(4001602, "errCode")
                        eventBuilder.putExtra("\u5e7f\u544a\u4f4d\u641c\u7d22\u5339\u914d\u5217\u8868\u4e3a\u7a7a\uff01", "errMsg")
                        listener.onResult(AdEvent(eventBuilder))
                    }
                    CoreLog.d(
                        "NativeAdControllerImpl",
                        "loadAD, request has been filtered, cancel request"
                    )
                    // Returning skips doLoadAd, so the listener event, if a listener is set, is
                    // the only outcome of this request.
                    return
                }
                // The !! holds because the null and empty case already returned. Matching is exact
                // list membership, so any difference in case or spacing counts as a miss.
                if (!posConfigBean.searchKeywords!!.contains(keyword)) {
                    CoreLog.d(
                        "NativeAdControllerImpl",
                        "search keyword = $keyword not in pos config! Cancel request"
                    )
                    adListener?.let { listener ->
                        val eventBuilder = AdEvent.Builder(10002)
                        eventBuilder.putExtra(4001603, "errCode")
                        eventBuilder.putExtra("\u5173\u952e\u5b57\u4e0d\u5339\u914d", "errMsg")
                        listener.onResult(AdEvent(eventBuilder))
                    }
                    CoreLog.d(
                        "NativeAdControllerImpl",
                        "loadAD, request has been filtered, cancel request"
                    )
                    return
                }
            }
        }
        doLoadAd()
    }

    override fun setAudioContext(audioContext: AudioContext) {
        params.put(audioContext, "audio_context")
    }

    /**
     * Unlike loadAd, a null loadAdParams adds no defaults, and neither slot replacement nor
     * keyword filtering is applied. Any failure in buildRequestData is logged and yields null.
     */
    override fun getRequestId(size: Int, loadAdParams: LoadAdParams?): String? {
        var requestData: String? = null
        try {
            if (loadAdParams != null) {
                params.putAll(loadAdParams.params)
            }
            params.putInt("ad_count", size)
            requestData = buildRequestData()
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("NativeAdControllerImpl", "getRequestParams error", th)
        }
        return requestData
    }

    override fun onRequestSuccess(adResponse: AdResponse) {
    }

    override fun onRequestFailed(adException: AdException) {
    }

    override fun createAdapter(entry: AdNetworkEntry): NativeADAdapter? {
        // The adapter receives a Params built from the current params, so values set by loadAd or
        // setAudioContext before this call reach it.
        return AdManager.createAdAdapter<NativeADAdapter>(
            context,
            entry,
            Params(params),
            NativeAdConst.ADAPTER_CONFIG
        )
    }

    override fun requestAd(adapter: NativeADAdapter, adDataStr: String): Any? {
        return adapter.parseSingleS2SData(adDataStr)
    }

    /**
     * Parsing uses the active strategy. A missing strategy throws on !! and is caught, ending as
     * null, as does a result that is not a TMENativeAdAsset.
     */
    override fun getAsset(adDataStr: String): TMENativeAdAsset? {
        return try {
            requestController
                .activeStrategy!!
                .parseAd(adDataStr) as? TMENativeAdAsset
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("NativeAdControllerImpl", "parseSingleS2SData error", th)
            null
        }
    }

    override fun getPlacementId(adapter: NativeADAdapter): String? {
        return adapter.getS2SRequestParams()
    }

    override fun getAdType(): String {
        return "native"
    }

    /**
     * A null or empty parse gives null. Otherwise each item is cast to BaseNativeAdAsset and
     * wrapped, so two parsed items return two NativeAdAssetWrapper entries. A failed cast is
     * caught and turns the whole result to null.
     */
    override fun getAssets(adDataStr: String): List<TMENativeAdAsset>? {
        var normalList: ArrayList<TMENativeAdAsset>? = null
        try {
            return requestController.activeStrategy!!.parseList(adDataStr)?.let { list ->
                if (list.isEmpty())
                    null
                else {
                    normalList = ArrayList<TMENativeAdAsset>()
                    list.forEach {
                        normalList?.add(NativeAdAssetWrapper(it as BaseNativeAdAsset))
                    }
                    normalList!!
                }
            }
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("NativeAdControllerImpl", "formatS2SData error", th)
            return null
        }
    }

    /**
     * Same flow as getAssets, but it parses raw response bytes through parseAssets.
     */
    override fun getAssetsFromBytes(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        var rl: ArrayList<TMENativeAdAsset>? = null
        try {
            return requestController.activeStrategy!!.parseAssets(adDataBytes)?.let { assets ->
                if (assets.isEmpty())
                    null
                else {
                    rl = ArrayList<TMENativeAdAsset>()
                    assets.forEach {
                        rl?.add(NativeAdAssetWrapper(it as BaseNativeAdAsset))
                    }
                    rl!!
                }
            }
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("NativeAdControllerImpl", "formatS2SData error", th)
            return null
        }
    }

    override fun parseList(adapter: NativeADAdapter, adDataStr: String): List<Any>? {
        return adapter.parseS2SData(adDataStr)
    }

    override fun parseResponse(adapter: NativeADAdapter, adDataBytes: ByteArray): List<Any>? {
        return adapter.parseS2SData(adDataBytes)
    }

    override fun loadAdapter(adapter: NativeADAdapter) {
        adapter.loadAd()
    }

    /**
     * Clears the listener on this controller and on the current adapter, if any, so later adapter
     * callbacks are not forwarded.
     */
    override fun destroy() {
        CoreLog.i("NativeAdControllerImpl", "release")
        this.adListener = null
        adapter?.setAdListener(null)
    }

    /**
     * The size goes to replacePosId as a string, so readiness is judged on the possibly replaced
     * id. A missing config or a null cacheCount counts as 0, giving false.
     */
    override fun isReady(size: Int?): Boolean {
        val posId = replacePosId(size?.toString())
        val cacheCount = PosConfigManager.configCache.getPosConfig(posId, false)?.cacheCount
        return (cacheCount ?: 0) > 0
    }

}
