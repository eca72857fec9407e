/*
 * Runs reward video ads on top of the shared base controller, supplying how a RewardVideoAdapter
 * is created from a network entry and loaded. A successful load stores the adapter in
 * rewardVideoAdapter. The volume, auto-close, audio focus, tips and close-dialog setters forward
 * only to that field, while the getters, reportEvent and showAD go through the base adapter
 * property. dispatchAdEvent and showAD write stat events using eventParams and the adapter's
 * network entry.
 */
package com.norratra.ad.integration.rewardvideo

import android.app.Activity
import android.content.Context
import android.view.View
import com.norratra.ad.AdManager
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.AdType
import com.norratra.ad.base.controller.AdResponse
import com.norratra.ad.base.controller.BaseAdController
import com.norratra.ad.base.exception.AdException
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.stat.StatLogger
import com.norratra.ad.infra.log.Logger

internal class RewardVideoControllerImpl(
    context: Context,
    slotId: String
) : BaseAdController<RewardVideoAdapter>(context, slotId),
    RewardVideoController {

    override val adType: AdType get() = AdType.REWARD_VIDEO

    override fun getAdNetWorkName(): String {
        return adapter?.getAdvertiserName() ?: "UNKNOWN"
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        adapter?.reportEvent(madReportEvent)
    }

    override fun loadAD() {
        doLoadAd()
    }

    /**
     * Calls made before a load succeeds are dropped, not stored for later.
     */
    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        rewardVideoAdapter?.setVideoVolumeOn(isVolumeOn)
    }

    override fun setAutoClose(autoClose: Boolean) {
        rewardVideoAdapter?.setAutoClose(autoClose)
    }

    override fun hasShown(): Boolean {
        return adapter?.hasShown() ?: false
    }

    /**
     * Null until onAdLoadSuccess receives a response with an adapter; a failed load does not clear
     * it.
     */
    private var rewardVideoAdapter: RewardVideoAdapter? = null

    override fun createAdapter(entry: AdNetworkEntry): RewardVideoAdapter? {
        // Unlike the native controller, every adapter receives the controller's own eventParams
        // object, so later writes to it are visible to the adapter.
        return AdManager.createAdapter(context, entry, eventParams, RVAdAdapterConst.ADAPTER_CONFIG) as RewardVideoAdapter?
    }

    override fun handleAdLoad(adapter: RewardVideoAdapter) {
        // Params go in before loadAd so the adapter has them when loading starts.
        adapter.setLoadAdParams(eventParams)
        adapter.loadAd()
    }

    override fun onAdLoadSuccess(adResponse: AdResponse) {
        Logger.i("RewardVideoControllerImpl", "onAdLoadSuccess")
        // A response with no adapter keeps any adapter stored by an earlier load.
        if (adResponse.adapter != null) {
            rewardVideoAdapter = adResponse.adapter!! as RewardVideoAdapter
        }
    }

    override fun onAdLoadFail(adException: AdException) {
    }

    override fun setPlayWithAudioFocus(withFocus: Boolean) {
        rewardVideoAdapter?.playWithAudioFocus(withFocus)
    }

    override fun dispatchAdEvent(event: AdEvent) {
        // Only codes 2 to 5 produce a stat event; every other code is ignored here.
        when (event.event) {
            2 -> logStatEvent("ad_reward_get_reward")
            4 -> logStatEvent("ad_close")
            3 -> logStatEvent("ad_reward_video_complete")
            5 -> logStatEvent("ad_skip")
            else -> {
            }
        }
    }

    /**
     * Each getter falls back when no adapter exists: empty level, ECPM 0, expiry 0.
     */
    override fun getECPMLevel(): String? {
        return adapter?.getECPMLevel() ?: ""
    }

    override fun getECPM(): Int {
        return adapter?.getEPCM() ?: 0
    }

    override fun getExpireTimestamp(): Long {
        return adapter?.getExpireTimestamp() ?: 0
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?) {
        rewardVideoAdapter?.setCloseDialogTips(dialogText, confirmButtonText, cancelButtonText, closeTipUnmetText)
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?, videoCancelButtonText: String?, pageDialogText: String?, pageConfirmButtonText: String?, pageCancelButtonText: String?) {
        rewardVideoAdapter?.setRewardADCloseDialogTips(videoDialogText, videoConfirmButtonText, videoCancelButtonText, pageDialogText, pageConfirmButtonText, pageCancelButtonText)
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
        rewardVideoAdapter?.setLeftTopTips(unmetTipsText, hasDoneTipsText, lessThanRewardTimeText)
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
        rewardVideoAdapter?.setRewardADTopTips(videoUnmetTipsText, videoHasDoneTipsText, pageUnmetTipsText, pageHasDoneTipsText)
    }

    override fun setCloseDialog(dialog: View?) {
        rewardVideoAdapter?.setCloseDialog(dialog)
    }

    /**
     * The show stat is logged first, even when no adapter exists and nothing is shown.
     */
    override fun showAD(activity: Context) {
        this.logStatEvent("ad_show")
        this.adapter?.triggerShowAd(activity)
    }

    private fun logStatEvent(eventName: String) {
        // With no adapter, the network entry passed is null.
        StatLogger.logEvent(eventName, this.eventParams, this.adapter?.getAdnEntry())
    }
}
