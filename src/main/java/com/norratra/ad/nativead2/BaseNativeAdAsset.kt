package com.norratra.ad.nativead2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.click.TMEAdClickListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.danmu.DanMuPlugin
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.feed.NativeAdInteractionListener
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.loader.AdImage
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.nativecard.NativeAdCardDelegate
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.report3.VideoSeeInfo2
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.vectorlayout.VLRenderMgr
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Base of the MAD native ad assets: answers the asset questions from the ad's data (adInfo.ui,
 * adInfo.base), keeps the listener, params and views the host binds, and gives the subclasses the
 * hooks they fill in (binding, preloading, media control). isLandscape is the orientation flag the
 * factory passes as the second argument (also read as firstRequest by the video assets).
 */
abstract class BaseNativeAdAsset(
    val specificationId: String,
    val isLandscape: Boolean,
    @get:JvmName("getAdInfoValue") val adInfo: AdInfo
) : NativeAdAsset2 {

    val firstRequest: Boolean
        get() = isLandscape

    val LOG_TAG: String
        get() = "TMEBaseNativeAdAsset"

    /** The event dispatcher of the host (set by setTrackInfo). */
    var adListener: NativeAdEventDispatcher? = null
    val adEventListener: NativeAdEventDispatcher?
        get() = adListener
    val nativeEventListener: NativeAdEventDispatcher?
        get() = adListener
    val listener: NativeAdEventDispatcher?
        get() = adListener
    val eventListener: NativeAdEventDispatcher?
        get() = adListener

    /** Dispatchers waiting for a preload result. */
    var errorCallback: NativeAdEventDispatcher? = null
    var loadListener: NativeAdEventDispatcher? = null

    var extCallBack: TMEADExtCallBack? = null
    @set:JvmName("setAdCallbackValue") var adCallback: VideoSeeInfo2? = null
    var clickListener: TMEAdClickListener? = null
    @set:JvmName("setInteractiveListenerValue") var interactiveListener: NativeAdInteractiveListener? = null
    @set:JvmName("setInteractiveParamsValue") var interactiveParams: Map<String, Any>? = null
    var vlRenderMgr: VLRenderMgr? = null
    @set:JvmName("setAudioContextValue") var audioContext: AudioContext? = null

    open var adParams: Params? = null
    val params: Params?
        get() = adParams

    var adContainer: ViewGroup? = null
    val mAdContainer: ViewGroup?
        get() = adContainer
    var cardView: View? = null
    var boundMediaContainer: ViewGroup? = null
    var tmeMediaOption: TMEMediaOption? = null

    @get:JvmName("getAdWidthValue") var adWidth: Int = adInfo.ui?.adMaterialWidth ?: 0
    @get:JvmName("getAdHeightValue") var adHeight: Int = adInfo.ui?.adMaterialHeight ?: 0

    @set:JvmName("setFeedIndexValue") var feedIndex: Int = -1
    @set:JvmName("setAdIndexValue") var adIndex: Int = -1
    @set:JvmName("setCustomTagValue") var customTag: String? = null
    @set:JvmName("setVisibleValue") var visible: Boolean = false
    var exposed: Boolean = false
    var assetReleased: Boolean = false
    @set:JvmName("setMediaMuteValue") var mediaMute: Boolean = false
    @set:JvmName("setCustomCloseDialogValue") var customCloseDialog: View? = null
    var closeDialogTexts: Array<String>? = null
    @set:JvmName("setCustomLandingPageRewardInfoValue") var customLandingPageRewardInfo: JSONObject? = null
    var jumpActionInfo: AdJumpActionInfo? = null

    fun getPosConfig(): PosConfigBean? = PosConfigManager.getPosConfig(adInfo.posId)

    /** Whether the ad data is complete enough to show; the factory drops assets that are not. */
    open fun checkDataValid(): Boolean = adInfo.ui != null

    // ---- data ----

    override fun getAdInfo(): AdInfo = adInfo

    override fun getAdId(): String = adInfo.base?.cl ?: ""

    override fun getPosId(): String? = adInfo.posId

    /** Default feed spacing, as for the other native assets: one ad every 5 items. */
    override fun getAdInterval(): Int = 5

    override fun getTitle(): String = adInfo.ui?.txt ?: ""

    /** Default first insert position in a feed. */
    override fun getFirstInsertPosition(): Int = 3

    override fun getDescription(): String = adInfo.ui?.desc ?: ""

    override fun getIconImage(): AdImage? =
        adInfo.ui?.corporateLogo?.takeIf { it.isNotEmpty() }?.let { AdImage(0, 0, it) }

    override fun getImageList(): ArrayList<*> {
        val list = ArrayList<AdImage>()
        adInfo.ui?.img?.takeIf { it.isNotEmpty() }?.let { list.add(AdImage(adWidth, adHeight, it)) }
        return list
    }

    override fun getSubAdList(): Array<Long>? = adInfo.base?.subAdList?.toTypedArray()

    override fun getSubPosId(): String? = adInfo.base?.subPosId

    override fun isVideoMode(): Boolean = !adInfo.ui?.video.isNullOrEmpty()

    override fun getCoverBitmap(): Bitmap? = null

    override fun getClickArea(): Int = adInfo.ui?.clickArea ?: 0

    override fun getVideoClickArea(): Int? = adInfo.ui?.clickArea

    override fun getButtonText(): String = adInfo.ui?.buttonTxt ?: ""

    override fun getButtonImage(): AdImage? =
        adInfo.ui?.buttonImg?.takeIf { it.isNotEmpty() }?.let { AdImage(0, 0, it) }

    override fun getAppSize() {}

    override fun getAppScore() {}

    override fun getAppCommentNum() {}

    override fun getRewardTitle(): String = adInfo.ui?.rewardContextPrefix ?: ""

    override fun getRewardText(): String = adInfo.ui?.rewardContentText ?: ""

    override fun getUnfinishedRewardText(): String? = adInfo.ui?.unfinishedRewardButtonText

    override fun getFinishedRewardText(): String? = adInfo.ui?.finishedRewardButtonText

    override fun getFinishedRewardToast(): String? = adInfo.ui?.toastCustomText

    override fun getRewardDuration(): Int = adInfo.ui?.duration ?: 0

    override fun getCoverColor(): String? = adInfo.ui?.coverColor

    override fun getImageAdDisplayTime(): Int = adInfo.ui?.adImgDurationTime ?: 0

    override fun getImageTxtClickRewardTime(): Int = adInfo.ui?.imageTextClickRewardTime ?: 0

    override fun getRewardTime(): Int = adInfo.ui?.rewardTime ?: 0

    /**
     * The ad's danmu strip (ui.danMakuMaterialInfo), made on the first getPluginWidgets; its images preload from then on.
     * A tap on it is the ad's click: the host's dispatcher hears it, and its state, as of the asset's other clicks.
     */
    private val danMuPlugin by lazy {
        DanMuPlugin(adInfo).also { plugin ->
            plugin.adClickListener = adListener?.let { d ->
                object : NativeAdInteractionListener by d {
                    override fun onADClick(width: Int, height: Int) {
                        d.onADClick(width, height)
                        d.onAdStateChanged(height)
                    }
                }
            }
        }
    }

    override fun getPluginWidgets(params: LoadAdParams?): ArrayList<*> =
        ArrayList<TMENativeAdPluginInfo>().also { danMuPlugin.getPluginWidget(it, params) }

    override fun getVerifyContent(): String? = adInfo.base?.verifyStr

    override fun getInteractiveType(): NativeAdInteractiveType =
        if (adInfo.isInteractiveAd()) NativeAdInteractiveType.SHAKE else NativeAdInteractiveType.UNSUPPORTED

    override fun getBriefText(): String = adInfo.ui?.iconText ?: ""

    /** "ad_type" of the ad's custom_param JSON; 0 when absent or unreadable. */
    override fun getCustomParamsAdType(): Int = try {
        JSONObject(adInfo.customParam ?: "{}").optInt("ad_type")
    } catch (e: Exception) {
        0
    }

    override fun isPreloadVideoCached(): Boolean = false

    override fun getStartPlayTime(): Int = 0

    override fun enableClose(): Boolean = adInfo.ui?.enableClose == 1

    override fun buildMadPlayTrackHandler(): MadPlayTrackHandler? = MadPlayTrackHandler(adInfo)

    /** The asset's card delegate (mid card and end card), made on first use. */
    private val cardDelegate: NativeAdCardDelegate by lazy { NativeAdCardDelegate(this, adInfo) }

    override fun buildAdCardCardDelegate(): NativeAdCardDelegate? = cardDelegate

    fun getMidcardDelegate(): NativeAdCardDelegate = cardDelegate

    /** Exposure callbacks of the host's tracking of this ad's views (see AdExposureHandler). */
    var exposeHandler: com.norratra.ad.exposure.AdExposureHandler.ExposureListener? = null

    /** The ad image is a webp (imgType 3) / gif (imgType 2), as the assets record on loading it. */
    val isWebp: Boolean
        get() = adInfo.ui?.imgType == 3

    val isGif: Boolean
        get() = adInfo.ui?.imgType == 2

    /** Animated webp / gif images are played when the host gave the SDK an image loader. */
    open fun isSupportAnimatedWebp(): Boolean = com.norratra.ad.core.TmeAdSdk.imageLoader != null

    open fun isSupportGif(): Boolean = com.norratra.ad.core.TmeAdSdk.imageLoader != null

    /** The feed layout shows the three-part mid guide when the ad asks for a mid card. */
    open fun showMidGuide(): Boolean = adInfo.ui?.needMidcard == 1

    /**
     * An ad with an easter egg (ui.easterEgg set) plays its media through the egg, so the regular
     * video download of [urls] is skipped; a pending preload callback learns the media is ready.
     */
    open fun showEasterEgg(urls: ArrayList<String>): Boolean {
        if (adInfo.ui?.easterEgg.isNullOrEmpty()) return false
        CoreLog.i(LOG_TAG, "easter egg ad, skip download of $urls")
        errorCallback?.onAdLoaded()
        errorCallback = null
        return true
    }

    /** The video could not be loaded for playback: the host's dispatcher hears of it. */
    open fun onVideoLoadError(msg: String) {
        CoreLog.w(LOG_TAG, "onVideoLoadError $msg")
        adListener?.onVideoError(-1, msg)
    }

    override fun setAdCallback(callback: VideoSeeInfo2) {
        adCallback = callback
    }

    override fun hasExposed(): Boolean = exposed

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        adWidth = width
        adHeight = height
    }

    override fun getLandingPageUrl(): String? = adInfo.landingPage?.landingPage

    override fun getModuleTitle(): String? = adInfo.ui?.corporateImageName

    override fun reportExpose(
        dispatcher: NativeAdEventDispatcher,
        position: Int?,
        beginTime: Long?,
        endTime: Long?
    ) {
        exposed = true
        adInfo.exposed = true
        dispatcher.onADShow()
    }

    override fun callOnClick(posId: String) {
        handleAdClick()
    }

    override fun closeAction(fromUser: Boolean) {
        if (fromUser) {
            adListener?.onCloseClick()
        }
    }

    /**
     * Keeps the event's values in the asset params (as the other native assets do); a download-task
     * banner's exposure events are reported as the ad's strict / loose exposure.
     */
    override fun onEvent(event: String, params: Map<String, Any>?) {
        CoreLog.d(LOG_TAG, "onEvent $event, params:$params")
        when (event) {
            "ad_app_task_download_banner_expose_strict" -> MADReportManager.reportExposeWithDefaults(
                adInfo, TypeRange(ExposeMode.STRICT, 1000, 50)
            )
            "ad_app_task_download_banner_expose_loose" -> MADReportManager.reportExposeWithDefaults(
                adInfo, TypeRange(ExposeMode.LOOSE, 0, 1)
            )
        }
        if (params != null) {
            val target = adParams ?: Params().also { adParams = it }
            params.forEach { (key, value) -> target.put(value, key) }
        }
    }

    override fun setFeedIndex(index: Int) {
        feedIndex = index
        adInfo.feedIndex = index
    }

    override fun setAdIndex(index: Int) {
        adIndex = index
    }

    override fun setTrackInfo(dispatcher: NativeAdEventDispatcher) {
        adListener = dispatcher
        dispatcher.extCallBack?.let { extCallBack = it }
    }

    /**
     * "videoResourceUrl" is the ad's video (ui.video); the ad's JSON, report ticket, app, reward,
     * task, slot, button image (ui.buttonImg, the mask's action button) and mask banner settings
     * (ui.maskBanner*, read as MaskAdImpl reads them) come from its data, and so do the landing page's
     * reward alert (ui) and timer settings (custom_param), read as AdClickHandler reads them; other
     * keys are the ad's extra fields.
     */
    override fun getExtra(key: String): Any? = when (key) {
        "videoResourceUrl" -> adInfo.ui?.video
        "maskBannerType" -> adInfo.ui?.maskBannerType
        "maskBannerVideo" -> adInfo.ui?.maskBannerVideo
        "maskBannerVideoWidth" -> adInfo.ui?.maskBannerVideoWidth
        "maskBannerVideoHeight" -> adInfo.ui?.maskBannerVideoHeight
        "maskBannerVideoMute" -> adInfo.ui?.maskBannerVideoMute
        "needMaskBannerEndCard" -> adInfo.ui?.needMaskBannerEndCard?.toIntOrNull()
        "adInfoJson" -> JsonUtils.toJson(adInfo)
        "ticket" -> adInfo.report?.ticket
        "pkg_name" -> adInfo.landingPage?.pkgName
        "app_name" -> adInfo.landingPage?.appName
        "reward_gold" -> adInfo.ui?.rewardGold
        "task_id" -> adInfo.ui?.activeTaskBizTaskId
        "pos_id" -> adInfo.posId
        "buttonImg" -> adInfo.ui?.buttonImg
        "need_show_reward_finish_alert" -> adInfo.ui?.needShowRewardFinishAlert
        "reward_finish_alert_text" -> adInfo.ui?.rewardFinishAlertText
        "vip_earning_image_txt_see_time", "need_show_page_timer_widget" -> adInfo.getCustomParamInt(key)
        else -> adInfo.extra[key]
    }

    override fun release() {
        assetReleased = true
        adListener = null
        errorCallback = null
        loadListener = null
        clickListener = null
        adContainer = null
        boundMediaContainer = null
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        this.visible = visible
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {}

    override fun setCustomCloseDialog(view: View) {
        customCloseDialog = view
    }

    override fun setCloseDialogText(
        popTitle: String,
        popContent: String,
        popConfirmText: String,
        popCancelText: String
    ) {
        closeDialogTexts = arrayOf(popTitle, popContent, popConfirmText, popCancelText)
    }

    override fun getTemplateWidget(): Any? = null

    override fun setAdExtCallBack(callBack: TMEADExtCallBack) {
        extCallBack = callBack
        adListener?.extCallBack = callBack
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        this.interactiveListener = interactiveListener
    }

    override fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget? = null

    override fun getInteractiveInfo(): ConcurrentHashMap<Any, Any>? = null

    override fun setLoadCallback(loadCallback: VLRenderMgr?) {
        vlRenderMgr = loadCallback
    }

    override fun setCustomTag(tag: String) {
        customTag = tag
    }

    override fun setInteractiveParams(params: Map<String, Any>) {
        interactiveParams = params
    }

    override fun getForecastTxt(): String? = null

    override fun getForecastDuration(): Int? = null

    override fun getForecastBtnTxt(): String? = null

    override fun needShowForecast(): Boolean = false

    override fun isShowAdMark(): Boolean = true

    override fun getAdWidth(): Int = adWidth

    override fun getAdHeight(): Int = adHeight

    override fun getFreezeImage(): AdImage? = null

    override fun setCommonAction(action: String, params: Any?) {
        CoreLog.d(LOG_TAG, "setCommonAction $action")
    }

    override fun getVoiceMuteShow(): Boolean = adInfo.ui?.muteBtnFlag == 1

    override fun getSongMinLeftShowAdTime(): Int = 0

    override fun getSource(): String = "MAD"

    override fun isContractAd(): Boolean = adInfo.base?.isContract == 1

    override fun isAppAd(): Boolean = !adInfo.ui?.appIcon.isNullOrEmpty()

    override fun isInteractiveAd(): Boolean = adInfo.isInteractiveAd()

    override fun isTemplateAd(): Boolean = false

    override fun checkExpoLimit(): Boolean = true

    override fun isVipEarningModeAd(): Boolean = getExtra("vip_earning_gold") != null

    override fun isEndcardShowing(): Boolean = false

    override fun isFreeMode(): Boolean = false

    override fun setCustomLandingPageRewardInfo(rewardInfo: JSONObject) {
        customLandingPageRewardInfo = rewardInfo
    }

    override fun setCustomLoadingView(loadingView: LoadingView?) {}

    override fun getVideoLastFrameBitmap(): Bitmap? = null

    override fun pauseMidcardExpose(fromOut: Boolean) {}

    override fun resumeMidcardExpose(fromOut: Boolean) {}

    override fun getAdLogoText(): String? = adInfo.ui?.iconText

    override fun getActionButtonColor(): String? = adInfo.ui?.actionButtonColor

    override fun showSmallBanner(): Boolean = false

    override fun getPodcastAdTag(): TMETagMsg? = null

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? = null

    override fun setAudioContext(audioContext: AudioContext) {
        this.audioContext = audioContext
    }

    override fun setMediaMute(mute: Boolean) {
        mediaMute = mute
    }

    override fun isTimeValid(): Boolean {
        val expires = adInfo.base?.expiresTime ?: return true
        // expiresTime is in seconds.
        return expires <= 0 || System.currentTimeMillis() / 1000 < expires
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {
        release()
    }

    override fun onDetach() {}

    override fun resetState() {
        exposed = false
    }

    /** Opens the ad (recording its landing page) and reports the click, as a click view does (the media assets check the widget's click area first). */
    override fun shouldInterceptClick(view: View, landingPageUrl: String): Boolean {
        startJumpLandingPage()
        AdClickHandler.handleClick(view.context, adInfo)
        return true
    }

    // ---- binding ----

    override fun bindView(
        adContainer: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        clickListener: TMEAdClickListener
    ) {
        this.clickListener = clickListener
        bindViews(adContainer, clickViews, creativeViews, adParams ?: Params())
    }

    /** Keeps the container and params, tracks its exposure and makes each click view open the ad. */
    open fun bindViews(
        container: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        params: Params
    ) {
        initViewExposure(container, params)
        clickViews?.forEach { view ->
            view.setOnClickListener {
                handleAdClick()
                clickListener?.onClick(it)
            }
        }
    }

    open fun bindCardViews(
        container: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        params: Params
    ) {
        bindViews(container, clickViews, creativeViews, params)
    }

    override fun bindTemplateView(
        adContainer: ViewGroup,
        templateConfig: TMETemplateParams,
        mListener: TMEAdClickListener,
        dispatcher: NativeAdEventDispatcher
    ) {
        clickListener = mListener
        bindTemplate(adContainer, templateConfig, adParams ?: Params(), dispatcher)
    }

    open fun bindTemplate(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: Params,
        listener: NativeAdEventDispatcher
    ) {
        bind(container, templateAdParams, params, listener)
    }

    /**
     * Starts the exposure tracking of [container]: a strict exposure marks the ad exposed and is
     * told to the host's dispatcher (onADShow); both kinds also reach [exposeHandler].
     */
    open fun initViewExposure(container: ViewGroup, params: Params) {
        adContainer = container
        adParams = params
        val handler = com.norratra.ad.exposure.AdExposureHandler(adInfo, params)
        com.norratra.ad.exposure.AdExposureHandler.startTracking(handler, container,
            object : com.norratra.ad.exposure.AdExposureHandler.ExposureListener {
                override fun onStrictExpose() {
                    exposed = true
                    adListener?.onADShow()
                    exposeHandler?.onStrictExpose()
                }

                override fun onLooseExpose() {
                    exposeHandler?.onLooseExpose()
                }

                override fun onAttachToWindow() {}

                override fun onDetachFromWindow() {}

                override fun onWindowVisibilityChanged(visibility: Int) {}
            })
    }

    /** Keeps the container and params of a template binding and tracks its exposure. */
    fun bindTemplateParams(container: ViewGroup, params: Params) {
        initViewExposure(container, params)
    }

    /** Keeps the template container, params and dispatcher. */
    open fun bind(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: Params,
        listener: NativeAdEventDispatcher
    ) {
        adContainer = container
        adParams = params
        adListener = listener
    }

    override fun bindMediaView(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        videoAdListener: VideoAdListener
    ) {
        boundMediaContainer = mediaContainer
        tmeMediaOption = mediaOption
        bindMedia(mediaContainer, mediaOption, videoAdListener)
    }

    open fun bindMedia(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: VideoAdListener) {}

    open fun renderAdView(view: View, viewType: String): Boolean = false

    /**
     * A tap on a widget of the host's template (its WidgetClickListener) is a click of the ad when
     * shouldInterceptClick takes it (it opens and reports the ad); the host's dispatcher and click
     * listener then hear of it, as the card delegate tells of a card's click.
     */
    open fun onWidgetClick(view: View, viewType: String): Boolean {
        if (!shouldInterceptClick(view, viewType)) return false
        adListener?.onAdStateChanged(0)
        clickListener?.onClick(view)
        return true
    }

    /** Opens the ad (recording its landing page) and reports the click (AdClickHandler); the host's dispatcher hears the result. */
    fun handleAdClick() {
        startJumpLandingPage()
        AdClickHandler.handleClick(
            adContainer?.context ?: TmeAdSdk.getContext(), adInfo
        ).apply {
            adListener?.onAdStateChanged(this)
        }
    }

    /** The asset's own handler of its landing page's states (open, closed with the stay, ...). */
    val jumpActionHandler by lazy { AdJumpActionHandler(this) }

    /**
     * Starts the landing page record of a click with [jumpActionHandler], as the SDK's other clickers
     * do: each state reaches [onJumpAction] and the listeners.
     */
    fun startJumpLandingPage() {
        LandingPageRecordUtil.startJumpLandingPage(
            adInfo.reqSeq,
            jumpActionHandler,
            getExtra("need_show_reward_finish_alert") == 1,
            getExtra("reward_finish_alert_text") as? String,
            getExtra("vip_earning_image_txt_see_time") as? Int,
            getExtra("need_show_page_timer_widget") == 1
        )
    }

    /** A landing page of this ad changed state. */
    fun onJumpAction(info: AdJumpActionInfo) {
        jumpActionInfo = info
        updateJumpActionInfo(info)
    }

    override fun vlEventPost(event: String, params: Map<String, Any>) {
        onEvent(event, params)
    }

    // ---- preloading ----

    /** Caches the ad's image and its mask banner image (getExtra("maskBannerImg"), which the mask banner reads from the cache). */
    override fun preloadImage(callback: ValueCallback<Boolean>) {
        preloadImageFromUrl(listOfNotNull(adInfo.ui?.img, getExtra("maskBannerImg") as? String).filter { it.isNotEmpty() }, callback)
    }

    /**
     * Downloads each image not yet in the image cache (FileUtils.getImageCachePath) on the IO
     * executor; the callback gets true when all of them are cached.
     */
    override fun preloadImageFromUrl(urls: List<String>?, callback: ValueCallback<Boolean>) {
        val list = urls.orEmpty()
        postToIo {
            var cached = true
            for (url in list) {
                val path = FileUtils.getImageCachePath(url)
                if (FileUtils.fileExists(path)) continue
                cached = try {
                    downloadTo(url, File(path)) && cached
                } catch (e: Exception) {
                    CoreLog.e(LOG_TAG, "preloadImage $url fail", e)
                    false
                }
            }
            runIfNeeded { callback.onReceiveValue(cached) }
        }
    }

    private fun downloadTo(url: String, target: File): Boolean {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            if (connection.responseCode !in 200..299) return false
            val part = File(target.path + ".part")
            part.parentFile?.mkdirs()
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            return part.renameTo(target)
        } finally {
            connection.disconnect()
        }
    }

    /** Media assets fetch their video here; an asset without one is ready at once. */
    open fun preloadVideo(
        listener: NativeAdEventDispatcher,
        videoCacheType: Int?,
        videoCacheMinLength: Long?,
        partPredownloadMs: Long?
    ) {
        listener.onAdLoaded()
    }

    open fun preload(listener: NativeAdEventDispatcher, loadType: Int?, preloadRates: Long?, avgPVCTDuration: Long?) {
        preloadVideo(listener, loadType, preloadRates, avgPVCTDuration)
    }

    open fun preloadMedia(listener: NativeAdEventDispatcher, maxWidth: Int?, timeoutMillis: Long?, timeOut: Long?) {
        preload(listener, maxWidth, timeoutMillis, timeOut)
    }

    open fun notifyIfReady() {}

    open fun getPreviewBitmap(): Bitmap? = null

    open fun getFallbackBitmap(): Bitmap? = null

    open fun hasValidImage(): Boolean = !adInfo.ui?.img.isNullOrEmpty()

    // ---- view and media state ----

    open fun onAttachToWindow() {}

    open fun onDetachFromWindow() {}

    open fun onWindowVisibilityChanged(visibility: Int) {
        visible = visibility == View.VISIBLE
    }

    open fun onShow() {}

    open fun onHide() {}

    open fun pauseAd() {}

    open fun resumeAd() {}

    open fun pauseAdOnHide() {
        pauseAd()
    }

    open fun resumeAdOnShow() {
        resumeAd()
    }

    open fun startMedia() {}

    open fun startVideo() {}

    open fun pauseVideo() {}

    open fun resumeVideo() {}

    open fun stopVideo() {}

    open fun pauseVideoSilently() {}

    open fun resumePlayTrack() {}

    open fun notifyFeedLayoutVolumeChanged() {}

    open fun setFeedLayoutVisible(visible: Boolean) {}

    open fun isRewardReached(): Boolean = false

    open fun isVideoCompleted(): Boolean = false

    open fun updateDownloadPlayProgress(playProgress: Int) {}

    open fun setCloseDialogShowing(isShowing: Boolean) {}

    open fun setAutoLandingEnabled(enabled: Boolean) {}

    open fun updateVideoSeeInfo(videoSeeInfo: com.norratra.ad.adapter.common.stat.VideoSeeInfo) {}

    open fun updateJumpActionInfo(info: AdJumpActionInfo?) {}

    /** Hands the player's events to the client's listener on the main thread. */
    class VideoMediaListener(private val listener: VideoAdListener?) : VideoAdListener {
        override fun onVideoSize(width: Int, height: Int, sarNum: Int, sarDen: Int) {
            runIfNeeded { listener?.onVideoSize(width, height, sarNum, sarDen) }
        }

        override fun onVideoProgress(current: Int, duration: Int, bufferedPosition: Int) {
            runIfNeeded { listener?.onVideoProgress(current, duration, bufferedPosition) }
        }

        override fun onVideoLoad() {
            runIfNeeded { listener?.onVideoLoad() }
        }

        override fun onVideoError(errorCode: Int, errorMsg: String) {
            runIfNeeded { listener?.onVideoError(errorCode, errorMsg) }
        }

        override fun onVideoAdStartPlay() {
            runIfNeeded { listener?.onVideoAdStartPlay() }
        }

        override fun onVideoAdPaused() {
            runIfNeeded { listener?.onVideoAdPaused() }
        }

        override fun onVideoAdComplete() {
            runIfNeeded { listener?.onVideoAdComplete() }
        }

        override fun onVideoResume() {
            runIfNeeded { listener?.onVideoResume() }
        }

        override fun onMediaVolumeChanged(isMute: Boolean) {
            runIfNeeded { listener?.onMediaVolumeChanged(isMute) }
        }

        override fun onVideoPlayJank() {
            runIfNeeded { listener?.onVideoPlayJank() }
        }
    }
}
