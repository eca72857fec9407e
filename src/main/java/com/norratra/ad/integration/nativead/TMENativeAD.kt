/*
 * Loads native ads for one slot. Construction builds a loader through NativeAdControllerFactory
 * and wires the caller's listener in through a proxy and a slot-tagged wrapper. After that,
 * loadAd, setAudioContext, supportCacheBid and release all forward to that loader.
 * canExposeAdLimitWithPlacementId separately checks a per-slot time limit held in GlobalCache.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.listenerproxy.TMENativeAdListenerProxy
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativead.NativeAdListenerWrapper
import com.norratra.ad.nativead.NativeAdLoader
import com.norratra.ad.nativeads.NativeAdControllerFactory
import com.norratra.ad.runtime.GlobalCache
import com.norratra.ad.x.KeepAnnotation
import kotlin.jvm.JvmOverloads

@KeepAnnotation
class TMENativeAD(context: Context, val slotId: String, private val listener: TMENativeAdListener) {
    private val mDelegate: NativeAdLoader

    companion object {
        private const val TAG = "TMENativeAD"
    }

    init {
        TMEAds.isInitialized()
        // The loader receives the application context rather than the context passed in.
        val app = context.applicationContext
        mDelegate = NativeAdControllerFactory.create(app, slotId)
        mDelegate.setAdListener(NativeAdListenerWrapper(TMENativeAdListenerProxy(listener), slotId))
    }

    fun canExposeAdLimitWithPlacementId(slotId: String): Boolean {
        val key = "posIdFrequentControl_$slotId"
        val cached = try {
            GlobalCache.cache.get(key)
        } catch (e: Throwable) {
            CoreLog.error("GlobalCache", "get error, key:$key", e)
            null
        }
        // The limit is read under "posIdFrequentControl_" plus the given slot id. A missing entry,
        // a non-Long value or a cache error all fall back to the current time, so the check
        // passes. For example, a cached limit of 2500 with a current time of 2000 returns false
        // until the clock reaches 2500.
        val limitTime = (cached as? Long) ?: AdTimeUtils.getCurrentTime()
        return AdTimeUtils.getCurrentTime() >= limitTime
    }
    fun release() {
        CoreLog.info(TAG, "TMENativeAD call release")
        mDelegate.destroy()
    }

    fun setAudioContext(audioContext: AudioContext) {
        mDelegate.setAudioContext(audioContext)
    }

    fun supportCacheBid(sourceId: Int? = null) = mDelegate.isReady(sourceId)

    @JvmOverloads
    fun loadAd(adCount: Int, loadAdParams: LoadAdParams? = null) {
        CoreLog.info("CoreLogger", "[Native]Request-$slotId-Start")
        mDelegate.loadAd(adCount, loadAdParams)
    }
}
