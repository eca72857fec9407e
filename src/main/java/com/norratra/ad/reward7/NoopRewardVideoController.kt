/*
 * Stands in for the reward video controller and loads or shows nothing. loadAD and showAD only
 * report a fixed "unavailable" error event to the listener set through setAdListener, so callers
 * still receive a failure callback. Every other member does nothing or returns a fixed value:
 * zero, false, null or an empty string.
 */
package com.norratra.ad.reward7

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.model.AdEvent
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.dispatch.AdEventDispatcher
import com.norratra.ad.error.AdException
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import com.norratra.ad.runtime.ResultCallback
import java.util.HashMap
import org.json.JSONObject

/**
 * RewardVideoControllerImpl is active flag false
 *
 */
internal class NoopRewardVideoController: RewardVideoController{

    /**
     * Reports only if setAdListener has already been called; otherwise the call has no effect, and
     * setting a listener later does not replay the error.
     */
    override fun loadAD() {
        adListener?.let {
            ExecutorUtils.runNow { reportShowError(it) }
        }
    }

    /**
     * Same path as loadAD: showing is answered with the unavailable error event, so the context is
     * never used.
     */
    override fun showAD(context: Context) {
        adListener?.let {
            ExecutorUtils.runNow { reportShowError(it) }
        }
    }

    companion object {
        /**
         * Builds event 10002 from AdException.UNAVAILABLE, adding its code and message as extras
         * paired with the keys errCode and errMsg, and hands it to AdEventDispatcher with the
         * stored callback. ExecutorUtils.runNow runs it from both load and show.
         */
        private fun reportShowError(it: ResultCallback) {
            val error = AdException.UNAVAILABLE
            AdEventDispatcher.dispatch(
                AdEvent.Builder(10002)
                    .putExtra(error.code, "errCode")
                    .putExtra(error.msg, "errMsg"), it)

        }
    }

    /**
     * Null until setAdListener is called. The only state this class keeps, and read only by loadAD
     * and showAD.
     */
    private var adListener: ResultCallback? = null

    override fun release() {

    }

    override fun closeAD() {
    }

    override fun setAdListener(listener: ResultCallback) {
        adListener = listener
    }

    /**
     * No ad is ever loaded here, so the reported price is always 0.
     */
    override fun getECPM(): Int = 0

    override fun needGetRewardType(source: Int) {
    }

    override fun getExtra(key: String): Any? {
        return null
    }

    override fun getLoadAdParamsValue(key: String): Any? {
        return null
    }

    override fun setLoadAdParams(adParameter: LoadAdParams) {
    }

    override fun removeCacheAd() {

    }

    override fun setAccountBalance(balance: Long) {
    }

    /**
     * Together with hasShown and canShowWithoutLoadFirst, this always reports no cached or shown
     * ad, so callers that check first never try to show.
     */
    override fun hasCacheAd(): Boolean = false

    override fun hasShown(): Boolean = false

    override fun canShowWithoutLoadFirst(): Boolean = false

    override fun cacheCurrentAd() {

    }

    override fun setReportPassThroughMap(extra: HashMap<String, Any>) {
    }

    override fun setChannelType(type: String?) {
    }

    override fun reportEvent(event: MadReportEvent) {
    }

    override fun getLocalPreloadedCover(): String? = null

    override fun getRewardTime(): Int = 0

    override fun pauseAd() {
    }

    override fun resumeAd() {
    }

    override fun setAudioContext(audioContext: AudioContext) {
    }

    override fun setCustomFlowInfo(flowInfo: JSONObject?) {

    }

    override fun setPlayWithAudioFocus(audioFocus: Boolean) {
    }

    override fun allowBackPress(supported: Boolean) {
    }

    /**
     * Returns true and isAdExpired returns false even though nothing is cached. Callers should use
     * hasCacheAd to decide whether there is anything to show.
     */
    override fun isAdValid(): Boolean = true

    override fun isAdExpired(): Boolean = false

    override fun setCustomReqNextView(customView: View?) {

    }

    override fun allowShowOpenVip(support: Boolean) {

    }

    override fun showRewardToast() {
    }

    override fun setCustomExtraRewardInfo(info: String?) {

    }

    override fun setCustomGradientRewardInfo(info: String?) {

    }

    override fun setRewardADTopTips(title: String?, reward: String?, leaveText: String?, text: String?) {
    }

    override fun setRewardADTopTipsV2(title: String?, leaveText: String?, cancelText: String?) {
    }

    override fun setLeftTopTips(start: CharSequence?, middle: CharSequence?, end: CharSequence?) {
    }

    override fun getSourceIdsConfig(): String? = null

    override fun getSourceIdsConfigMd5Code(): String? = null

    /**
     * Returns an empty string rather than null, unlike the other nullable getters here.
     */
    override fun getECPMLevel(): String? = ""

    override fun getVerifyContent(): String = ""

    override fun setCloseDialog(view: View?) {
    }

    override fun setTransparentTheme(needTransparent: Boolean) {
    }

    override fun bindVLView(adContainer: ViewGroup, extraInfo: Bundle) {
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any?>) {
    }

    override fun isVLPrepareFinished(): Boolean = false

    override fun getCustomParams(): String? = null

    /**
     * Zero is the only expiry value this controller reports.
     */
    override fun getExpireTimestamp(): Long = 0

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
    }

    override fun setCustomAutoOpenCloseView(view: View) {
    }

    override fun setCustomFloatPlayerView(customView: View, layoutParams: ViewGroup.LayoutParams) {
    }

    override fun setCloseDialogTips(title: String?, content: String?, closeRewardAdText: String?, closeAdText: String?) {
    }

    override fun setCloseDialogTipsColor(titleColor: String?, contentColor: String?, closeAdTextColor: String?) {
    }

    override fun setSwitchCloseDialogTipsColor(closeAdBgColor: String) {

    }

    override fun setCloseAction(callback: ValueCallback<Boolean>?) {
    }

    override fun setRewardADCloseDialogTips(title: String?, content: String?, leftBtnText: String?, rightBtnText: String?, leftBtnTextColor: String?, rightBtnTextColor: String?) {
    }

    override fun showAutoOpenCloseButton(needShow: Boolean) {
    }

    override fun setOneMoreAdTips(info: String?) {
    }

    override fun setAutoClose(isAutoClose: Boolean) {
    }

    override fun setRewardFreeTime(seconds: Int) {
    }

    /**
     * Empty network name and, below, zero remaining reward time, consistent with no ad ever
     * loading.
     */
    override fun getAdNetWorkName(): String = ""

    override fun getRewardLeftTime(): Int = 0

    override fun setRewardPass(rewardPass: String?) {

    }

    override fun setRewardPassExt(rewardPassExt: String?) {

    }
}
