/*
 * Defines the contract a reward-video ad adapter fulfils on top of BaseAdAdapter: loading,
 * showing, playback control, close handling, and the text and colors of tips and close dialogs.
 * Subclasses must implement the abstract members. Every open member has a default that does
 * nothing or returns a neutral value, so an adapter overrides only what its network supports.
 * Callers show an ad through triggerShowAd, which hands off to the subclass's showAd. Expiry comes
 * from getExpireTimestamp, read in seconds.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.runtime.Params
import org.json.JSONObject

abstract class RewardVideoAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    BaseAdAdapter(context, entry, params) {
    abstract fun loadAd()

    abstract fun showAd(context: Context)

    /**
     * Adds no checks of its own, so any readiness or expiry test, such as isExpired, is up to the
     * caller or to showAd.
     */
    fun triggerShowAd(context: Context) {
        showAd(context)
    }

    open fun setAccountBalance(balance: Long) {
    }

    /**
     * Open getters like this one return null unless a subclass overrides them, so callers have to
     * handle the null case.
     */
    open val sourceIdsConfig: String?
        get() = null

    open val sourceIdsConfigMd5Code: String?
        get() = null

    open val customParams: String?
        get() = null

    open val localPreloadedCover: String?
        get() = null

    open fun setRewardPass(rewardPass: String?) {
    }

    abstract fun setLeftTopTips(
        unmetTipsText: CharSequence?,
        hasDoneTipsText: CharSequence?,
        lessThanRewardTimeText: CharSequence?
    )

    abstract fun setLoadAdParams(params: Params)

    abstract fun setVideoVolumeOn(isVolumeOn: Boolean)

    abstract fun pauseAd()

    abstract fun playWithAudioFocus(playWithAudioFocus: Boolean)

    abstract fun resumeAd()

    open fun bindVLView(container: ViewGroup, bundle: Bundle) {
    }

    /**
     * Defaults to false, so an adapter without its own cache never reports a cached ad.
     */
    open fun hasCacheAd(): Boolean {
        return false
    }

    open fun setRewardADTopTipsV2(
        videoShorterThanRewardTipsText: String?,
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?
    ) {
    }

    open fun setOneMoreAdTips(oneMoreAdTips: String?) {
    }

    abstract fun setRewardADTopTips(
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?,
        pageUnmetTipsText: String?,
        pageHasDoneTipsText: String?
    )

    open fun setRewardPassExt(rewardPass: String?) {
    }

    open fun setChannelType(channelType: String?) {
    }

    abstract fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    )

    abstract fun setCloseDialogTips(
        dialogText: String?,
        confirmButtonText: String?,
        cancelButtonText: String?,
        closeTipUnmetText: String?
    )

    open fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
    }

    open fun setTransparentTheme(transparentTheme: Boolean) {
    }

    abstract fun setCloseDialogTipsColor(
        dialogTextColor: String?,
        confirmButtonTextColor: String?,
        cancelButtonTextColor: String?
    )

    open fun setRewardAdParams(params: RewardVideoAdParams) {
    }

    open fun needGetRewardType(type: Int) {
    }

    abstract fun setAutoClose(autoClose: Boolean)

    abstract fun closeAD()

    open fun release() {
    }

    open fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
    }

    open val verifyContent: String
        get() = ""

    abstract fun reportEvent(madReportEvent: MadReportEvent)

    abstract fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    abstract fun setCloseDialog(closeDialog: View?)

    open fun removeCacheAd() {
    }

    open fun cacheCurrentAd() {
    }

    open fun setCustomGradientRewardInfo(gradientInfo: String?) {
    }

    open fun setCustomExtraRewardInfo(extraInfo: String?) {
    }

    open fun setCustomAutoOpenCloseView(view: View) {
    }

    open fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
    }

    /**
     * False by default, so only a subclass that overrides it can report the prepare step as
     * finished.
     */
    open val isVLPrepareFinished: Boolean
        get() = false

    open fun setCustomFlowInfo(info: JSONObject?) {
    }

    open fun getExtra(key: String): Any? {
        return null
    }

    open fun vlEventPost(eventId: String, params: Map<String, Any?>) {
    }

    open fun setRewardFreeTime(freeTime: Int) {
    }

    /**
     * Defaults to true, so adapters that don't override it count as valid; isExpired is a
     * separate, time-based check.
     */
    open fun isAdValid(): Boolean {
        return true
    }

    open fun setCustomReqNextView(view: View?) {
    }

    open fun allowShowOpenVip(allow: Boolean) {
    }

    open fun showAutoOpenCloseButton(show: Boolean) {
    }

    open fun setAudioContext(audioContext: AudioContext) {
    }

    open fun showRewardToast() {
    }

    /**
     * Does nothing unless overridden, unlike showAd, which every subclass must implement.
     */
    open fun showAdV2(context: Context, params: RewardVideoAdParams?) {
    }

    /**
     * rewardTime and rewardLeftTime stay 0 for an adapter that does not track reward timing.
     */
    open val rewardTime: Int
        get() = 0

    open val rewardLeftTime: Int
        get() = 0

    abstract fun allowBackPress(allow: Boolean)

    abstract fun getECPMLevel(): String?

    abstract fun hasShown(): Boolean

    /**
     * Must be in seconds since the epoch, because isExpired compares it with the current time
     * divided down to seconds.
     */
    abstract fun getExpireTimestamp(): Long

    /**
     * Integer division drops the milliseconds, and the comparison is strict. With the clock at
     * 5,000,900 ms the current second is 5000, so an expiry of 5000 is not expired yet while 4999
     * is.
     */
    open fun isExpired(): Boolean {
        return System.currentTimeMillis() / 1000 > getExpireTimestamp()
    }

    abstract fun getEPCM(): Int
}
