/*
 * Controls a reward video ad through one RewardVideoAdapter held by BaseAdController, forwarding
 * almost every setter and getter to it and returning a fallback (false, 0, null, "", "UNKNOWN", or
 * true for expiry) while no adapter exists. Loading starts in loadAD, which may swap slotId for
 * the id from replacePosId before calling doLoadAd. The base-class hooks createAdapter,
 * prepareParams and loadAdapter build the adapter and pass it the shared params. showAD checks the
 * released flag and RewardAdShowingStatus, and may build an adapter without a prior load when the
 * position config allows a local cache. After release, the guarded getters return empty values and
 * showAD reports an error.
 */
package com.norratra.ad.reward7

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.loader2.AdResponse
import com.norratra.ad.loader2.BaseAdController
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.error.AdException
import com.norratra.ad.model.AdEvent
import com.norratra.ad.AdManager
import com.norratra.ad.adapters.RewardVideoAdapterRegistry
import com.norratra.ad.integration.rewardvideo.RewardVideoController
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.player.PlayerMonitor
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import org.json.JSONObject
import java.util.HashMap

/** 激励视频广告控制类 */
class RewardVideoControllerImpl(
        context: Context,
        slotId: String
) : BaseAdController<RewardVideoAdapter>(context, slotId), RewardVideoController {

    /**
     * Volatile so a release on one thread is seen by getters on another. It is set only in release
     * and never reset, and it gates getCustomParams, getSourceIdsConfig,
     * getSourceIdsConfigMd5Code, getVerifyContent, getExtra, isAdValid and showAD.
     */
    @Volatile
    private var released = false

    /**
     * Keeps the slot id passed to the constructor. slotId itself can be replaced in loadAD and
     * canShowWithoutLoadFirst, but this stays fixed and is used for source-id mapping and log
     * tags.
     */
    private val originSlotId: String

    init {
        originSlotId = slotId
        // The playable SDK is initialized here with this slot id only when
        // initPlayableAfterSplashPresent is false; when it is true, construction skips it.
        if (!TmeConfigManager.initPlayableAfterSplashPresent) {
            AmsDeviceUtil.initPlayableSdk(context, slotId)
        }
    }

    override fun getAdType(): String {
        return "reward_video"
    }

    override fun needGetRewardType(rewardType: Int) {
        adapter?.needGetRewardType(rewardType)
    }

    /**
     * Like the other forwarding getters, this falls back to a default when no adapter has been
     * created yet.
     */
    override fun hasShown(): Boolean {
        return adapter?.hasShown() ?: false
    }

    override fun hasCacheAd(): Boolean {
        return adapter?.hasCacheAd() ?: false
    }

    /**
     * Merges into the controller's params, which loadAdapter later hands to the adapter. A call
     * made before loading therefore still reaches the adapter created afterwards.
     */
    override fun setLoadAdParams(params: LoadAdParams) {
        this.params.putAll(params.params)
    }

    override fun getLoadAdParamsValue(key: String): Any? {
        return this.params.get<Any>(key)
    }

    override fun getLocalPreloadedCover(): String? {
        return adapter?.localPreloadedCover
    }

    override fun setCustomReqNextView(nextView: View?) {
        adapter?.setCustomReqNextView(nextView)
    }

    override fun setCloseDialog(view: View?) {
        adapter?.setCloseDialog(view)
    }

    override fun setRewardADCloseDialogTips(continueRewardTips: String?, continueBtnTxt: String?, closeRewardTips: String?, closeBtnTxt: String?, continueRewareDesc: String?, closeRewardDesc: String?) {
        adapter?.setRewardADCloseDialogTips(continueRewardTips, continueBtnTxt, closeRewardTips, closeBtnTxt, continueRewareDesc, closeRewardDesc)
    }

    override fun setPlayWithAudioFocus(isPlayWithFocus: Boolean) {
        adapter?.playWithAudioFocus(isPlayWithFocus)
    }

    override fun showAutoOpenCloseButton(isNeedTransfer: Boolean) {
        adapter?.showAutoOpenCloseButton(isNeedTransfer)
    }

    override fun setCustomGradientRewardInfo(info: String?) {
        adapter?.setCustomGradientRewardInfo(info)
    }

    override fun setRewardADTopTips(rewardTips: String?, rewardAmount: String?, showSkipTipBefore: String?, showSkipTipAfter: String?) {
        adapter?.setRewardADTopTips(rewardTips, rewardAmount, showSkipTipBefore, showSkipTipAfter)
    }

    override fun setAutoClose(autoClose: Boolean) {
        adapter?.setAutoClose(autoClose)
    }

    override fun setCloseAction(closeAction: ValueCallback<Boolean>?) {
        adapter?.setCloseAction(closeAction)
    }

    override fun isVLPrepareFinished(): Boolean {
        return adapter?.isVLPrepareFinished ?: false
    }

    override fun bindVLView(container: ViewGroup, bundle: Bundle) {
        adapter?.bindVLView(container, bundle)
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any?>) {
        adapter?.vlEventPost(eventId, params)
    }

    override fun setVideoVolumeOn(isVideoVolumeOn: Boolean) {
        adapter?.setVideoVolumeOn(isVideoVolumeOn)
    }

    override fun setCloseDialogTips(continueRewardTips: String?, continueBtnTxt: String?, closeRewardBtnTxt: String?, continueRewardDesc: String?) {
        adapter?.setCloseDialogTips(continueRewardTips, continueBtnTxt, closeRewardBtnTxt, continueRewardDesc)
    }

    override fun setAudioContext(audioContext: AudioContext) {
        adapter?.setAudioContext(audioContext)
        // Also stored in params under "audio_context" because the adapter may not exist yet. An
        // adapter created later receives it through loadAdapter.
        params.put(audioContext, "audio_context")
    }

    override fun setChannelType(channelType: String?) {
        adapter?.setChannelType(channelType)
    }

    override fun setOneMoreAdTips(tipsStr: String?) {
        adapter?.setOneMoreAdTips(tipsStr)
    }

    override fun setCloseDialogTipsColor(bgColor: String?, continueBtnTxtColor: String?, closeRewardBtnTxtColor: String?) {
        adapter?.setCloseDialogTipsColor(bgColor, continueBtnTxtColor, closeRewardBtnTxtColor)
    }

    /**
     * Returns null after release even though the adapter reference is still held, because release
     * does not clear it.
     */
    override fun getCustomParams(): String? {
        if (isReleased()) {
            return null
        }
        return adapter?.customParams
    }

    /**
     * Defaults to true when there is no adapter, unlike the other boolean getters, so a missing ad
     * counts as expired.
     */
    override fun isAdExpired(): Boolean {
        return adapter?.isExpired() ?: true
    }

    override fun removeCacheAd() {
        adapter?.removeCacheAd()
    }

    override fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
        adapter?.setSwitchCloseDialogTipsColor(buttonBgColor)
    }

    override fun getExpireTimestamp(): Long {
        return adapter?.getExpireTimestamp() ?: 0
    }

    override fun cacheCurrentAd() {
        adapter?.cacheCurrentAd()
    }

    override fun setRewardPass(jsonOption: String?) {
        adapter?.setRewardPass(jsonOption)
    }

    override fun setCustomExtraRewardInfo(info: String?) {
        adapter?.setCustomExtraRewardInfo(info)
    }

    override fun getRewardTime(): Int {
        return adapter?.rewardTime ?: 0
    }

    override fun setCustomAutoOpenCloseView(view: View) {
        adapter?.setCustomAutoOpenCloseView(view)
    }

    override fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        adapter?.setCustomFloatPlayerView(view, layoutParams)
    }

    override fun setLeftTopTips(leftTopTipsView: CharSequence?, rewardCoinTipsView: CharSequence?, rewardSuccessTips: CharSequence?) {
        adapter?.setLeftTopTips(leftTopTipsView, rewardCoinTipsView, rewardSuccessTips)
    }

    override fun getSourceIdsConfig(): String? {
        if (isReleased()) {
            return null
        }
        return adapter?.sourceIdsConfig
    }

    override fun setTransparentTheme(isTransparentTheme: Boolean) {
        adapter?.setTransparentTheme(isTransparentTheme)
    }

    override fun getSourceIdsConfigMd5Code(): String? {
        if (isReleased()) {
            return null
        }
        return adapter?.sourceIdsConfigMd5Code
    }

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        adapter?.setReportPassThroughMap(reportExtra)
    }

    override fun resumeAd() {
        adapter?.resumeAd()
    }

    override fun closeAD() {
        adapter?.closeAD()
    }

    override fun getRewardLeftTime(): Int {
        return adapter?.rewardLeftTime ?: 0
    }

    override fun setRewardPassExt(rewardPassExt: String?) {
        adapter?.setRewardPassExt(rewardPassExt)
    }

    override fun showRewardToast() {
        adapter?.showRewardToast()
    }

    /**
     * Logs a warning on every call once released, so each guarded getter called after release
     * produces one log line.
     */
    fun isReleased(): Boolean {
        if (released) {
            CoreLog.w("TMERewardVideoAD", "releaseCheck, ad has been released, return")
        }
        return released
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        adapter?.reportEvent(madReportEvent)
    }

    override fun setAccountBalance(accountBalance: Long) {
        adapter?.setAccountBalance(accountBalance)
    }

    override fun allowBackPress(allowBackPress: Boolean) {
        adapter?.allowBackPress(allowBackPress)
    }

    /**
     * After release this returns an empty string rather than null, matching the non-null return
     * type.
     */
    override fun getVerifyContent(): String {
        if (isReleased()) {
            return ""
        }
        return adapter?.verifyContent ?: ""
    }

    override fun allowShowOpenVip(allowShowOpenVip: Boolean) {
        adapter?.allowShowOpenVip(allowShowOpenVip)
    }

    override fun setRewardADTopTipsV2(rewardAmount: String?, showInSkipTime: String?, showInGetRewardTime: String?) {
        adapter?.setRewardADTopTipsV2(rewardAmount, showInSkipTime, showInGetRewardTime)
    }

    override fun setCustomFlowInfo(info: JSONObject?) {
        adapter?.setCustomFlowInfo(info)
    }

    /**
     * Has a side effect: when replacePosId yields a different id, slotId and the "slot_id" param
     * are updated first. It returns true only when a position config exists for that id and its
     * rewardAdLocalCache is true; a missing config gives false.
     */
    override fun canShowWithoutLoadFirst(): Boolean {
        val posId = replacePosId(null)
        if (slotId != posId) {
            slotId = posId
            params.putString("slot_id", posId)
        }
        return PosConfigManager.getPosConfigBean(slotId)?.rewardAdLocalCache == true
    }

    override fun pauseAd() {
        adapter?.pauseAd()
    }

    /**
     * The adapter is released first, then the listener is replaced with a RewardAdListenerAdapter
     * built from null, and only then is the flag set. The adapter field is left as is, which is
     * why getters check the flag.
     */
    override fun release() {
        adapter?.let {
            it.release()
        }
        setAdListener(RewardAdListenerAdapter(null))
        released = true
        PlayerMonitor.checkNeedReport("rewardAdRelease")
    }

    override fun onRequestSuccess(adResponse: AdResponse) {
        CoreLog.d("RewardVideoControllerImpl", "onAdLoadSuccess")
    }

    override fun onRequestFailed(adException: AdException) {

    }

    /**
     * The adapter is chosen by AdManager from the registered reward video adapters for this
     * network entry, using the current params.
     */
    override fun createAdapter(entry: AdNetworkEntry): RewardVideoAdapter? {
        return AdManager.createAdAdapter<RewardVideoAdapter>(context, entry, params, RewardVideoAdapterRegistry.adapters)
    }

    /**
     * Writes into the params passed in, not this.params. Only when custom_param contains
     * "source_id" is "real_pos_id" added, mapped from originSlotId; for example, source_id 7 leads
     * to mapSourceId(originSlotId, "7"). A null mapping result is stored as "".
     */
    override fun prepareParams(params: Params) {
        val customParam = this.params.getMap("custom_param")
        val sourceId = customParam["source_id"]
        sourceId?.let {
            val realPosId = AdSourceMapManager.mapSourceId(originSlotId, "$sourceId")
            params.put("real_pos_id", realPosId ?: "")
        }
    }

    /**
     * Params are set before loadAd so the adapter sees slot_id, audio_context and any values from
     * setLoadAdParams when it starts loading.
     */
    override fun loadAdapter(adapter: RewardVideoAdapter) {
        adapter.setLoadAdParams(params)
        adapter.loadAd()
    }

    override fun onEvent(event: AdEvent) {

    }

    override fun getECPM(): Int {
        return adapter?.getEPCM() ?: 0
    }

    /**
     * Falls back to "" rather than null when there is no adapter.
     */
    override fun getECPMLevel(): String? {
        return adapter?.getECPMLevel() ?: ""
    }

    override fun getExtra(key: String): Any? {
        if (isReleased()) {
            return null
        }
        return adapter?.getExtra(key)
    }

    /**
     * "UNKNOWN" is returned when no adapter exists.
     */
    override fun getAdNetWorkName(): String {
        return adapter?.advertiserName ?: "UNKNOWN"
    }

    override fun setRewardFreeTime(rewardFreeTime: Int) {
        adapter?.setRewardFreeTime(rewardFreeTime)
    }

    override fun isAdValid(): Boolean {
        if (isReleased()) {
            return false
        }
        return adapter?.isAdValid() ?: false
    }

    /**
     * The identity hash in the log tells apart several controller instances for the same slot.
     */
    override fun loadAD() {
        CoreLog.i("RewardVideoControllerImpl", "${System.identityHashCode(this)} loadAd")
        // Same slot replacement as in canShowWithoutLoadFirst, so the load request and params use
        // the replaced id.
        val posId = replacePosId(null)
        if (slotId != posId) {
            slotId = posId
            params.putString("slot_id", posId)
        }
        // the load result is not used here
        val cb = ValueCallback<Boolean> { result ->
            result == true
        }
        doLoadAd(cb)
    }

    /**
     * Checks run in a fixed order: released, already showing, no adapter. The first and last
     * failures both send event 10002 to the listener, with the matching AdException code and
     * message as extras.
     */
    override fun showAD(context: Context) {
        if (isReleased()) {
            LogTypes.REWARD_AD.d(originSlotId, "released")
            adListener?.onResult(
                AdEvent(AdEvent.Builder(10002)
                    .putExtra(AdException.AD_OBJECT_RELEASED.code, "errCode")
                    .putExtra(AdException.AD_OBJECT_RELEASED.msg, "errMsg")))
            return
        }

        // The check is on RewardAdShowingStatus, not on this controller. When it reports a showing
        // ad, the call only logs and reports "repeated_show", and the listener gets no event.
        if (RewardAdShowingStatus.isRewardAdShowing()) {
            CoreLog.i("RewardVideoControllerImpl", "repeated show ad")
            LogTypes.REWARD_AD.d(originSlotId, "repeated show ad")

            AttaReportManager.report(AttaReport("repeated_show"))
            return
        }

        if (adapter == null) { // 开关为开启时，可以不调用load而直接调用show
            val canShowWithoutLoadFirst = canShowWithoutLoadFirst()
            CoreLog.i("RewardVideoControllerImpl", "canShowWithoutLoadFirst:$canShowWithoutLoadFirst")
            if (canShowWithoutLoadFirst) {
                // The adapter built here gets the controller's current listener directly, since it
                // did not come through loadAD.
                adapter = loadAdAdapter()
                adapter?.setAdListener(this.adListener)
            }
        }

        // Reached with a null adapter when nothing was loaded and the config does not allow a
        // local cache, or when loadAdAdapter returned null. In that case the listener receives
        // NO_AD_ADAPTER.
        adapter?.triggerShowAd(context)
                ?: run {
                    LogTypes.REWARD_AD.d(originSlotId, "no ad adapter")
                    adListener?.onResult(
                            AdEvent(AdEvent.Builder(10002)
                                    .putExtra(AdException.NO_AD_ADAPTER.code, "errCode")
                                    .putExtra(AdException.NO_AD_ADAPTER.msg, "errMsg")))
                }
    }
}
