package com.norratra.ad.nativeload2

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader3.AdLoadHandler
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.nativeload.PreloadCallback
import com.norratra.ad.runtime.Params

/**
 * Native ad loading of a position without a local cache pool: every show load and preload is
 * one online request through [AdLoadHandler], answered to [callback].
 */
class DefaultLoadNativeAdHandler(
    val callback: PreloadCallback,
    entry: AdNetworkEntry,
    params: Params
) : AdLoadRequest(entry, params) {

    private val handler: AdLoadHandler by lazy { AdLoadHandler(callback, entry, params) }

    override fun getLoadCallback(): LoadCallback = callback

    override fun loadAdToShow(adKey: String?) {
        handler.loadAd(adKey ?: cookie)
    }

    override fun preload(adKey: String?) {
        handler.preloadAd(adKey ?: cookie)
    }
}
