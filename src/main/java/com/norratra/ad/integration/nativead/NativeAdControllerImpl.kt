/*
 * Loads native ads through the shared base controller, overriding its hooks to create, load and
 * query NativeADAdapter instances. loadAD and getS2SRequestParams first record any load parameters
 * and the requested count in eventParams, then defer to the base class. The S2S pair builds a
 * request string and turns the response back into TMENativeAdAsset objects, returning null on any
 * error.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.AdManager
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.base.AdType
import com.norratra.ad.base.EventParams
import com.norratra.ad.base.controller.AdResponse
import com.norratra.ad.base.controller.BaseAdController
import com.norratra.ad.base.exception.AdException
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.feature.nativead.controller.AdapterConst
import com.norratra.ad.feature.nativead.controller.NativeAdController
import com.norratra.ad.log2.CoreLog as Logger

internal class NativeAdControllerImpl(context: Context, slotId: String) :
    BaseAdController<NativeADAdapter>(context, slotId), NativeAdController {

    override val adType: AdType get() = AdType.NATIVE

    fun getAdNetWorkName(): String {
        return adapter?.advertiserName ?: ""
    }

    override fun loadAD(count: Int, loadAdParams: LoadAdParams?) {
        // A null argument leaves earlier load parameters in place.
        loadAdParams?.run { this@NativeAdControllerImpl.setLoadAdParams(this) }
        // Written before doLoadAd so any adapter created afterwards copies the count.
        eventParams.putInt("ad_count", count)
        doLoadAd()
    }

    override fun setAudioContext(audioContext: AudioContext) {
        eventParams.putObject("audio_context", audioContext)
    }

    override fun onAdLoadSuccess(adResponse: AdResponse) {}

    override fun onAdLoadFail(adException: AdException) {}

    /**
     * The copy is shallow: objects such as the audio context are shared, but keys added to
     * eventParams later never reach this adapter.
     */
    override fun createAdapter(entry: AdNetworkEntry): NativeADAdapter? {
        // each adapter gets its own copy of the event params
        return AdManager.createAdapter(context, entry, EventParams()
            .apply { map.putAll(eventParams.map) }, AdapterConst.adapterConfig) as NativeADAdapter?
    }

    override fun getS2SRequestParams(adapter: NativeADAdapter): String? {
        return adapter.getS2SRequestParams()
    }

    override fun handleAdLoad(adapter: NativeADAdapter) {
        adapter.loadAd()
    }

    override fun parseS2SData(adapter: NativeADAdapter, adDataStr: String): MutableList<Any?>? {
        return adapter.parseS2SData(adDataStr)
    }

    /**
     * Any Throwable is logged and turned into null.
     */
    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return try {
            loadAdParams?.also {
                setLoadAdParams(it)
            }
            eventParams.putInt("ad_count", count)
            getS2SRequestParams()
        } catch (e: Throwable) {
            Logger.e("NativeAdControllerImpl", "getRequestParams error", e)
            null
        }
    }

    /**
     * Null or empty formatted data returns null. Each element is cast to TMENativeAdAsset: with
     * three items where the second is another type, the cast throws and the whole call returns
     * null, not a one-item list.
     */
    override fun parseS2SData(adDataStr: String): MutableList<TMENativeAdAsset>? {
        return try {
            val datas = formatS2SDatas(adDataStr)
            if (datas.isNullOrEmpty()) {
                null
            } else {
                val nativeAdAssets = mutableListOf<TMENativeAdAsset>()
                for (data in datas) {
                    nativeAdAssets.add(data as TMENativeAdAsset)
                }
                return nativeAdAssets
            }
        } catch (e: Throwable) {
            Logger.e("NativeAdControllerImpl", "formatS2SData error", e)
            null
        }
    }
}
