/*
 * Wraps a native ad listener so that loaded assets are first handed to the AdTaskConfig and then
 * forwarded to the wrapped listener, while errors and events pass straight through.
 */
package com.norratra.ad.apptask

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.CoreLog

/**
 * 包装广告监听，广告加载后先交给 uaTask 处理，再转发给原监听
 */
class AdListenerWrapper(val adListener: TMENativeAdListener, val uaTask: AdTaskConfig) : TMENativeAdListener {
    override fun onAdError(error: AdError) {
        CoreLog.i("AdListenerWrapper","wrapper onAdError ")
        this.adListener.onAdError(error)
    }


    override fun onAdEvent(i: Int, map: Map<String, Any>?) {
        CoreLog.i("AdListenerWrapper","wrapper onAdEvent ")
        super.onAdEvent(i, map)
        this.adListener.onAdEvent(i, map)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.i("AdListenerWrapper","wrapper onAdLoaded ")
        // handleAssets gets a new mutable list, so adding or removing entries there does not
        // change the adList passed on below, though the asset objects are shared.
        uaTask.handleAssets(adList.toMutableList())
        this.adListener.onAdLoaded(adList)

    }

}
