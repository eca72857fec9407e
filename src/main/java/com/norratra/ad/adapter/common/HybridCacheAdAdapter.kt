/*
 * Base for adapters that both preload and load ads; subclasses implement both steps and report
 * through BaseAdAdapter's result routing.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.runtime.Params

abstract class HybridCacheAdAdapter(context: Context, entry: AdNetworkEntry, params: Params) : BaseAdAdapter(context, entry, params) {

    /**
     * 预加载广告
     */
    abstract fun preloadAd()

    /**
     * 执行广告调用
     */
    abstract fun loadAd()
}
