package com.norratra.ad.logging

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.click.TMEAdClickListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.dispatcher.VideoListenerDispatcher
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMEAudioAdVolume
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.loader.AdImage
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.nativead2.NativeAdAsset2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativead2.BaseNativeAdAsset as MadAsset
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo

/**
 * Shows a MAD native ad (a nativead2 asset) through the SDK's public native asset: every question
 * goes to the MAD asset, and the host's listeners reach it through one NativeAdEventDispatcher.
 */
class MarsNativeAdAssetAdapter(params: Params, entry: AdNetworkEntry, val asset: NativeAdAsset2) :
    BaseNativeAdAsset(entry, params) {

    /** The dispatcher the MAD asset reports to; the host's listeners are set on it. */
    val listenerAdapter = NativeAdEventDispatcher(params, entry, asset)

    init {
        asset.setTrackInfo(listenerAdapter)
    }

    private fun AdImage.toTMEImage() = TMEImage(width, height, imgUrl)

    override fun createMediaView(): (Context) -> ViewGroup = { FrameLayout(it.applicationContext) }

    override fun bindMediaViewImpl(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        dispatcher: VideoListenerDispatcher
    ) {
        listenerAdapter.videoListener = dispatcher
        asset.bindMediaView(mediaContainer, tmeMediaOption, listenerAdapter)
    }

    override fun bindViewsImpl(
        container: TMENativeAdContainer,
        template: TMENativeAdTemplate?,
        params: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    ) {
        listenerAdapter.adEventListener = listener
        // A tap on the template's widgets (action buttons, cards ...) reaches the MAD asset.
        template?.setWidgetClickListener(object : TMENativeAdTemplate.WidgetClickListener {
            override fun onWidgetClick(view: View, clickType: String) {
                madAsset?.onWidgetClick(view, clickType)
            }
        })
        val adContainer = container.getNativeAdContainer(this) ?: container
        asset.bindView(
            adContainer,
            template?.clickViewList(),
            template?.creativeViewList(),
            TMEAdClickListener { view: View -> CoreLog.d("MarsNativeAdAssetAdapter", "click ${asset.getAdId()} on $view") }
        )
    }

    /** A template ad (gallery, panorama ...) draws itself into the container. */
    override fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener?
    ) {
        listener?.let { listenerAdapter.adEventListener = it }
        asset.bindTemplateView(
            container,
            templateAdParams,
            TMEAdClickListener { view: View -> CoreLog.d("MarsNativeAdAssetAdapter", "click ${asset.getAdId()} on $view") },
            listenerAdapter
        )
    }

    override fun isTemplateAd(): Boolean = asset.isTemplateAd()

    override fun preloadImage(callBack: ValueCallback<Boolean>) = asset.preloadImage(callBack)

    override fun isTimeValid(): Boolean = asset.isTimeValid()

    override fun getExtra(key: String): Any? = asset.getExtra(key)

    override fun getAdNetworkType(): String = entry.advertiser

    override fun getAdId(): String = asset.getAdId()

    override fun getAdWidth(): Int = asset.getAdWidth()

    override fun getAdHeight(): Int = asset.getAdHeight()

    override fun getTitle(): String = asset.getTitle()

    override fun getDescription(): String = asset.getDescription()

    override fun getButtonText(): String = asset.getButtonText()

    override fun getIconImage(): TMEImage? = asset.getIconImage()?.toTMEImage()

    override fun getImageList(): List<TMEImage> = asset.getImageList().filterIsInstance<AdImage>().map { it.toTMEImage() }

    override fun getButtonImage(): TMEImage? = asset.getButtonImage()?.toTMEImage()

    override fun getADType(): NativeAdType = asset.getADType()

    override fun getAudioAdUrl(): String? = asset.getAdInfo().ui?.audioUrl

    override fun getAudioAdSinger(): String? = null

    override fun getAudioAdSongName(): String? = null

    override fun getAudioAdSongId(): String? = asset.getAdInfo().ui?.songId

    override fun getAudioAdType(): Int = 0

    override fun getAudioAdVolume(): TMEAudioAdVolume = TMEAudioAdVolume()

    override fun getAudioAdAlbumUrl(): String? = null

    override fun getCoverColor(): String? = asset.getCoverColor()

    override fun getStartPlayTime(): Int = asset.getStartPlayTime()

    override fun getDownloadProgress(): Int = listenerAdapter.downloadProgress

    override fun getDownloadStatus(): Int = listenerAdapter.downloadStatus

    override fun closeAction(flag: Boolean) = asset.closeAction(flag)

    override fun release() = asset.release()

    override fun getImageTxtClickRewardTime(): Int = asset.getImageTxtClickRewardTime()

    override fun getRewardText(): String = asset.getRewardText()

    override fun getRewardTitle(): String = asset.getRewardTitle()

    override fun getRewardTime(): Int = asset.getRewardTime()

    override fun setMediaMute(mute: Boolean) = asset.setMediaMute(mute)

    private val madAsset: MadAsset?
        get() = asset as? MadAsset

    override fun startVideo() {
        madAsset?.startVideo()
    }

    override fun pauseVideo() {
        madAsset?.pauseVideo()
    }

    override fun resumeVideo() {
        madAsset?.resumeVideo()
    }

    override fun stopVideo() {
        madAsset?.stopVideo()
    }

    override fun getAppScore(): Int = 0

    override fun getAppSize(): Int = 0

    override fun getAppCommentNum(): Int = 0

    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        preloadVideo(listener, null, null, null)
    }

    /** The MAD asset fetches its media (video, button image); the listener hears the result. */
    override fun preloadVideo(
        listener: TMEVideoPreloadListener,
        preloadVideoType: Int?,
        partPreDownloadMinSize: Long?,
        partPreDownloadMs: Long?
    ) {
        listenerAdapter.preloadListener = listener
        madAsset?.preload(listenerAdapter, preloadVideoType, partPreDownloadMinSize, partPreDownloadMs)
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
        listenerAdapter.extCallBack = extCallBack
        asset.setAdExtCallBack(extCallBack)
    }

    override fun registerDownloadListener(listener: TMEDownloadListener) {
        listenerAdapter.downloadListener = listener
    }

    override fun getSource(): String = asset.getSource()

    override fun setFeedIndex(index: Int) = asset.setFeedIndex(index)

    override fun canShowMidcard(): Boolean = false

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) =
        asset.setCloseDialogText(title, desc, confirmBtnText, cancelBtnText)

    override fun getSongMinLeftShowAdTime(): Int = asset.getSongMinLeftShowAdTime()

    override fun getFreezeImage(): TMEImage? = asset.getFreezeImage()?.toTMEImage()

    override fun setCustomCloseDialog(view: View) = asset.setCustomCloseDialog(view)

    override fun getImageAdDisplayTime(): Int = asset.getImageAdDisplayTime()

    override fun isShowAdMark(): Boolean = asset.isShowAdMark()

    override fun getPluginWidgets(pluginParams: LoadAdParams?): List<TMENativeAdPluginInfo> =
        asset.getPluginWidgets(pluginParams).filterIsInstance<TMENativeAdPluginInfo>()

    /** A click the host makes for the user (Dart, a web page, a task) opens the ad as a tap does. */
    override fun callOnClick(action: String) = asset.callOnClick(action)

    /** A listener registered on the ad (a web page's download task's) hears its events through the dispatcher. */
    override fun registerAdEventListener(listener: TMENativeAdEventListener) {
        listenerAdapter.adEventListener = listener
    }

    /** The event's values are kept here and in the MAD asset, which reports the events it knows. */
    override fun onEvent(event: String, map: Map<String, Any>?) {
        super.onEvent(event, map)
        asset.onEvent(event, map)
    }

    /**
     * A host's MAD event on this ad (web page, task): a web click opens the ad as a click does, an
     * exposure is reported as one, any other action as that action; the event's callback hears
     * whether the report went through.
     */
    override fun onMadEvent(madReportEvent: MadReportEvent) {
        val ad = asset.getAdInfo()
        val callback = madReportEvent.retCallBack?.get()
        when (madReportEvent.action) {
            MadReportEvent.ACTION_AD_WEB_CLICK -> AdClickHandler.handleClick(
                madReportEvent.context ?: TmeAdSdk.getContext(), ad,
                clickPos = madReportEvent.clickPos,
                extraParams = @Suppress("UNCHECKED_CAST") (madReportEvent.extraMap as? HashMap<String, Any>)
            )
            MadReportEvent.ACTION_EXPOSE, MadReportEvent.ACTION_AD_WEB_EXPO -> MADReportManager.reportExposeWithDefaults(
                ad,
                TypeRange(
                    if (madReportEvent.exposeType == MadReportEvent.EXPOSE_TYPE_STRICT) ExposeMode.STRICT else ExposeMode.LOOSE,
                    madReportEvent.duration ?: 0, madReportEvent.percent ?: 0
                ),
                callback = callback
            )
            else -> MADReportManager.reportActionWithDefaults(
                ad, madReportEvent.action,
                ticket = madReportEvent.cause,
                action = madReportEvent.actionEntity,
                videoSee = madReportEvent.videoSeeInfo,
                reportExtraMsg = madReportEvent.extraMap,
                callback = callback
            )
        }
    }

}
