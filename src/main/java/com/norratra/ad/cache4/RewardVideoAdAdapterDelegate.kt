/*
 * Exposes a MADRewardVideoAdAdapter as a TMERewardVideoAdAsset by forwarding each call to it.
 * Listeners handed in are first wrapped in a RewardListenerWrapper tagged with the adapter entry's
 * posId, and then in a RewardAdListenerAdapter, before the adapter receives them.
 */
package com.norratra.ad.cache4

import android.content.Context
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.reward7.RewardAdListenerAdapter
import com.norratra.ad.rewardlistener.RewardListenerWrapper
import com.norratra.ad.log2.CoreLog

class RewardVideoAdAdapterDelegate(private val adapter: MADRewardVideoAdAdapter) : TMERewardVideoAdAsset {

    override fun closeAD() {
        adapter.closeAD()
    }

    override fun getAdInfoStr(): MutableList<String>? {
        val extra = adapter.getExtra("ad_info_json")
        // Only a String extra counts, so the result is either null or a one-element list.
        val result: String? = if (extra is String) extra else null
        return result?.let { mutableListOf(it) }
    }

    override fun getCustomParams(): String? {
        return adapter.customParams
    }

    override fun getExtra(key: String): Any? {
        return adapter.getExtra(key)
    }

    override fun getVerifyContent(): String {
        return adapter.verifyContent
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        adapter.reportEvent(madReportEvent)
    }

    override fun setRewardAdListener(listener: RewardADListener) {
        // Each call builds a new pair of wrappers around the given listener.
        adapter.setAdListener(RewardAdListenerAdapter(RewardListenerWrapper(listener, adapter.entry.posId)))
    }

    override fun setRewardAdParams(rewardVideoAdParams: RewardVideoAdParams) {
        adapter.setRewardAdParams(rewardVideoAdParams)
    }

    override fun showAD(context: Context, rewardVideoAdParams: RewardVideoAdParams, rewardAdListener: RewardADListener): Boolean {
        CoreLog.i("RewardVideoAdAdapterDelegate", "showAD")
        adapter.adListener =
            RewardAdListenerAdapter(RewardListenerWrapper(rewardAdListener, adapter.entry.posId))
        adapter.showAdV2(context, rewardVideoAdParams)
        // Returns true whatever showAdV2 does.
        return true
    }

    override fun showAD(context: Context) {
        // Shows with null params and sets no listener of its own.
        adapter.showAdV2(context, null)
    }


}
