/*
 * Adapts an internal BaseNativeAdAsset to the public TMENativeAdAsset interface, so callers
 * outside the SDK work with this wrapper while all ad state stays in origin. Most members hand
 * their arguments straight to origin and return its result unchanged. The exceptions are where
 * caller objects cross into origin. Several listeners and callbacks are first wrapped in
 * dispatcher or proxy types. Boolean image-preload results come back through runIfNeeded.
 * bindViews prepares the container before binding, and the one-argument onEvent clears the played
 * time in origin's params after a skip. The wrapper keeps no state of its own besides origin.
 */
package com.norratra.ad.nativead

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.dispatcher.DownloadListenerDispatcher
import com.norratra.ad.dispatcher.ExtCallBackDispatcher
import com.norratra.ad.dispatcher.VideoPreloadListenerDispatcher
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMEAudioAdVolume
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.nativecard.NativeAdCardDelegate
import com.norratra.ad.listenerproxy.NativeAdInteractiveListenerProxy
import com.norratra.ad.listenerproxy.TMENativeAdTemplateListenerProxy
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import org.json.JSONObject

/**
 * 原生广告-NativeAdAsset代理
 * @param origin 代理的NativeAdAsset
 */
class NativeAdAssetWrapper(val origin: BaseNativeAdAsset) : TMENativeAdAsset {
    /**
     * Binds the ad to a template inside the given container; only the listener is changed on the
     * way to origin.
     */
    override fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener?
    ) {
        // Origin receives a TMENativeAdTemplateListenerProxy built around the caller's listener
        // even when that listener is null, so origin always gets a proxy object; the container and
        // params pass through untouched.
        origin.bindTemplate(
            container, templateAdParams,
            TMENativeAdTemplateListenerProxy(listener)
        )
    }

    /**
     * Origin gets a VideoPreloadListenerDispatcher wrapping the caller's listener, never the
     * listener itself; the four-argument overload does the same, so both preload paths deliver
     * callbacks the same way.
     */
    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        origin.preloadVideo(VideoPreloadListenerDispatcher(listener))
    }

    /**
     * A null view is forwarded as well; what null means is decided by origin.
     */
    override fun setCustomLoadingView(view: LoadingView?) {
        origin.setCustomLoadingView(view)
    }

    override fun getCustomParamsAdType(): Int {
        return origin.getCustomParamsAdType()
    }

    override fun getAudioAdUrl(): String? {
        return origin.getAudioAdUrl()
    }

    override fun getAudioAdAlbumUrl(): String? {
        return origin.getAudioAdAlbumUrl()
    }

    override fun getAudioAdSinger(): String? {
        return origin.getAudioAdSinger()
    }

    override fun getAudioAdType(): Int {
        return origin.getAudioAdType()
    }

    override fun getAudioAdSongId(): String? {
        return origin.getAudioAdSongId()
    }

    override fun getAudioAdSingerId(): String? {
        return origin.getAudioAdSingerId()
    }

    override fun getForecastTxt(): String? {
        return origin.getForecastTxt()
    }

    override fun getForecastBtnTxt(): String? {
        return origin.getForecastBtnTxt()
    }

    /**
     * The nullable duration from origin is returned as is, so callers must handle null.
     */
    override fun getForecastDuration(): Int? {
        return origin.getForecastDuration()
    }

    override fun getFinishedRewardText(): String? {
        return origin.getFinishedRewardText()
    }

    override fun getUnfinishedRewardText(): String? {
        return origin.getUnfinishedRewardText()
    }

    override fun getFinishedRewardToast(): String? {
        return origin.getFinishedRewardToast()
    }

    override fun getServerSeq(): String {
        return origin.getServerSeq()
    }

    override fun getFreezeImage(): TMEImage? {
        return origin.getFreezeImage()
    }

    override fun getExtra(key: String): Any? {
        return origin.getExtra(key)
    }

    override fun getAdInterval(): Int {
        return origin.getAdInterval()
    }

    override fun getVideoPlaySeq(): String {
        return origin.getVideoPlaySeq()
    }

    override fun getDownloadProgress(): Int {
        return origin.getDownloadProgress()
    }

    override fun getDownloadStatus(): Int {
        return origin.getDownloadStatus()
    }

    override fun getAudioContext(): AudioContext? {
        return origin.getAudioContext()
    }

    override fun setFeedIndex(index: Int) {
        origin.setFeedIndex(index)
    }

    override fun getStartPlayTime(): Int {
        return origin.getStartPlayTime()
    }

    override fun getAudioAdVolume(): TMEAudioAdVolume {
        return origin.getAudioAdVolume()
    }

    override fun isShowAdMark(): Boolean {
        return origin.isShowAdMark()
    }

    override fun getSubAdList(): Array<Long>? {
        return origin.getSubAdList()
    }

    override fun isVipEarningModeAd(): Boolean {
        return origin.isVipEarningModeAd()
    }

    override fun getAdLogoText(): String? {
        return origin.getAdLogoText()
    }

    override fun getAdNetworkType(): String {
        return origin.getAdNetworkType()
    }

    override fun getImageTxtClickRewardTime(): Int {
        return origin.getImageTxtClickRewardTime()
    }

    override fun isAppAd(): Boolean {
        return origin.isAppAd()
    }

    override fun getDescription(): String {
        return origin.getDescription()
    }

    override fun getActionButtonColor(): String? {
        return origin.getActionButtonColor()
    }

    override fun isLowThresholdAd(): Boolean {
        return origin.isLowThresholdAd()
    }

    override fun getButtonImage(): TMEImage? {
        return origin.getButtonImage()
    }

    override fun getSongMinLeftShowAdTime(): Int {
        return origin.getSongMinLeftShowAdTime()
    }

    override fun getImageList(): List<TMEImage> {
        return origin.getImageList()
    }

    override fun getAdHeight(): Int {
        return origin.getAdHeight()
    }

    override fun getAdWidth(): Int {
        return origin.getAdWidth()
    }

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) {
        origin.setCloseDialogText(title, desc, confirmBtnText, cancelBtnText)
    }

    /**
     * Cache sizes are forwarded unchanged, nulls included, so any defaulting for absent sizes
     * happens in origin; only the listener is wrapped, with a new dispatcher per call.
     */
    override fun preloadVideo(listener: TMEVideoPreloadListener, cacheSize: Int?, firstCacheSize: Long?, finalCacheSize: Long?) {
        origin.preloadVideo(VideoPreloadListenerDispatcher(listener), cacheSize, firstCacheSize, finalCacheSize)
    }

    /**
     * Unlike preloadVideo, the video listener is handed to origin without a dispatcher, and the
     * same holds for the three-argument overload with TMEMediaOption.
     */
    override fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener) {
        origin.bindMediaView(mediaContainer, listener)
    }

    override fun getADType(): NativeAdType {
        return origin.getADType()
    }

    override fun getSource(): String {
        return origin.getSource()
    }

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? {
        return origin.getTimelineComponentInfo()
    }

    override fun setMediaMute(mute: Boolean) {
        origin.setMediaMute(mute)
    }

    override fun getRewardTime(): Int {
        return origin.getRewardTime()
    }

    override fun setClickArea(enabled: Boolean) {
        origin.setClickArea(enabled)
    }

    override fun getAudioAdSongName(): String? {
        return origin.getAudioAdSongName()
    }

    override fun isInteractiveAd(): Boolean {
        return origin.isInteractiveAd()
    }

    override fun getImageAdDisplayTime(): Int {
        return origin.getImageAdDisplayTime()
    }

    override fun getCoverColor(): String? {
        return origin.getCoverColor()
    }

    override fun getAppCommentNum(): Int {
        return origin.getAppCommentNum()
    }

    override fun getTitle(): String {
        return origin.getTitle()
    }

    override fun canShowEndcard(): Boolean {
        return origin.canShowEndcard()
    }

    override fun getPosId(): String? {
        return origin.getPosId()
    }

    override fun checkExpoLimit(): Boolean {
        return origin.checkExpoLimit()
    }

    override fun isTemplateAd(): Boolean {
        return origin.isTemplateAd()
    }

    override fun getSubPosId(): String? {
        return origin.getSubPosId()
    }

    override fun isEndcardShowing(): Boolean {
        return origin.isEndcardShowing()
    }

    override fun pauseVideo() {
        origin.pauseVideo()
    }

    override fun enableClose(): Boolean {
        return origin.enableClose()
    }

    override fun isFreeMode(): Boolean {
        return origin.isFreeMode()
    }

    /**
     * urlList may be null and reaches origin as is. The Boolean that origin reports goes to the
     * caller's ValueCallback through postCallback, not by calling onReceiveValue directly inside
     * origin's lambda.
     */
    override fun preloadImageFromUrl(urlList: List<String>?, listener: ValueCallback<Boolean>) {
        origin.preloadImageFromUrl(urlList) {
            listener.postCallback(it)
        }
    }

    override fun setCommonAction(action: String, args: Any?) {
        origin.setCommonAction(action, args)
    }

    override fun canShowMidcard(): Boolean {
        return origin.canShowMidcard()
    }

    /**
     * The two-argument form only forwards. The played_time reset after a skip happens solely in
     * the one-argument overload below, so an "ad_skip" sent through this form leaves the played
     * time in origin's params as it was.
     */
    override fun onEvent(event: String, params: Map<String, Any>?) {
        origin.onEvent(event, params)
    }

    /**
     * Forwards with null params, so this behaves like onEvent(event, null) plus one extra step;
     * only the exact string "ad_skip" triggers it, and every other event leaves params untouched.
     */
    override fun onEvent(event: String) {
        // The event is forwarded before the reset, so origin handles the skip while the previous
        // "played_time" is still in the asset params.
        origin.onEvent(event, null)
        // 跳过广告时重置已播放时长
        if (event == "ad_skip") {
            // Writes a Long zero into origin's params map. For example, if played_time held 15000,
            // origin sees 15000 while handling the skip, and any later reader of the map sees 0.
            origin.params.map["played_time"] = 0L
        }
    }

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        origin.changeTemplateContainerSize(width, height)
    }

    override fun startVideo() {
        origin.startVideo()
    }

    /**
     * Binds the ad's views to the container with an optional template, layout params and event
     * listener; the listener goes to origin unwrapped.
     */
    override fun bindViews(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        params: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        // The container is adapted with origin, not this wrapper, plus a media view newly created
        // by origin, so the container is set up before origin.bindViews runs. Each call asks
        // origin for another media view.
        container.adapt(origin, origin.createMediaView())
        origin.bindViews(container, template, params, listener)
    }

    override fun resumeVideo() {
        origin.resumeVideo()
    }

    override fun getTemplateWidget(): Any? {
        return origin.getTemplateWidget()
    }

    override fun isPreloadVideoCached(): Boolean {
        return origin.isPreloadVideoCached()
    }

    override fun getRewardTitle(): String {
        return origin.getRewardTitle()
    }

    override fun isTimeValid(): Boolean {
        return origin.isTimeValid()
    }

    override fun getVerifyContent(): String? {
        return origin.getVerifyContent()
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        return origin.getVideoLastFrameBitmap()
    }

    override fun getAppScore(): Int {
        return origin.getAppScore()
    }

    override fun showSmallBanner(): Boolean {
        return origin.showSmallBanner()
    }

    override fun getModuleTitle(): String? {
        return origin.getModuleTitle()
    }

    override fun getInteractiveInfo(): Map<String, Any>? {
        return origin.getInteractiveInfo()
    }

    override fun getInteractiveType(): NativeAdInteractiveType {
        return origin.getInteractiveType()
    }

    override fun getPodcastAdTag(): TMETagMsg? {
        return origin.getPodcastAdTag()
    }

    override fun buildAdCardCardDelegate(): NativeAdCardDelegate? {
        return origin.buildAdCardCardDelegate()
    }

    override fun setLandingPageRewardView(view: View) {
        origin.setLandingPageRewardView(view)
    }

    override fun getVideoClickArea(): Int? {
        return origin.getVideoClickArea()
    }

    override fun pauseMidcardExpose(fromUser: Boolean) {
        origin.pauseMidcardExpose(fromUser)
    }

    override fun getClickArea(): Int {
        return origin.getClickArea()
    }

    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        origin.setReportPassThroughMap(reportExtra)
    }

    override fun getRewardDuration(): Int {
        return origin.getRewardDuration()
    }

    override fun needShowForecast(): Boolean {
        return origin.needShowForecast()
    }

    override fun getDataType(): Int {
        return origin.getDataType()
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        origin.notifyOnScrolled(dx, dy)
    }

    override fun isContractAd(): Boolean {
        return origin.isContractAd()
    }

    override fun getAdId(): String {
        return origin.getAdId()
    }

    override fun getVoiceMuteShow(): Boolean {
        return origin.getVoiceMuteShow()
    }

    /**
     * The event listener reaches origin unwrapped, in contrast to the download, interactive and
     * ext-callback listeners.
     */
    override fun registerAdEventListener(listener: TMENativeAdEventListener) {
        origin.registerAdEventListener(listener)
    }

    override fun callOnClick(action: String) {
        origin.callOnClick(action)
    }

    override fun notifyVisibilityChanged(show: Boolean) {
        origin.notifyVisibilityChanged(show)
    }

    /**
     * Wraps the caller's listener in a DownloadListenerDispatcher. A new dispatcher is built per
     * registration, so registering the same listener twice gives origin two distinct objects.
     */
    override fun registerDownloadListener(listener: TMEDownloadListener) {
        origin.registerDownloadListener(DownloadListenerDispatcher(listener))
    }

    override fun setCustomLandingPageRewardInfo(infoJson: JSONObject) {
        origin.setCustomLandingPageRewardInfo(infoJson)
    }

    override fun stopVideo() {
        origin.stopVideo()
    }

    override fun getAppSize(): Int {
        return origin.getAppSize()
    }

    override fun setFeedClientPosition(position: Int) {
        origin.setFeedClientPosition(position)
    }

    override fun setFeedRankPosition(position: Int) {
        origin.setFeedRankPosition(position)
    }

    override fun setFeedExpPosition(position: Int) {
        origin.setFeedExpPosition(position)
    }

    override fun getIconImage(): TMEImage? {
        return origin.getIconImage()
    }

    override fun setAudioContext(context: AudioContext) {
        origin.setAudioContext(context)
    }

    override fun getAdTag(): String? {
        return origin.getAdTag()
    }

    /**
     * Release is delegated to origin. The wrapper keeps its origin reference afterwards and has
     * nothing of its own to free.
     */
    override fun release() {
        origin.release()
    }

    override fun setCustomCloseDialog(view: View) {
        origin.setCustomCloseDialog(view)
    }

    override fun getRewardText(): String {
        return origin.getRewardText()
    }

    override fun getFirstInsertPosition(): Int {
        return origin.getFirstInsertPosition()
    }

    override fun getLoadAdParamsValue(key: String): Any? {
        return origin.getLoadAdParamsValue(key)
    }

    override fun getButtonText(): String {
        return origin.getButtonText()
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        origin.vlEventPost(eventId, params)
    }

    override fun resumeMidcardExpose(fromUser: Boolean) {
        origin.resumeMidcardExpose(fromUser)
    }

    override fun closeAction(expo: Boolean) {
        origin.closeAction(expo)
    }

    /**
     * Same pattern as the download listener: origin keeps an ExtCallBackDispatcher around the
     * caller's callback, a new one on every call.
     */
    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
        origin.setAdExtCallBack(ExtCallBackDispatcher(extCallBack))
    }

    /**
     * This no-argument image preload returns its result the same way as preloadImageFromUrl,
     * through postCallback.
     */
    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        origin.preloadImage {
            callBack.postCallback(it)
        }
    }

    override fun bindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: TMEVideoListener) {
        origin.bindMediaView(mediaContainer, tmeMediaOption, listener)
    }

    override fun getInteractiveWidget(interactiveType: NativeAdInteractiveType?): NativeAdInteractiveWidget? {
        return origin.getInteractiveWidget(interactiveType)
    }

    /**
     * Origin holds a NativeAdInteractiveListenerProxy, created anew per call, never the caller's
     * listener object itself.
     */
    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        origin.setInteractiveListener(NativeAdInteractiveListenerProxy(interactiveListener))
    }

    override fun setInteractiveParams(params: Map<String, Any>) {
        origin.setInteractiveParams(params)
    }

    override fun getLandingPageUrl(): String? {
        return origin.getLandingPageUrl()
    }

    /**
     * A null LoadAdParams is forwarded as is, and the plugin list comes straight from origin.
     */
    override fun getPluginWidgets(params: LoadAdParams?): List<TMENativeAdPluginInfo> {
        return origin.getPluginWidgets(params)
    }

    override fun buildMadPlayTrackHandler(): MadPlayTrackHandler? {
        return origin.buildMadPlayTrackHandler()
    }

    override fun onMadEvent(madReportEvent: MadReportEvent) {
        origin.onMadEvent(madReportEvent)
    }

    /**
     * Both image preload methods share this helper. It hands the Boolean to onReceiveValue inside
     * runIfNeeded, so the caller's callback runs under whatever conditions runIfNeeded applies
     * rather than directly in origin's callback.
     */
    private fun ValueCallback<Boolean>.postCallback(value: Boolean) {
        runIfNeeded {
            onReceiveValue(value)
        }
    }
}
