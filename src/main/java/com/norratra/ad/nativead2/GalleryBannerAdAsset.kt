/*
 * Turns an ad's slider-card material list into a swipeable gallery banner, and handles its clicks,
 * per-card exposure and video tracking. The init block parses the materials once. bindTemplate
 * then checks that data, which blocks until every image has been preloaded, and builds or rebuilds
 * the GalleryBannerWidget inside the host container. The widget calls back through
 * GalleryBannerListener; those callbacks send reports and route clicks through the event
 * dispatcher. The asset keeps per-index media listeners so that close and click events can set or
 * report each visible video's end type. Companion helpers take the asset explicitly and hold the
 * click, expose and preload-completion logic.
 */
package com.norratra.ad.nativead2

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.net.Request
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadRequest as MediaItem
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.http.IntPairLogger
import com.norratra.ad.http.RequestClient
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.report3.ActionInfo
import com.norratra.ad.report3.AdReportInfo
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.runtime.Params
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.util.ViewUtils
import com.norratra.ad.videourl.VideoUrlBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

open class GalleryBannerAdAsset(specificationId: String, adInfo: AdInfo) : BaseAdAsset(specificationId, false, adInfo), GalleryBannerListener {
    /**
     * Set by bindTemplate and cleared by release; changeTemplateContainerSize writes the new size
     * into it before rebinding.
     */
    private var templateParams: TMETemplateParams? = null
    /**
     * Written only in init, after a non-empty parse, and read from the preload, validation and
     * exposure paths.
     */
    @Volatile
    protected var sliderMaterials: List<SliderCardMaterialInfo>? = null

    private var widget: GalleryBannerWidget? = null

    /**
     * Width the current widget was built for; bindWidget compares it with
     * templateParams.containerWidth to decide whether to recreate the widget.
     */
    private var containerWidth = 0

    /**
     * True only when init parsed at least one material; checkDataValid refuses everything while
     * this is false.
     */
    @Volatile
    private var dataReady = false
    /**
     * Taken from the container in bindTemplate, so getAppContext can return the host's context
     * once the asset is bound.
     */
    private var context: Context? = null

    private var container: ViewGroup? = null

    /**
     * Null means preloading has not run yet; it is only stored after the image preload, so early
     * rejections are re-evaluated on each call.
     */
    @Volatile
    private var cachedDataValid: Boolean? = null // check后缓存结果，防止重复检查

    /**
     * Per-card flag meaning the card was visible in the last exposure callback, so one continuous
     * visible period is reported only once.
     */
    private val exposedPositions = HashMap<Int, Boolean>()
    private var sliderVisibleCount = 3

    /**
     * Keyed by card index and filled by createListener, so each index reuses one listener and
     * close or click handling can reach the listener of a visible card.
     */
    protected val bannerListeners = ConcurrentHashMap<Int, GalleryBannerMediaListener>()

    init {
        runCatching {
            // The configured count is clamped below by the material count, then raised to at least
            // 3. For example, 5 configured with 4 materials gives 4, and 5 configured with 2
            // materials gives 2 and then 3.
            sliderVisibleCount = adInfo.ui?.sliderVisibleCount ?: 3 //默认显示3张图
            val sliderCardListStr = adInfo.ui?.sliderMaterialInfo
            // With no material string, dataReady keeps its false default and nothing is logged.
            if (sliderCardListStr != null) {
                val data = parseSliderCardMaterialInfo(sliderCardListStr)
                if (data != null && data.isNotEmpty()) {
                    // The subclass hook runs before sliderMaterials is assigned, so overrides must
                    // use the argument rather than the field.
                    onMaterialsParsed(data)
                    //若图片数量小于展示数量，相应减少
                    if (sliderVisibleCount > data.size) {
                        sliderVisibleCount = data.size
                    }
                    if (sliderVisibleCount < 3) sliderVisibleCount = 3
                    sliderMaterials = data
                    dataReady = true
                } else {
                    dataReady = false
                    CoreLog.w(TAG, "init fail, parseSliderCardMaterialInfo, data is empty")
                }
            }
        }.onFailure {
            CoreLog.e(TAG, "init error", it)
            dataReady = false
        }
        BooleanAppendLogUtils.log(StringBuilder("init, sliderVisibleCount:").append(sliderVisibleCount).append(", initSuccess:"), dataReady, TAG)
    }

    // 优先使用容器的 context，否则取应用 context
    fun getAppContext(): Context {
        // Lookup order is the container's context, then TmeAdSdk.appContext, then
        // AppUtils2.application, then ActivityThread.currentApplication via reflection, whose
        // result is cached in AppUtils2.application; any failure in the reflective path becomes an
        // IllegalStateException.
        context?.let {
            return it
        }
        return if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    declaredMethod.isAccessible = true
                    val application = declaredMethod.invoke(null) as Application
                    AppUtils2.application = application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
    }

    open fun onMaterialsParsed(data: List<SliderCardMaterialInfo>?) {}

    /**
     * The size is always written to templateParams. A rebind happens only when the width changes.
     * Because the new width then differs from containerWidth, bindWidget treats it as forceUpdate
     * and rebuilds the widget. A height-only change updates the params without relayout.
     */
    final override fun changeTemplateContainerSize(width: Int, height: Int) {
        templateParams?.containerWidth = width
        templateParams?.containerHeight = height
        if (width == containerWidth) {
            CoreLog.i(TAG, "changeTemplateContainerSize, 宽度无变化，忽略")
            return
        }
        IntPairLogger.log("changeTemplateContainerSize, width:", width, ", height:", height, TAG)
        bindWidget(templateParams, container, sliderMaterials)
    }

    final override fun pauseAd() {
        super.pauseAd()
        widget?.pause()
    }

    final override fun resumeAd() {
        super.resumeAd()
        widget?.resume()
    }

    override fun getADType(): NativeAdType {
        // The two specification IDs select the image or video gallery type; any other ID falls
        // back to the base class's type.
        return when (specificationId) {
            "100052" -> {
                NativeAdType.GALLERY_BANNER_IMAGE
            }
            "100053" -> {
                NativeAdType.GALLERY_BANNER_VIDEO
            }
            else -> {
                super.getADType()
            }
        }
    }

    final override fun getTemplateWidget(): Any? {
        return widget
    }

    final override fun resumeAdOnShow() {
        super.resumeAdOnShow()
        widget?.resume()
    }

    final override fun pauseAdOnHide() {
        super.pauseAdOnHide()
        widget?.pause()
    }

    override fun isTemplateAd(): Boolean {
        return true
    }

    override fun checkDataValid(): Boolean {
        // A stored result, true or false, is returned without preloading again.
        cachedDataValid?.let {
            return it
        }

        if (!dataReady) {
            CoreLog.w(TAG, "checkDataValid, init fail.")
            return false
        }

        val data = sliderMaterials
        // The gallery needs at least three cards; every card must also have an image URL, or
        // validation fails.
        if (data == null || data.size < 3) {
            CoreLog.w(TAG, "data not enough.")
            return false
        }

        val imageItems = ArrayList<MediaItem>()
        var videoUrl: String? = null
        data.forEach {
            if (it.imageUrl.isNullOrEmpty()) {
                CoreLog.w(TAG, "imageUrl is empty.")
                return false
            } else {
                imageItems.add(DownloadManager.createImageRequest(it.imageUrl!!))
                if (!it.videoUrl.isNullOrEmpty() && videoUrl == null) {
                    videoUrl = it.videoUrl
                }
            }
        }
        val latch = CountDownLatch(1)
        // Starts as false and is overwritten by onPreloadImagesDone, so a null or failed batch
        // result ends as false.
        val afterCheck = AtomicReference<Boolean?>(false)
        val appContext: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    declaredMethod.isAccessible = true
                    val application = declaredMethod.invoke(null) as Application
                    AppUtils2.application = application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        // The batch callback counts the latch down, and latch.await then blocks the calling thread
        // until all image requests have finished.
        DownloadManager.getInstance(appContext).startBatch(imageItems) { result ->
            onPreloadImagesDone(afterCheck, latch, result)
        }
        CoreLog.i(TAG, "checkDataValid, start images[${imageItems.size}] preload.")
        latch.await()
        cachedDataValid = afterCheck.get()
        return afterCheck.get() == true
    }

    final override fun onClickBanner(position: Int) {
        CardLogger.log("onClickBanner:", position, TAG)
        // The click goes through the dispatcher's onPreAdClick, which receives the callback that
        // opens the ad; if no listener is set, nothing is opened.
        listener?.onPreAdClick(position) {
            clickItem(this@GalleryBannerAdAsset, position)
        }
    }

    final override fun onClickClose() {
        CoreLog.i(TAG, "onClickClose")

        // Only media listeners whose card is currently visible report an end with CLICK_PAUSE;
        // index + 1 converts the zero-based card index into the one-based cell numbering used in
        // reports.
        bannerListeners.forEach { (k, v) ->
            if (widget?.isVisibleItem(k) == true) {
                CoreLog.i(v.tag, "markCloseAd")
                MadPlayTrackHandler.reportEnd(
                    v.adInfo,
                    v.trackInfo,
                    MadPlayTrackHandler.EndType.CLICK_PAUSE,
                    29,
                    v.index + 1,
                    v.index + 1
                )
            }
        }
        // Close handling in the base class runs after the play-end reports are sent.
        onCloseButtonClicked()
    }

    final override fun onClickWidget() {
        // A whole-widget click uses -1 as the position and opens the ad without card-specific
        // click fields.
        listener?.onPreAdClick(-1) {
            exposeAd(this@GalleryBannerAdAsset)
        }
    }

    final override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        // An inverted range is ignored and leaves exposure state unchanged.
        if (lastPosition < firstPosition) {
            return
        }
        IntPairLogger.log("onExposeBanner, firstPosition:", firstPosition, ", lastPosition:", lastPosition, TAG)
        sliderMaterials?.let { data ->
            for (i in data.indices) {
                // Cards inside the range are reported once until they leave it. Cards outside it
                // are reset to false so that a later return is reported again. With 5 cards and
                // range 1..2, cards 1 and 2 are reported if they were not already flagged, and
                // cards 0, 3 and 4 are reset.
                if (firstPosition <= i && i <= lastPosition) {
                    if (i != data.size) {
                        if (exposedPositions[i] == true) {
                            CoreLog.i(TAG, "onExposeBanner, 位置${i}上次也是可见状态，本次不上报")
                        } else {
                            exposedPositions[i] = true
                            AdStringLogger.log(StringBuilder("onExposeBanner, 位置").append(i), "上报曝光", TAG)
                            MADReportManager.sendReport(
                                AdReportInfo(
                                    actionInfo = ActionInfo(29, "expose", null),
                                    ad = adInfo,
                                    exposureInfo = TypeRange(
                                        type = ExposeMode.STRICT,
                                        start = 1000,
                                        end = 50
                                    ),
                                    exposeIndex = i + 1,
                                    cardIndex = i + 1
                                ),
                                null
                            )
                        }
                    }
                } else {
                    // A range of 0..0 is treated as suspect. Card 0 is still handled at i = 0, but
                    // the loop stops at i = 1, so the flags of later cards keep their previous
                    // values.
                    if (firstPosition == lastPosition && firstPosition == 0) {
                        CoreLog.i(TAG, "onExposeBanner，首位位置都是0，该次可能有异常，不改其他卡片的曝光记录为false")
                        break
                    }
                    exposedPositions[i] = false
                }
            }
        }
    }

    final override fun onExposeWidget() {
        CoreLog.i(TAG, "onExposeWidget")
    }

    final override fun onItemScroll(
        manual: Boolean,
        directionRight: Boolean,
        oldPosition: Int,
        newPosition: Int,
        realOldPosition: Int,
        realNewPosition: Int
    ) {
        if (manual) {
            // A manual swipe counts as a click on one card: oldPosition when directionRight is
            // true, otherwise newPosition. For example, a move from 2 to 3 with directionRight
            // true reports card 2 as index 3.
            val position = if (directionRight) oldPosition else newPosition
            CoreLog.i(TAG, "onItemScroll, 手动轮播上报下点击, directionRight:$directionRight, position:$position")
            MADReportManager.sendReport(
                AdReportInfo(
                    actionInfo = ActionInfo(29, "click", null),
                    ad = adInfo,
                    exposeIndex = position + 1,
                    cardIndex = position + 1,
                    clickPos = 1,
                    clickType = 1
                ),
                null
            )

            // The per-card click URL is sent as a plain GET; errors in building or sending it are
            // caught and logged so the scroll callback continues.
            runCatching {
                sliderMaterials?.getOrNull(position)?.let { materialInfo ->
                    materialInfo.clickUrl?.let { clickUrl ->
                        val client = RequestClient.HttpClientHolder.get()
                        val report = Request.Builder()
                            .url(clickUrl)
                            .method("GET")
                            .build()
                        client.execute(report, GallerySlideReportCallback(position))
                    }
                }
            }.onFailure {
                CoreLog.e(TAG, "slide click reportAMS error, position:" + position, it)
            }
        }
    }

    final override fun onOverScroll() {
        CoreLog.i(TAG, "onOverScroll")
        // Over-scrolling past the end opens the ad like a widget click; any non-zero result is
        // forwarded as a state change.
        val openResult = AdClickHandler.handleClick(
            context = getAppContext(),
            adInfo = adInfo)
        if (openResult != 0) {
            listener?.onAdStateChanged(openResult)
        }
    }

    final override fun onPlayedBanner(position: Int) {}

    /**
     * The base release runs first; the widget is then detached from its parent, emptied and
     * released, and the per-index media listeners are dropped.
     */
    final override fun release() {
        CoreLog.i(TAG, "release")
        super.release()
        container = null
        templateParams = null
        widget?.let {
            ViewUtils.detach(it)
        }
        widget?.removeAllViews()
        widget?.release()
        bannerListeners.clear()
    }


    /**
     * The container and params are stored before validation, so a later
     * changeTemplateContainerSize can rebind even if this bind fails.
     */
    final override fun bindTemplate(container: ViewGroup, templateAdParams: TMETemplateParams, params: Params, listener: NativeAdEventDispatcher) {
        super.bindTemplate(container, templateAdParams, params, listener)
        this.container = container
        this.templateParams = templateAdParams
        runIfNeeded {
            runCatching {
                context = container.context
                // This may block until every image is preloaded; if it fails, the container is
                // left untouched.
                if (!checkDataValid()) {
                    CoreLog.e(TAG, "bindTemplate error, no data")
                    return@runCatching
                }
                val data = sliderMaterials
                if (data == null) {
                    CoreLog.e(TAG, "bindTemplate error, data is null")
                    return@runCatching
                }
                CoreLog.i(TAG, "bindTemplate start.")
                // Existing host views are removed before the widget is added, so the container
                // holds only this banner.
                container.removeAllViews()
                bindTemplateParams(container, params)
                bindWidget(templateAdParams, container, data)
                CoreLog.i(TAG, "bindTemplate success.")
            }.onFailure {
                CoreLog.e(TAG, "bindTemplate error", it)
                // Any exception in binding is reported to the listener as error -1 with its
                // message.
                this@GalleryBannerAdAsset.listener?.onAdError(-1, "unknown exception:${it.message}")
            }
        }
    }

    private fun bindWidget(templateParams: TMETemplateParams?, container: ViewGroup?, data: List<SliderCardMaterialInfo>?) {
        // If params, container or data is missing, nothing happens; this is what happens after
        // release cleared the fields.
        if (templateParams == null || container == null || data == null) return
        val forceUpdate = containerWidth != templateParams.containerWidth
        if (forceUpdate) {
            CoreLog.i(TAG, "容器大小发生变化，需要重新创建组件")
        }
        containerWidth = templateParams.containerWidth

        val context = container.context
        // A new widget is built on first bind or after a width change; the old one is detached and
        // released first so two widgets never stay attached.
        if (widget == null || forceUpdate) {
            if (widget != null) {
                CoreLog.i(TAG, "forceUpdate, release")
                widget?.let {
                    ViewUtils.detach(it)
                }
                widget?.release()
            }
            // The title comes from corporateImageName when it is non-empty, otherwise from the UI
            // text, otherwise the empty string.
            val title = if (!adInfo.ui?.corporateImageName.isNullOrEmpty()) {
                adInfo.ui?.corporateImageName ?: ""
            } else {
                adInfo.ui?.txt ?: ""
            }
            widget = createWidget(context, title, data, templateParams)
        }
        // The widget, new or reused, is detached from any earlier parent so addView does not fail
        // on a view that already has one.
        widget?.let {
            ViewUtils.detach(it)
        }

        widget = widget as GalleryBannerWidget
        // The container's own layout params are set to the template size so the container and the
        // widget have the same dimensions.
        val cp = container.layoutParams
        cp.width = templateParams.containerWidth
        cp.height = templateParams.containerHeight
        container.layoutParams = cp
        val lp = ViewGroup.LayoutParams(templateParams.containerWidth, templateParams.containerHeight)
        container.addView(widget, lp)
    }

    /**
     * Open so subclasses can supply their own widget. Close is shown when enableClose is 0 or
     * absent. The ad mark is shown unless enableIconText is exactly 0, so an absent value still
     * shows it.
     */
    open fun createWidget(context: Context, title: String, data: List<SliderCardMaterialInfo>, templateParams: TMETemplateParams): GalleryBannerWidget {
        val widgetData = GalleryBannerInfo(
            title = title,
            childInfo = data.map {
                GalleryBannerInfo.GalleryBannerChildInfo(
                    imageUrl = it.imageUrl ?: "",
                    videoUrl = it.videoUrl,
                    subTitle = it.title,
                    interactiveUrl = it.interactiveUrl)
            },
            showClose = (adInfo.ui?.enableClose ?: 0) == 0,
            showAdMark = (adInfo.ui?.enableIconText == 0).not(),
            adMark = adInfo.ui?.iconText,
            autoScrollMills = adInfo.ui?.sliderCardCarouselTime ?: 0
        )
        return GalleryBannerWidget(
            config = GalleryBannerWidgetConfig(
                context = context,
                bannerInfo = widgetData,
                tmeTemplateParams = templateParams)
                .apply {
                    // The corner radius is applied only when the template params supply one.
                    templateParams.cardRadius?.let {
                        this.cornerRadiusPx = it.toFloat()
                    }
                }
                .setListener(this@GalleryBannerAdAsset)
                .setReportAmsInteractive(true)
                .customMediaPlayer(object : GalleryBannerMediaPlayerSupport {
                    // A listener already stored for the index is returned, so recreating the
                    // widget keeps the same tracking object for each card.
                    override fun createListener(index: Int): MediaControllerListener {
                        val record = bannerListeners[index]
                        if (null != record) {
                            return record
                        }
                        val nativeListener = GalleryBannerMediaListener(index, this@GalleryBannerAdAsset.adInfo)
                        bannerListeners[index] = nativeListener
                        return nativeListener
                    }

                    override fun createPlayer(): IMediaPlayerProxy? {
                        return null
                    }
                })
        )
    }

    final override fun preloadVideo(listener: NativeAdEventDispatcher, downloadOptimForInteractive: Int?, preloadMinimumUsagePercentage: Long?, preloadDownloadOptimSiteId: Long?) {
        // The listener is stored before the checks, but the early returns below never call it, so
        // the caller gets no loaded or failed event when there is no video.
        loadListener = listener
        val data = sliderMaterials
        if (data.isNullOrEmpty()) {
            CoreLog.w(TAG, "[preloadVideo] 没有视频资源")
            return
        }
        val mediaItems = ArrayList<MediaItem>()

        data.forEach {
            // Only materials with a non-null video URL are queued, and each request carries the
            // validity flag from VideoUrlBuilder.isUrlValid.
            it.videoUrl?.let { videoUrl ->
                mediaItems.add(
                    DownloadManager.createVideoRequest(
                        videoUrl,
                        VideoUrlBuilder.isUrlValid(videoUrl, adInfo.posId, adInfo)
                    )
                )
            }
        }
        if (mediaItems.size > 0) {
            val appContext: Context = if (TmeAdSdk.appContext == null) {
                try {
                    if (AppUtils2.application != null) {
                        AppUtils2.application!!
                    } else {
                        val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                        declaredMethod.isAccessible = true
                        val application = declaredMethod.invoke(null) as Application
                        AppUtils2.application = application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdSdk.appContext!!
            }
            // The batch outcome reaches loadListener through preloadMediaDone.
            DownloadManager.getInstance(appContext)
                    .startBatch(mediaItems) { result ->
                        preloadMediaDone(this, result)
                    }
        } else {
            CoreLog.w(TAG, "[preloadVideo] 没有视频资源")
        }
    }

    companion object {
        private const val TAG = "GalleryBannerAdAsset"

        fun clickItem(thiz: GalleryBannerAdAsset, position: Int) {
            // The card's one-based position is sent as both clickCell and carouselIndex; a zero
            // click result causes no state change.
            val clickResult = AdClickHandler.handleClick(
                context = thiz.getAppContext(),
                adInfo = thiz.adInfo,
                clickType = 29,
                clickCell = position + 1,
                carouselIndex = position + 1)
            if (clickResult != 0) {
                thiz.listener?.onAdStateChanged(clickResult)
            }
            thiz.widget?.let {
                // If the clicked card is visible, its media listener's end type is set to CLICK_AD
                // for the later play-end report.
                if (it.isVisibleItem(position)) {
                    thiz.bannerListeners[position]?.let {
                        CoreLog.i(it.tag, "markClickAd")
                        it.endType = MadPlayTrackHandler.EndType.CLICK_AD
                    }
                }
            }
        }

        fun preloadMediaDone(thiz: GalleryBannerAdAsset, result: Boolean) {
            CoreLog.i(TAG, "preloadMedia result:$result")
            if (result) {
                thiz.loadListener?.onAdLoaded()
            } else {
                // Any false batch result is reported as a generic failure with code -1.
                thiz.loadListener?.onAdLoadFailed(-1, "unknown")
            }
        }

        fun exposeAd(thiz: GalleryBannerAdAsset) {
            val clickResult = AdClickHandler.handleClick(
                context = thiz.getAppContext(),
                adInfo = thiz.adInfo)
            if (clickResult != 0) {
                thiz.listener?.onAdStateChanged(clickResult)
            }
        }


        fun onPreloadImagesDone(afterCheck: AtomicReference<Boolean?>, latch: CountDownLatch, result: Boolean?) {
            CoreLog.i(TAG, "preload images complete,  result:$result")
            // A null result counts as failure, and counting down the latch releases the thread
            // blocked in checkDataValid.
            afterCheck.set(result == true)
            latch.countDown()
        }
    }
}
