/*
 * Picks one of two reward load handlers for an ad entry when it is constructed, then routes the
 * cached flag and load calls to that handler. The caller's callback is wrapped in a
 * RewardLoadCallbackProxy, so preload outcomes also clear the repeat-request record.
 */
package com.norratra.ad.cache4

import android.content.Context
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward5.BaseRewardLoadHandler
import com.norratra.ad.reward5.RewardAdLoader
import com.norratra.ad.reward5.RewardLoadAdHandlerOld
import com.norratra.ad.reward5.RewardLoadHandler
import com.norratra.ad.runtime.Params

internal class RewardMADLoadAdHandler(adLoadCallback: RewardAdListener, entry: AdNetworkEntry, params: Params) :
    RewardAdLoader {


    private val loadAdHandler: BaseRewardLoadHandler

    init {

        val proxy = RewardLoadCallbackProxy(adLoadCallback, entry, params)
        CoreLog.i("RewardMADLoadAdHandler", "init adLoadCallback")

        // Only an explicit true rewardAdLocalCache for the posId selects RewardLoadHandler; a
        // missing config or false keeps RewardLoadAdHandlerOld.
        loadAdHandler = if (PosConfigManager.getPosConfig(entry.posId)?.rewardAdLocalCache != true) {
            CoreLog.i("RewardMADLoadAdHandler", "init loadAdHandler old")
            RewardLoadAdHandlerOld(proxy, entry, params)
        } else {
            CoreLog.i("RewardMADLoadAdHandler", "init loadAdHandler new")
            RewardLoadHandler(proxy, entry, params)
        }
    }

    override fun setCachedFlag(posId: String?, cached: Boolean) {
        loadAdHandler.setCachedFlag(posId, cached)
    }

    override fun loadAd(context: Context, posId: String?, isPreload: Boolean, isMixAd: Boolean) {
        // isMixAd is not passed on to the handler.
        loadAdHandler.loadAd(context, posId, isPreload)
    }

}
