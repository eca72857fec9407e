/*
 * Stands in for native ads when configuration turns them off. It reports nothing as ready, creates
 * no adapters and returns no assets. Every load is answered with an error event instead of a
 * request.
 */
package com.norratra.ad.nativeads

import android.content.Context
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.error.AdException
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.model.AdEvent
import com.norratra.ad.loader2.AdResponse
import com.norratra.ad.loader2.BaseAdController
import com.norratra.ad.nativead.NativeAdLoader
import com.norratra.ad.runtime.ResultCallback

/**
 * 原生广告控制器的空实现，nativeAdActive 为 false 时使用
 */
internal class NativeAdController(
    context: Context,
    slotId: String
) : BaseAdController<NativeADAdapter>(context, slotId),
    NativeAdLoader {

    override fun getAdType(): String = "native"

    /**
     * 判断广告是否可用
     */
    override fun isReady(posId: Int?): Boolean {
        // 默认返回false
        return false
    }

    /**
     * 创建adapter
     */
    override fun createAdapter(entry: AdNetworkEntry): NativeADAdapter? {
        // This is null for every entry, so this controller never supplies an adapter of its own.
        return null
    }

    override fun loadAdapter(adapter: NativeADAdapter) {
        adapter as NativeADAdapter
    }

    override fun onRequestSuccess(adResponse: AdResponse) {
    }

    override fun onRequestFailed(adException: AdException) {
    }

    /**
     * Answers on the caller's thread with event 10002, which carries error code 4001111 and a
     * message saying the SDK config does not request self-rendered ads (nativeAdActive set to
     * false).
     */
    override fun loadAd(reqNo: Int, loadAdParams: LoadAdParams?) {
        // If adListener is null, nothing is reported and the call returns quietly.
        adListener?.onResult(
            AdEvent(
                AdEvent.Builder(10002).apply {
                    params["errCode"] = 4001111
                    params["errMsg"] = "SDK 配置不请求自渲染广告（nativeAdActive 配置成 false）"
                }
            )
        )
    }

    override fun getRequestId(reqNo: Int, loadAdParams: LoadAdParams?): String? {
        return null
    }

    override fun destroy() {
    }

    override fun getAssets(adDataStr: String): List<TMENativeAdAsset>? {
        return null
    }

    override fun getAssetsFromBytes(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        return null
    }

    override fun getAsset(adDataStr: String): TMENativeAdAsset? {
        return null
    }

    /**
     * The given listener is not stored here, so loadAd reports only to whatever adListener the
     * inherited state already holds.
     */
    override fun setAdListener(adListener: ResultCallback) {

    }
    override fun setAudioContext(audioContext: AudioContext){
    }
}
