/*
 * Wraps one reward video controller, built from the constructor's context and slot id, and exposes
 * its load, show, cache, playback and UI-customization calls. Nearly every method passes its
 * arguments straight to that controller and returns its result, so the ad's state and behaviour
 * live there. The caller's listener is wrapped with the slot id, then in an adapter, before it is
 * installed, both at construction and when it is replaced. A few methods add logic of their own:
 * validity combines two controller checks, free time is divided before forwarding, load params get
 * an extra flag, and null flow info is dropped.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.TMEAds
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward7.RewardAdListenerAdapter
import com.norratra.ad.reward7.RewardVideoControllerFactory
import com.norratra.ad.rewardlistener.RewardListenerWrapper
import com.norratra.ad.keep.KeepAnnotation
import org.json.JSONObject

/**
 * 激励视频广告
 */
@KeepAnnotation
class TMERewardVideoAD @JvmOverloads constructor(
    context: Context,
    val slotId: String,
    val listener: RewardADListener
) : TMERewardVideoAdAsset {

    /**
     * Created once per instance from the constructor's context and slotId. Apart from slotId and
     * the original listener, this class holds no state of its own.
     */
    private val mCtrl: RewardVideoController = RewardVideoControllerFactory.create(context, slotId)

    init {
        TMEAds.isInitialized()
        // Installing the wrapped listener in init means it is already in place before any method,
        // including loadAD, can be called.
        mCtrl.setAdListener(RewardAdListenerAdapter(RewardListenerWrapper(listener, slotId)))
    }

    /**
     * The value comes straight from the controller; this class keeps no copy of the load
     * parameters.
     */
    fun getLoadAdParamsValue(key: String): Any? {
        return mCtrl.getLoadAdParamsValue(key)
    }

    /**
     * 加载广告
     */
    fun loadAD() {
        // The log line carries the slot id, so each load attempt can be matched to its slot.
        CoreLog.i("CoreLogger", "[RewardAd]Request-${slotId}-Start")
        mCtrl.loadAD()
    }

    fun canShowWithoutLoadFirst(): Boolean {
        return mCtrl.canShowWithoutLoadFirst()
    }

    /**
     * True only when the controller reports the ad valid and not expired; an ad that is valid but
     * expired gives false.
     */
    fun isAdValid(): Boolean {
        return mCtrl.isAdValid() && !mCtrl.isAdExpired()
    }

    fun setRewardPass(rewardPass: String?) {
        mCtrl.setRewardPass(rewardPass)
    }

    fun setRewardPassExt(rewardPass: String?) {
        mCtrl.setRewardPassExt(rewardPass)
    }

    /**
     * 与传入的listener 相同
     */
    override fun setRewardAdListener(listener: RewardADListener) {
        // Builds the same wrapper chain as init around the new listener. The listener property
        // still names the constructor's listener afterwards.
        mCtrl.setAdListener(RewardAdListenerAdapter(RewardListenerWrapper(listener, slotId)))
    }

    fun isVLPrepareFinished(): Boolean {
        return mCtrl.isVLPrepareFinished()
    }


    /**
     * eventId and params are forwarded unchanged.
     */
    fun vlEventPost(eventId: String, params: Map<String, Any>) {
        mCtrl.vlEventPost(eventId, params)
    }

    /**
     * 点击关闭时的提示信息
     * dialogText：对话框提示文字
     * confirmButtonText： 继续观看按钮文字
     * cancelButtonText： 取消按钮文字
     */
    fun setCloseDialogTips(
        dialogText: String,
        confirmButtonText: String,
        cancelButtonText: String,
        closeTipUnmetText: String = ""
    ) {
        mCtrl.setCloseDialogTips(dialogText, confirmButtonText, cancelButtonText, closeTipUnmetText)
    }

    /**
     * 设置 关闭提示 字体颜色
     * dialogTextColor：提示文字字体颜色
     * confirmButtonTextColor： 继续观看按钮文字颜色
     * cancelButtonTextColor： 取消按钮文字颜色
     */
    fun setCloseDialogTipsColor(
        dialogTextColor: String,
        confirmButtonTextColor: String,
        cancelButtonTextColor: String
    ) {
        mCtrl.setCloseDialogTipsColor(dialogTextColor, confirmButtonTextColor, cancelButtonTextColor)
    }

    /**
     * 自定义关闭广告弹窗及按钮等的颜色
     *
     * @param buttonBgColor 按钮背景颜色
     */
    fun setSwitchCloseDialogTipsColor(buttonBgColor: String) {
        mCtrl.setSwitchCloseDialogTipsColor(buttonBgColor)
    }

    fun setLoadAdParams(params: LoadAdParams) {
        // Sets key_from_reward_ad to true in params.params before handing params on, overriding
        // any false value the caller put there, so the controller always receives the flag.
        params.params.putBoolean("key_from_reward_ad", true)
        mCtrl.setLoadAdParams(params)
    }

    /**
     * 自定义关闭广告弹窗的按钮
     */
    fun setCloseDialog(dialog: View) {
        mCtrl.setCloseDialog(dialog)
    }

    fun showRewardToast() {
        mCtrl.showRewardToast()
    }

    fun setOneMoreAdTips(oneMoreAdTips: String?) {
        mCtrl.setOneMoreAdTips(oneMoreAdTips)
    }

    /**
     * 设置上报透传参数
     * @param reportExtra HashMap
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        mCtrl.setReportPassThroughMap(reportExtra)
    }

    /**
     * 设置音频上下文
     *
     * @param audioContext AudioContext
     */

    fun setAudioContext(audioContext: AudioContext) {
        mCtrl.setAudioContext(audioContext)
    }

    /**
     * 设置总免费观看时间
     */
    fun setRewardFreeTime(freeTime: Int) {
        // Negative values are ignored. Other values are divided by 60 with integer division before
        // forwarding, so 150 becomes 2 and 59 becomes 0.
        if (freeTime >= 0) {
            mCtrl.setRewardFreeTime(freeTime / 60)
        }
    }

    /**
     * 设置需要的激励类型
     */
    fun needGetRewardType(type: Int) {
        mCtrl.needGetRewardType(type)
    }

    /**
     * 设置自定义流量信息，传 null 时不处理
     */

    fun setCustomFlowInfo(info: JSONObject?) {
        info?.let {
            mCtrl.setCustomFlowInfo(it)
        }
    }

    fun setAutoClose(autoClose: Boolean) {
        mCtrl.setAutoClose(autoClose)
    }

    fun showAutoOpenCloseButton(show: Boolean) {
        mCtrl.showAutoOpenCloseButton(show)
    }

    fun setLeftTopTips(
        unmetTipsText: CharSequence,
        hasDoneTipsText: CharSequence,
        lessThanRewardTimeText: CharSequence
    ) {
        mCtrl.setLeftTopTips(unmetTipsText, hasDoneTipsText, lessThanRewardTimeText)
    }

    fun setRewardADCloseDialogTips(
        videoDialogText: String,
        videoConfirmButtonText: String,
        videoCancelButtonText: String,
        pageDialogText: String,
        pageConfirmButtonText: String,
        pageCancelButtonText: String
    ) {
        mCtrl.setRewardADCloseDialogTips(
            videoDialogText,
            videoConfirmButtonText,
            videoCancelButtonText,
            pageDialogText,
            pageConfirmButtonText,
            pageCancelButtonText
        )
    }

    fun setRewardADTopTips(
        videoUnmetTipsText: String,
        videoHasDoneTipsText: String,
        pageUnmetTipsText: String,
        pageHasDoneTipsText: String
    ) {
        mCtrl.setRewardADTopTips(videoUnmetTipsText, videoHasDoneTipsText, pageUnmetTipsText, pageHasDoneTipsText)
    }

    fun setRewardADTopTipsV2(
        videoShorterThanRewardTipsText: String?,
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?
    ) {
        mCtrl.setRewardADTopTipsV2(
            videoShorterThanRewardTipsText,
            videoUnmetTipsText,
            videoHasDoneTipsText
        )
    }

    fun setTransparentTheme(transparentTheme: Boolean) {
        mCtrl.setTransparentTheme(transparentTheme)
    }

    fun setAccountBalance(balance: Long) {
        mCtrl.setAccountBalance(balance)
    }

    fun allowShowOpenVip(allow: Boolean) {
        mCtrl.allowShowOpenVip(allow)
    }

    fun allowBackPress(allow: Boolean) {
        mCtrl.allowBackPress(allow)
    }

    /**
     * A null callback is passed through as is; nothing is checked here.
     */
    fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        mCtrl.setCloseAction(closeClick)
    }

    fun hasShown(): Boolean {
        return mCtrl.hasShown()
    }

    /**
     * Each read asks the controller again; no value is cached in this class.
     */
    val rewardLeftTime: Int
        get() = mCtrl.getRewardLeftTime()

    fun setCustomGradientRewardInfo(gradientInfo: String?) {
        mCtrl.setCustomGradientRewardInfo(gradientInfo)
    }

    fun setVideoVolumeOn(isVolumeOn: Boolean) {
        mCtrl.setVideoVolumeOn(isVolumeOn)
    }

    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
        mCtrl.setCustomFloatPlayerView(view, layoutParams)
    }

    fun setCustomAutoOpenCloseView(view: View) {
        mCtrl.setCustomAutoOpenCloseView(view)
    }

    /**
     * Read from the controller on every access and may be null.
     */
    val localPreloadedCover: String?
        get() = mCtrl.getLocalPreloadedCover()

    fun setCustomExtraRewardInfo(extraInfo: String?) {
        mCtrl.setCustomExtraRewardInfo(extraInfo)
    }

    fun setChannelType(channelType: String?) {
        mCtrl.setChannelType(channelType)
    }

    val rewardTime: Int
        get() = mCtrl.getRewardTime()

    fun hasCacheAd(): Boolean {
        return mCtrl.hasCacheAd()
    }

    /**
     * The three cache calls are plain forwards, and any ordering between them is left to the
     * controller.
     */
    fun removeCacheAd() {
        mCtrl.removeCacheAd()
    }

    fun cacheCurrentAd() {
        mCtrl.cacheCurrentAd()
    }

    /**
     * pauseAd and resumeAd are forwarded as a pair and keep no pause state here.
     */
    fun pauseAd() {
        mCtrl.pauseAd()
    }

    fun resumeAd() {
        mCtrl.resumeAd()
    }

    val sourceIdsConfig: String?
        get() = mCtrl.getSourceIdsConfig()

    /**
     * Reads the controller's getSourceIdsConfigMd5Code, which sits alongside sourceIdsConfig.
     */
    val sourceIdsConfigMd5: String?
        get() = mCtrl.getSourceIdsConfigMd5Code()

    /**
     * Implements TMERewardVideoAdAsset by forwarding, and WebRewardADListener.reportAdEvent can
     * reach this through rewardVideoAd.
     */
    override fun reportEvent(madReportEvent: MadReportEvent) {
        mCtrl.reportEvent(madReportEvent)
    }

    override fun getExtra(key: String): Any? {
        return mCtrl.getExtra(key)
    }

    override fun getCustomParams(): String? {
        return mCtrl.getCustomParams()
    }

    override fun getVerifyContent(): String {
        return mCtrl.getVerifyContent()
    }

    override fun closeAD() {
        mCtrl.closeAD()
    }

    /**
     * Uses the context passed to this call, not the one given at construction, which went only to
     * the controller factory.
     */
    override fun showAD(context: Context) {
        mCtrl.showAD(context)
    }

    fun setPlayWithAudioFocus(withFocus: Boolean) {
        mCtrl.setPlayWithAudioFocus(withFocus)
    }

    /**
     * Teardown is delegated entirely to the controller; this class has nothing else to free.
     */
    fun release() {
        mCtrl.release()
    }

    /**
     * viewGroup and bundle are forwarded as given.
     */
    fun bindVLView(viewGroup: ViewGroup, bundle: Bundle) {
        mCtrl.bindVLView(viewGroup, bundle)
    }


}
