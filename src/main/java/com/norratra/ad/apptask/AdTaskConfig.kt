package com.norratra.ad.apptask

import com.norratra.ad.assetcache.AssetCache
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.CoreLog

/**
 * Base of the app task ads (download task, mini game task) of one slot: decides whether the day's
 * task limit allows another ad, serves the cached task ads or loads new ones through
 * TaskLoadCallback, and lets the subclass filter and keep each asset.
 */
abstract class AdTaskConfig(open val posId: String) {

    /** Adds task data of this slot to the request params; nothing by default. */
    open fun attachPackageList(adParams: LoadAdParams) {
    }

    /** Returns the asset to keep, or null to block it; keeps every asset by default. */
    open fun checkAppInstallBlock(adAsset: TMENativeAdAsset, isPreload: Boolean): TMENativeAdAsset? = adAsset

    /** Called before each start with the request params; nothing by default. */
    open fun loadAd(adParams: LoadAdParams) {
    }

    /** Keeps the task data of one asset; returns the asset handed on to the listener. */
    open fun handleAdAsset(adAsset: TMENativeAdAsset, isReturnInListener: Boolean): TMENativeAdAsset? = adAsset

    fun transform(adAsset: TMENativeAdAsset, isReturnInListener: Boolean): TMENativeAdAsset? =
        checkAppInstallBlock(adAsset, false)?.let { handleAdAsset(it, isReturnInListener) }

    fun handleAssets(adList: MutableList<TMENativeAdAsset>) {
        adList.forEach { handleAdAsset(it, false) }
    }

    /**
     * Loads adCount task ads into listener. The day's completed tasks are checked against the
     * slot's downloadZoneTaskCount when the request asks for it; cached ads of the slot are served
     * while their countdown runs, unless the request swaps and swaps are left for today.
     */
    fun start(adCount: Int, params: LoadAdParams, listener: TMENativeAdListener) {
        attachPackageList(params)
        loadAd(params)
        val posConfig = PosConfigManager.getPosConfigBean(posId)
        val checkMaxCount = params.params.getBoolean("appTask_downloadCheckMaxCount", false)
        val noLimit = !checkMaxCount ||
                AdCacheManager.getTaskCompleteTimes(posId) < (posConfig?.downloadZoneTaskCount ?: 1)
        val canSwap = params.params.getBoolean("appTask_isSwap", false) &&
                AdCacheManager.getSwapTimes(posId) < (posConfig?.downloadZoneRefreshCount ?: 3)
        val cached: List<TMENativeAdAsset>? = AssetCache.nativeAssetsByKey[posId]
            ?.takeIf { it.isNotEmpty() && AdCacheManager.getCacheLeftTime(posId) > 0 }
            ?.toList()
        val useCache = cached != null && !canSwap
        CoreLog.i("UATaskLoadAdManager", "start $posId, noLimit:$noLimit, useCache:$useCache, canSwap:$canSwap")
        TaskLoadCallback(adCount, params, this, listener, canSwap)
            .onReceiveValue(Triple(noLimit, useCache, cached))
    }

    /** The task of ticket is done: counts it for today and drops its cached ad. */
    fun receiveReward(ticket: String?) {
        AdCacheManager.incTaskCompleteTimes(posId)
        adCacheCancel(ticket)
    }

    /** Drops the cached ad stored under the MD5 of ticket. */
    fun adCacheCancel(ticket: String?) {
        AdCacheManager.removeCacheAd(posId, EncryptManager.instance.computeMd5(ticket ?: ""))
    }
}
