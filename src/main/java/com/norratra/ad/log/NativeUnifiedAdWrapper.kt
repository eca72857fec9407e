/*
 * Adapts one SDK NativeUnifiedADData to the host's BaseNativeAdAsset contract: getters read fields
 * from the SDK object or return fixed defaults, and playback calls pass straight through. One
 * lazily created NativeAdDataListener serves every bind, preload and download path. Each path sets
 * its own host listener on it before handing it to the SDK, so host listeners must be registered
 * through these methods. The MediaView is also created lazily and reused, and it moves into
 * whichever container bindMediaViewImpl receives.
 */
package com.norratra.ad.log

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.tg.cfg.VideoOption
import com.qq.e.tg.nativ.MediaView
import com.qq.e.tg.nativ.NativeUnifiedADData
import com.qq.e.tg.nativ.widget.NativeAdContainer
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.dispatcher.VideoListenerDispatcher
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
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.ViewUtils2

/**
 * 原生广告的封装类
 */
internal class NativeUnifiedAdWrapper(adData: NativeUnifiedADData, params: Params, entry: AdNetworkEntry) :
    BaseNativeAdAsset(entry, params) {

    /**
     * 广点通 SDK的原生广告对象 <br/>
     */
    val nativeAdData: NativeUnifiedADData = adData

    /**
     * Returned by createMediaView so the host builds its containers as NativeAdContainer, the only
     * container type bindViewsImpl binds to.
     */
    private val containerFactory: (Context) -> ViewGroup = ::createAdContainer

    companion object {
        /**
         * 创建原生广告容器 NativeAdContainer
         */
        fun createAdContainer(context: Context): NativeAdContainer {
            // Builds the container from the application context rather than from the context
            // passed in.
            return NativeAdContainer(context.applicationContext)
        }

        fun createMediaView2(): MediaView {
            return MediaView(TmeAdSdk.appContext)
        }
        /**
         * The listener is tied to this wrapper's nativeAdData, so SDK status reads in its
         * callbacks refer to the same ad.
         */
        fun createAdListener(params: Params, nativeAdAsset: NativeUnifiedAdWrapper, entry: AdNetworkEntry): NativeAdDataListener {
            return  NativeAdDataListener(
                adData = nativeAdAsset.nativeAdData,
                requestParams = params,
                entry = entry
            )
        }
    }

    /**
     * Created on first bind and reused afterwards, so the SDK is always bound to the same
     * MediaView instance.
     */
    private val mediaView = lazy(::createMediaView2)

    override fun createMediaView(): (Context) -> ViewGroup {
        return containerFactory
    }

    /**
     * Lazy and shared: download registration, preload and both bind paths all receive this
     * instance, so a field set in one path, such as downloadListener, is still there after later
     * binds.
     */
    private val adListener = lazy {
        createAdListener(params, this, entry)
    }

    fun getAdListener()=adListener.value

    override fun canShowMidcard(): Boolean {
        return false
    }

    override fun closeAction(registerAdClick: Boolean) {
    }


    /**
     * Maps the SDK's adShowType onto host ad types: 3 and 4 become the two video types, 9 becomes
     * IMAGE_LIST, the other listed values become IMAGE_LANDSCAPE, and any unlisted value, for
     * example 0, falls back to TEXT. getImageList branches on this result.
     */
    override fun getADType(): NativeAdType {
        return when (nativeAdData.adShowType) {
            8 -> NativeAdType.IMAGE_LANDSCAPE
            9 -> NativeAdType.IMAGE_LIST
            17 -> NativeAdType.IMAGE_LANDSCAPE
            19 -> NativeAdType.IMAGE_LANDSCAPE
            1 -> NativeAdType.IMAGE_LANDSCAPE
            2 -> NativeAdType.IMAGE_LANDSCAPE
            3 -> NativeAdType.VIDEO_LANDSCAPE
            4 -> NativeAdType.VIDEO_PORTRAIT
            10 -> NativeAdType.IMAGE_LANDSCAPE
            5 -> NativeAdType.IMAGE_LANDSCAPE
            else ->
                NativeAdType.TEXT
        }
    }

    override fun getAdHeight(): Int {
        return nativeAdData.pictureHeight
    }

    override fun getAdId(): String {
        return ""
    }

    override fun getAdNetworkType(): String {
        return "AMS"
    }

    override fun getAdWidth(): Int {
        return nativeAdData.pictureWidth
    }

    override fun getAppCommentNum(): Int {
        return 0
    }

    override fun getAppScore(): Int {
        return nativeAdData.appScore
    }

    override fun getAppSize(): Int {
        return 0
    }

    override fun getAudioAdAlbumUrl(): String? {
        return null
    }

    override fun getAudioAdSinger(): String? {
        return null
    }

    override fun getAudioAdSongId(): String? {
        return null
    }

    override fun getAudioAdSongName(): String? {
        return null
    }

    override fun getAudioAdType(): Int {
        return 0
    }

    override fun getAudioAdUrl(): String? {
        return null
    }

    override fun getAudioAdVolume(): TMEAudioAdVolume {
        return TMEAudioAdVolume()
    }

    override fun getButtonImage(): TMEImage? {
        return null
    }

    /**
     * A null or empty ctaText falls back to the download label for app ads and to the details
     * label otherwise; a non-empty ctaText is returned unchanged.
     */
    override fun getButtonText(): String {
        var ctaText = nativeAdData.ctaText
        if (ctaText.isNullOrEmpty()) {
            ctaText = if (nativeAdData.isAppAd) {
                "点击下载"
            } else {
                "查看详情"
            }
        }
        return ctaText
    }

    override fun getCoverColor(): String? {
        return null
    }

    override fun getDescription(): String {
        return nativeAdData.desc
    }

    override fun getDownloadProgress(): Int {
        return nativeAdData.progress
    }

    /**
     * Example: appStatus 16 gives 4, 128 gives 7, and any unlisted value, including 0, gives 1.
     * The same appStatus drives onADStatusChanged in NativeAdDataListener, where 128 has no
     * branch.
     */
    override fun getDownloadStatus(): Int {
        // AMS 的应用状态码转换为 SDK 的下载状态码
        return when (nativeAdData.appStatus) {
            1 -> 6
            4 -> 2
            8 ->
                5

            16 -> 4
            32 -> 3
            128 -> 7
            else -> 1
        }
    }

    override fun getFreezeImage(): TMEImage? {
        return null
    }

    override fun getIconImage(): TMEImage? {
        // A null iconUrl yields no image; otherwise the size is reported as -1 by -1.
        return if (nativeAdData.iconUrl == null){
            null
        }else{
            TMEImage(-1,-1,nativeAdData.iconUrl?:"")
        }
    }

    override fun getImageAdDisplayTime(): Int {
        return 0
    }

    /**
     * Image types yield at most one image: imgUrl with the picture size, or an empty list when
     * imgUrl is null. Every other type, IMAGE_LIST included, returns each url in imgList with a
     * size of 0 by 0, or an empty list when imgList is null.
     */
    override fun getImageList(): List<TMEImage> {
        if (getADType() == NativeAdType.IMAGE_LANDSCAPE || getADType() == NativeAdType.IMAGE_PORTRAIT) {
            return listOfNotNull(
                nativeAdData.imgUrl?.run {
                    TMEImage(
                        nativeAdData.pictureWidth,
                        nativeAdData.pictureHeight,
                        nativeAdData.imgUrl ?: ""
                    )
                }
            )
        }
        val imgList: List<String>? = nativeAdData.imgList
        return ArrayList<TMEImage>().apply {
            imgList?.map {
                TMEImage(0, 0, it)
            }?.let {
                addAll(it)
            }
        }
    }

    override fun getImageTxtClickRewardTime(): Int {
        return 0
    }

    override fun getRewardText(): String {
        return ""
    }

    override fun getRewardTime(): Int {
        return 0
    }

    override fun getRewardTitle(): String {
        return ""
    }

    override fun getSongMinLeftShowAdTime(): Int {
        return 0
    }

    override fun getSource(): String {
        return "AMS"
    }

    override fun getStartPlayTime(): Int {
        return 0
    }

    override fun getTitle(): String {
        return nativeAdData.title
    }

    override fun isAppAd(): Boolean {
        return nativeAdData.isAppAd
    }


    override fun isShowAdMark(): Boolean {
        return true
    }

    override fun isTimeValid(): Boolean {
        return true
    }

    override fun pauseVideo() {
        nativeAdData.pauseVideo()
    }

    /** The host draws the ad's images from their urls (getImageList): nothing is fetched ahead. */
    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        // Reports success at once, so a caller waiting on preloading is never blocked here.
        callBack.onReceiveValue(true)
    }

    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        // Delegates with no minimum duration and no timeouts.
        preloadVideo(listener, null, null, null)
    }

    override fun registerDownloadListener(listener: TMEDownloadListener) {
        // Stored on the shared listener, so status changes are forwarded from the next
        // onADStatusChanged onward.
        getAdListener().downloadListener = listener
    }

    override fun release() {
        // Destroys the SDK ad object that every getter and playback call reads from.
        nativeAdData.destroy()
    }

    override fun resumeVideo() {
        nativeAdData.resumeVideo()
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
    }

    override fun setCloseDialogText(
        title: String,
        desc: String,
        confirmBtnText: String,
        cancelBtnText: String
    ) {
    }

    override fun setCustomCloseDialog(view: View) {

    }


    override fun setFeedExpPosition(position: Int) {
        nativeAdData.setRenderPosition(position)
    }

    override fun setFeedIndex(index: Int) {
    }

    override fun setMediaMute(isMute: Boolean) {
        nativeAdData.setVideoMute(isMute)
    }

    override fun startVideo() {
        nativeAdData.startVideo()
    }

    override fun stopVideo() {
        nativeAdData.stopVideo()
    }

    override fun preloadVideo(
        listener: TMEVideoPreloadListener,
        minVideoDuration: Int?,
        loadTimeOut: Long?,
        loadVideoTimeOut: Long?
    ) {
        // The preload listener is set before the preload starts so that onVideoCached or
        // onVideoCacheFailed finds it; a second call replaces the earlier listener.
        getAdListener().videoPreloadListener = listener
        nativeAdData.preloadVideo(getAdListener())
    }

    override fun bindMediaViewImpl(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: VideoListenerDispatcher) {
        // Clears the once-only load flag so this binding gets its own onVideoLoad, and points
        // video callbacks at the new dispatcher before the SDK can call them.
        getAdListener().apply {
            videoLoadNotified = false
            videoListener = listener
        }
        val videoOption = VideoOption.Builder().run {
            // autoPlayType 2 gives policy 1, and any other value gives 2; type 2 also turns the
            // cover image off below. videoMute is compared with true, so null counts as unmuted.
            setAutoPlayPolicy(if (tmeMediaOption.autoPlayType == 2) 1 else 2)
            setNeedProgressBar(tmeMediaOption.showProgress)
            setAutoPlayMuted(tmeMediaOption.videoMute == true)
            setEnableUserControl(false)
            setNeedCoverImage(tmeMediaOption.autoPlayType != 2)
            setDetailPageMuted(tmeMediaOption.detailPageMute)
            build()
        }
        // Moves the MediaView only when it is not already in this container. It is first removed
        // from any old parent, because a view can have only one parent, then added to fill the
        // container.
        if (mediaView.value.parent != mediaContainer) {
            ViewUtils2.removeSelf(mediaView.value)
            mediaContainer.addView(mediaView.value,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }
        nativeAdData.bindMediaView(
            mediaView.value,
            videoOption,
            getAdListener()
        )

    }

    override fun bindViewsImpl(container: TMENativeAdContainer, template: TMENativeAdTemplate?, params: FrameLayout.LayoutParams?, listener: TMENativeAdEventListener) {
        // Click views are the template's click views followed by its creative views, or an empty
        // list with no template. Binding happens only when the host supplies a NativeAdContainer;
        // otherwise nothing is bound and no event listener is set.
        val nativeAdContainer = container.getNativeAdContainer(this)
        val clickViews = ArrayList<View>()
        if (template != null) {
            clickViews.addAll(
                template.clickViewList() + template.creativeViewList()
            )
        }
        if (nativeAdContainer is NativeAdContainer) {
            nativeAdData.bindAdToView(TmeAdSdk.appContext, nativeAdContainer, params, clickViews)
            // The host listener is stored on the shared listener before that listener is
            // registered with the SDK, so the first event already has a target.
            getAdListener().nativeAdEventListener = listener
            nativeAdData.setNativeAdEventListener(getAdListener())

        }
    }

}
