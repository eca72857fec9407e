/*
 * Loads AMS native ads through NativeUnifiedAD and hands them to the caller as BaseNativeAdAsset
 * wrappers. The SDK object is created once at construction with NativeAdListener attached; loadAd
 * starts a request, and the listener either stores the wrapped list in params and signals success,
 * or reports the SDK error through onAdapterLoadFail.
 */
package com.norratra.ad.adapter.ams.nativead

import android.content.Context
import com.qq.e.comm.util.AdError
import com.qq.e.tg.nativ.NativeADUnifiedListener
import com.qq.e.tg.nativ.NativeUnifiedAD
import com.qq.e.tg.nativ.NativeUnifiedADData
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.ams.AmsHelper
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log.NativeUnifiedAdWrapper
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.runtime.Params
import com.norratra.ad.support.AdEventDispatcher
import java.util.concurrent.ConcurrentHashMap

/**
 * 原生广告适配器
 *
 */
class AMSNativeAdAdapter(context: Context, entry: AdNetworkEntry, params: Params) : NativeADAdapter(context, entry, params) {

    private val mNativeAd: NativeUnifiedAD

    init {
        mNativeAd = NativeUnifiedAD(AppUtils2.getContext(), entry.appId, entry.placementId, NativeAdListener())
        AmsHelper.checkAppId(entry.appId)
        params.putString("platform", "AMS")
    }

    /**
     * Wraps each SDK item one-to-one in list order; every wrapper shares this adapter's params and
     * entry.
     */
    fun generateTMEAdsList(ads: List<NativeUnifiedADData>): List<BaseNativeAdAsset> = ads.map { ad -> NativeUnifiedAdWrapper(ad, params, adnEntry) }

    override fun loadAd() {
        val loadAdParams = AmsHelper.createLoadAdParams(params, null)
        // Number of ads requested, 1 when params has no "ad_count".
        val adCount = params.getInt("ad_count", 1)
        // Both settings are applied to the SDK object before loadData starts the request.
        mNativeAd.setVideoPlayPolicy(1)
        mNativeAd.setVideoADContainerRender(1)
        mNativeAd.loadData(adCount, loadAdParams)
    }

    inner class NativeAdListener : NativeADUnifiedListener {

        override fun onADLoaded(adList: MutableList<NativeUnifiedADData>?) {
            ExecutorUtils.runNow {
                dispatchAdLoaded(this@AMSNativeAdAdapter, adList)
            }
        }

        override fun onNoAD(adError: AdError) {
            // Unlike the splash adapter, the SDK's own error code is passed on unchanged.
            onAdapterLoadFail(adError.errorCode, adError.errorMsg)
        }

        private fun dispatchAdLoaded(adapter: AMSNativeAdAdapter, adsList: MutableList<NativeUnifiedADData>?) {
            val params: Params = adapter.params
            // A null list skips storing "native_ad_list", but success is still signalled below.
            adsList?.run {
                val tmeAdsList = adapter.generateTMEAdsList(this)
                params.put(tmeAdsList, "native_ad_list")
            }

            // The load callback is one-shot; once cleared, later results go to mAdListener as
            // event 10001 carrying every params entry, including "native_ad_list" and "platform".
            if (null != adapter.adapterCallback) {
                adapter.adapterCallback?.onStateChanged(params)
                adapter.adapterCallback = null
            } else {
                adapter.mAdListener?.run {
                    val builder = AdEvent.Builder(10001)
                    builder.putAllExtras(params.map as ConcurrentHashMap<String, Any>)
                    AdEventDispatcher.dispatch(builder, this)
                }
            }
        }
    }
}
