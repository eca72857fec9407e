/*
 * Wraps a hybrid cache ad controller for one slot: construction builds the controller and routes
 * its events through a dispatcher to the caller's listener, and loadAd and preloadAd pass their
 * parameters on unchanged.
 */
package com.norratra.ad.integration.hybridad

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.hybridcache.HybridCacheAdController
import com.norratra.ad.hybridcache.HybridCacheAdControllerImpl
import com.norratra.ad.hybridcache2.HybridCacheAdEventHandler
import com.norratra.ad.hybridcache2.HybridCacheAdListenerDispatcher
import com.norratra.ad.loader2.BaseAdController

/**
 * 混合缓存广告类型.
 */
@KeepAnnotation
class TMEHybridCacheAD(context: Context, slotId: String, listener: TMEHybridCacheAdListener) {
    private val mCtrl: HybridCacheAdController

    init {
        TMEAds.isInitialized()
        mCtrl = HybridCacheAdControllerImpl(context, slotId)
        (mCtrl as BaseAdController<*>).setAdListener(HybridCacheAdEventHandler(HybridCacheAdListenerDispatcher(listener), slotId))
    }

    /**
     * 加载广告
     */
    @JvmOverloads
    fun loadAd(loadAdParams: LoadAdParams?) {
        mCtrl.loadAd2(loadAdParams)
    }

    /**
     * 预加载广告
     */
    @JvmOverloads
    fun preloadAd(loadAdParams: LoadAdParams?) {
        mCtrl.preloadAd2(loadAdParams)
    }
}
