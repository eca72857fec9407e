/*
 * Declares the callbacks that receive ad load results: the ad list, a cache notice with an Int, a
 * failure, extra success data and the splash config.
 */
package com.norratra.ad.loadcallback

import com.norratra.ad.error2.AdError2
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo

public interface AdLoadCallback {
    public fun onAdListLoaded(list: List<AdInfo>?)

    public fun onCached(i: Int)

    public fun onFailure(adError: AdError2)

    public fun onLoadSuccessExtra(map: Map<String, Any>)

    public fun onSuccess(splashRsp: OperationSplashConfig?)
}
