/*
 * Turns a native ad whose UI carries slider-card material into a flip gallery banner widget, and
 * turns the widget's callbacks into reports and click handling. The constructor parses the
 * materials and clamps the visible card count. bindTemplate stores the container and parameters,
 * then checks the data and calls renderWidget, which builds the widget or rebuilds it when the
 * container width changes. The widget calls back through GalleryBannerListener: exposures are
 * reported once per card while it stays visible, manual scrolls are reported as clicks, and taps
 * go through onPreAdClick to AdClickHandler. bannerItems holds per-position media listeners that
 * the close and click paths mark.
 */
package com.norratra.ad.nativead2

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.net.Request
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadRequest as DownloadInfo
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.http.RequestClient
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
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.videourl.VideoUrlBuilder
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class FlipGalleryBannerAsset(specificationId: String, adInfo: AdInfo) :
    BaseAdAsset(specificationId, false, adInfo), GalleryBannerListener {

    /**
     * Set true only when the slider material parsed to a non-null list; checkDataValid refuses to
     * bind while it is false.
     */
    @Volatile
    var initSuccess = false // 标识init有无异常
    @Volatile
    var materialList: List<SliderCardMaterialInfo>? = null
    /**
     * After init this is clamped: first down to the material count, then up to at least 3. For
     * example, ui asks for 5 with 4 materials and the result is 4; ui asks for 2 and the result is
     * 3.
     */
    var sliderVisibleCount: Int = 3 // 可视卡片数
    var context: Context? = null
    var container: ViewGroup? = null
    var templateParams: TMETemplateParams? = null
    /**
     * Last known visibility per zero-based card index; true suppresses a repeat exposure report
     * until the card leaves the visible range and is reset to false.
     */
    val exposedPositions = HashMap<Int, Boolean>()
    var widget: FlipGalleryBannerWidget? = null // 承载的组件
    /**
     * Width used by the last render; renderWidget recreates the widget when the template width
     * differs, and changeTemplateContainerSize ignores calls with the same width.
     */
    var lastContainerWidth = 0

    /** position,mediaPlayer **/
    val bannerItems = ConcurrentHashMap<Int, GalleryBannerMediaListener>()

    /**
     * A missing ui or sliderMaterialInfo leaves initSuccess false without a warning. Any throwable
     * is caught and logged, so constructing the asset never fails.
     */
    init {
        try {
            sliderVisibleCount = adInfo.ui?.sliderVisibleCount ?: 3
            adInfo.ui?.sliderMaterialInfo?.let {
                materialList = parseSliderCardMaterialInfo(it)
                if (materialList == null) {
                    CoreLog.w("FlipGalleryBannerAdAsset", "init fail, parseFlipGalleryBannerInfo, data is empty")
                    initSuccess = false
                    return@let
                }
                if (sliderVisibleCount > materialList!!.size) {
                    sliderVisibleCount = materialList!!.size
                }
                // The upper clamp runs first, so with 2 materials the count still ends at 3, above
                // the list size; checkDataValid rejects fewer than 3 materials anyway.
                if (sliderVisibleCount < 3) {
                    sliderVisibleCount = 3
                }
                initSuccess = true
            }
        } catch (t: Throwable) {
            CoreLog.e("FlipGalleryBannerAdAsset", "init error", t)
            initSuccess = false
        }
        CoreLog.i("FlipGalleryBannerAdAsset", "init, sliderVisibleCount:$sliderVisibleCount, initSuccess:$initSuccess")
    }

    /**
     * Tries, in order, the container context saved by bindTemplateAsync, the SDK app context,
     * AppUtils2.application, and finally ActivityThread.currentApplication by reflection, caching
     * that last result in AppUtils2.application. A throwable in the last two steps becomes
     * IllegalStateException, so the click paths that call this throw when no context can be found.
     */
    fun resolveContext(): Context {
        return context ?: TmeAdSdk.appContext ?: try {
            AppUtils2.application ?: run {
                // 兜底：反射获取当前 Application
                val method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                method.isAccessible = true
                val application = method.invoke(null) as Application
                AppUtils2.application = application
                application
            }
        } catch (t: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    override fun bindTemplate(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: Params,
        listener: NativeAdEventDispatcher
    ) {
        // container and templateParams are stored before the build so changeTemplateContainerSize
        // and renderWidget can use them later; the build itself runs through runIfNeeded.
        super.bindTemplate(container, templateAdParams, params, listener)
        this.container = container
        templateParams = templateAdParams
        runIfNeeded {
            bindTemplateAsync(container, params, templateAdParams)
        }
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.FLIP_GALLERY_BANNER
    }

    /**
     * The new size is written into templateParams even when ignored, so a later render uses the
     * latest height. Only a width change triggers a render: renderWidget then sees containerWidth
     * differ from lastContainerWidth and recreates the widget.
     */
    override fun changeTemplateContainerSize(width: Int, height: Int) {
        templateParams?.containerWidth = width
        templateParams?.containerHeight = height
        // 未变化，不更新组件
        if (width == lastContainerWidth) {
            CoreLog.i("FlipGalleryBannerAdAsset", "changeTemplateContainerSize, 宽度无变化，忽略")
            return
        }
        CoreLog.i("FlipGalleryBannerAdAsset", "changeTemplateContainerSize, width:$width, height:$height")
        renderWidget(templateParams, container, materialList)
    }

    /**
     * Pause and hide both pause the widget, while resume and show both resume it.
     */
    override fun onPause() {
        super.onPause()
        widget?.pause()
    }

    override fun onResume() {
        super.onResume()
        widget?.resume()
    }

    override fun onShow() {
        super.onShow()
        widget?.resume()
    }

    override fun onHide() {
        super.onHide()
        widget?.pause()
    }

    override fun getTemplateWidget(): Any? {
        return widget
    }

    override fun isTemplateAd(): Boolean = true

    /**
     * At least 3 materials are required, matching the minimum visible card count set in init.
     */
    override fun checkDataValid(): Boolean {
        if (!initSuccess) {
            CoreLog.w("FlipGalleryBannerAdAsset", "checkDataValid, init fail.")
            return false
        }
        if ((materialList?.size ?: 0) < 3) {
            CoreLog.w("FlipGalleryBannerAdAsset", "data not enough.")
            return false
        }
        return true
    }

    override fun preloadVideo(
        listener: NativeAdEventDispatcher,
        preloadMode: Int?,
        startTimeMs: Long?,
        lastReadTimeMs: Long?
    ) {
        // Stored so that onPreloadResult can report the batch outcome.
        loadListener = listener

        // A null list is treated like an empty one; in either case the method returns without
        // calling the listener.
        if (materialList?.isEmpty() != false) {
            CoreLog.w("FlipGalleryBannerAdAsset", "[preloadVideo] 没有视频资源")
            return
        }

        val preloadResources = ArrayList<DownloadInfo>()
        // One video request per material that has a videoUrl; materials without one are skipped.
        // The second argument comes from VideoUrlBuilder.isUrlValid for this ad's position.
        materialList?.forEach {
            it.videoUrl?.let { videoUrl ->
                preloadResources.add(
                    DownloadManager.createVideoRequest(
                        videoUrl,
                        VideoUrlBuilder.isUrlValid(videoUrl, adInfo.posId, adInfo)
                    )
                )
            }
        }

        if (preloadResources.size > 0) {
            // The same fallback chain as resolveContext, except that the saved container context
            // is not consulted.
            val appContext: Context = TmeAdSdk.appContext ?: try {
                AppUtils2.application ?: run {
                    // 兜底：反射获取当前 Application
                    val method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null) as Application
                    AppUtils2.application = application
                    application
                }
            } catch (t: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            // The batch callback's boolean goes to onPreloadResult, which turns it into loaded or
            // failed.
            DownloadManager.getInstance(appContext)
                .startBatch(preloadResources) { tag: Boolean ->
                    onPreloadResult(tag)
                }
        } else {
            CoreLog.w("FlipGalleryBannerAdAsset", "[preloadVideo] 没有视频资源")
        }
    }

    override fun onExposeWidget() {
        CoreLog.i("FlipGalleryBannerAdAsset", "onExposeWidget")
    }

    /**
     * The range is inclusive and zero-based, while reports use 1-based exposeIndex and cardIndex.
     * Example: a first call with 1..2 reports cards 2 and 3; a next call with 2..3 reports only
     * card 4, and index 1 is reset to false so it can be reported again.
     */
    override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        if (lastPosition < firstPosition) {
            return
        }
        CoreLog.i("FlipGalleryBannerAdAsset", "onExposeBanner, firstPosition:$firstPosition, lastPosition:$lastPosition")
        materialList?.forEachIndexed { index, _ ->
            // 判断是否在可视区域
            if (firstPosition <= index && index <= lastPosition) {
                if (index == materialList?.size ?: 0) {
                    return@forEachIndexed
                }
                val lastVisibleState = exposedPositions[index]

                if (lastVisibleState == true) {
                    CoreLog.i("FlipGalleryBannerAdAsset", "onExposeBanner, 位置${index}上次也是可见状态，本次不上报")
                } else {
                    exposedPositions[index] = true
                    CoreLog.i("FlipGalleryBannerAdAsset", "onExposeBanner, 位置${index}上报曝光")
                    MADReportManager.sendReport(
                        AdReportInfo(
                            ActionInfo(29, "expose", null),
                            ad = adInfo,
                            exposureInfo = TypeRange(ExposeMode.STRICT, 1000, 50),
                            exposeIndex = index + 1,
                            cardIndex = index + 1,
                        ),
                        null
                    )
                }
            } else {
                // Returns from the whole method at the first out-of-range index, so no record is
                // reset. With range 0..0, index 0 is still handled first and reported if it was
                // not already visible, and the return comes at index 1.
                if (firstPosition == lastPosition && firstPosition == 0) {
                    CoreLog.i("FlipGalleryBannerAdAsset", "onExposeBanner，首位位置都是0，该次可能有异常，不改其他卡片的曝光记录为false")
                    return
                }
                exposedPositions[index] = false
            }
        }
    }

    /**
     * Only scrolls flagged by isHandler are reported. The card is the next one on a right roll and
     * the current one otherwise.
     */
    override fun onItemScroll(
        isHandler: Boolean,
        isRightRollItem: Boolean,
        nextRenderIndex: Int,
        currentRenderIndex: Int,
        rightDiffIndex: Int,
        leftDiffIndex: Int
    ) {
        if (!isHandler) return
        val currentIndex = if (isRightRollItem) {
            nextRenderIndex
        } else {
            currentRenderIndex
        }
        CoreLog.i("FlipGalleryBannerAdAsset", "onItemScroll, 手动轮播上报下点击, directionRight:$isRightRollItem, position:$currentIndex")
        MADReportManager.sendReport(
            AdReportInfo(
                ActionInfo(29, "click", null),
                ad = adInfo,
                clickPos = 1,
                exposeIndex = currentIndex + 1,
                cardIndex = currentIndex + 1,
                clickType = 1
            ),
            null
        )
        // getOrNull makes an out-of-range index a no-op. Any throwable from building or enqueueing
        // the GET request is caught and logged, so the scroll callback itself never fails.
        try {
            materialList?.getOrNull(currentIndex)?.clickUrl?.let {
                RequestClient.getInstance().enqueue(
                    Request.Builder().url(it).method("GET").build(),
                    FlipSlideReportCallback(currentIndex)
                )
            }
        } catch (t: Throwable) {
            CoreLog.e("FlipGalleryBannerAdAsset", "slide click reportAMS error, position:$currentIndex", t)
        }

    }

    override fun onPlayedBanner(position: Int) {
    }

    /**
     * The click is handled only inside the onPreAdClick callback. Banner taps pass their position,
     * while widget taps pass -1.
     */
    override fun onClickBanner(position: Int) {
        CoreLog.i("FlipGalleryBannerAdAsset", "onClickBanner:$position")
        adEventListener?.onPreAdClick(position) {
            handleBannerClick(position)
        }
    }

    override fun onClickWidget() {
        adEventListener?.onPreAdClick(-1) {
            handleWidgetClick()
        }
    }

    /**
     * Runs the same click handling as a widget tap but skips the onPreAdClick step.
     */
    override fun onOverScroll() {
        CoreLog.i("FlipGalleryBannerAdAsset", "onOverScroll")
        val result = AdClickHandler.handleClick(resolveContext(), adInfo, useCarouselIndex = false)
        if (result != 0) {
            adEventListener?.onAdStateChanged(result)
        }
    }

    /**
     * For each tracked card that is visible, a play end with CLICK_PAUSE is reported. The 1-based
     * index comes from the listener's own position, not from the map key.
     */
    override fun onClickClose() {
        CoreLog.i("FlipGalleryBannerAdAsset", "onClickClose")
        bannerItems.forEach { (position, mediaListener) ->
            if (widget?.isVisibleItem(position) == true) {
                CoreLog.i(mediaListener.logTag, "markCloseAd")
                // 上报关闭 29 position + 1
                val position = mediaListener.position
                MadPlayTrackHandler.reportPlayEnd(
                    mediaListener.adInfo,
                    mediaListener.reportInfo,
                    MadPlayTrackHandler.EndType.CLICK_PAUSE,
                    29,
                    position + 1,
                    position + 1
                )
            }
        }
        onCloseButtonClicked()
    }

    /**
     * The widget is detached from its parent before its children are removed and it is released;
     * bannerItems is emptied last.
     */
    override fun release() {
        CoreLog.i("FlipGalleryBannerAdAsset", "release")
        super.release()
        container = null
        templateParams = null
        widget?.let {
            ViewUtils2.removeFromParent(it)
        }
        widget?.removeAllViews()
        widget?.release()
        bannerItems.clear()
    }

    /**
     * A failed preload is reported with code -1 and no detail message.
     */
    private fun onPreloadResult(result: Boolean) {
        CoreLog.i("FlipGalleryBannerAdAsset", "preloadMedia result:$result")
        if (result) {
            loadListener?.onAdLoaded()
        } else {
            loadListener?.onAdLoadFailed(-1, "unknown")
        }
    }

    /**
     * Returns silently if any argument or the saved context is null, so nothing renders until
     * bindTemplateAsync has stored the context.
     */
    fun renderWidget(
        templateParams: TMETemplateParams?,
        container: ViewGroup?,
        materialList: List<SliderCardMaterialInfo>?
    ) {
        templateParams ?: return
        container ?: return
        materialList ?: return
        context ?: return

        val isNeedForceUpdate = lastContainerWidth != templateParams.containerWidth

        if (isNeedForceUpdate) {
            CoreLog.i("FlipGalleryBannerAdAsset", "容器大小发生变化，需要重新创建组件")
        }

        lastContainerWidth = templateParams.containerWidth

        // The container's existing layoutParams are resized in place and reassigned, so the
        // container must already have layout params.
        container.apply {
            val tmeLayoutParam = layoutParams.apply {
                width = templateParams.containerWidth
                height = templateParams.containerHeight
            }
            layoutParams = tmeLayoutParam
        }

        val params =
            ViewGroup.LayoutParams(templateParams.containerWidth, templateParams.containerHeight)

        val tmeContext = container.context

        // The widget is rebuilt when it is absent or the width changed; an old widget is detached
        // and released before it is replaced.
        if (widget == null || isNeedForceUpdate) {
            if (widget != null) {
                CoreLog.i("FlipGalleryBannerAdAsset", "forceUpdate, release")
                widget?.let {
                    ViewUtils2.removeFromParent(it)
                }
                widget?.release()
            }
            val title =
                if (adInfo.ui?.corporateImageName?.isNotEmpty() == true) {
                    adInfo.ui?.corporateImageName ?: ""
                } else {
                    adInfo.ui?.txt ?: ""
                }
            // Every card gets its image as both front and back image, and its video as back video.
            // Only the first card gets a front video. Null fields become empty strings.
            val dataList = ArrayList<FlipGalleryBannerChildInfo>()
            materialList.forEachIndexed { index, sliderMaterial ->
                dataList.add(
                    FlipGalleryBannerChildInfo(
                        imageUrl = sliderMaterial.imageUrl ?: "",
                        videoUrl = if (index == 0) sliderMaterial.videoUrl ?: "" else "",
                        subTitle = sliderMaterial.title ?: "",
                        interactiveUrl = sliderMaterial.interactiveUrl ?: "",
                        backImageUrl = sliderMaterial.imageUrl ?: "",
                        backVideoUrl = sliderMaterial.videoUrl ?: ""
                    )
                )
            }
            val info = FlipGalleryBannerInfo(
                title = getTitle(),
                childInfo = dataList,
                showAdMark = isShowAdMark(),
                adMark = getAdLogoText(),
                showClose = enableClose(),
                autoScrollMills = 0,
                autoPlay = false
            )
            val config = FlipGalleryBannerWidgetConfig(tmeContext, info, tmeTemplateParams = templateParams)
            // Uses the template's card radius when set, otherwise 4dp converted to pixels.
            config.cornerRadiusPx = templateParams.cardRadius?.toFloat() ?: ScreenUtils2.dpToPxSystem(4f)
            config.setEnableFirstCardScale(false)
                .setReportAmsInteractive(true)
                .customMediaPlayer(GalleryBannerPlayerSupport(this))
            widget = FlipGalleryBannerWidget(config)
            // The listener is attached to the config after the widget is built; its callbacks
            // arrive at this asset's GalleryBannerListener methods.
            config.setListener(this)
        }

        // Removing the widget from any parent first avoids the IllegalStateException Android
        // throws when a view with a parent is added again. This also covers the reuse path when
        // the width is unchanged.
        widget?.let {
            ViewUtils2.removeFromParent(it)
        }
        container.addView(widget, params)
    }

    private fun bindTemplateAsync(container: ViewGroup, params: Params, templateAdParams: TMETemplateParams) {
        try {
            //创建组件
            context = container.context
            // Invalid data only logs and returns; adEventListener gets onAdError only when a
            // throwable escapes the build.
            if (!checkDataValid()) {
                CoreLog.e("FlipGalleryBannerAdAsset", "bindTemplate error, no data")
                return
            }
            val materialList = materialList ?: run {
                CoreLog.e("FlipGalleryBannerAdAsset", "bindTemplate error, data is null")
                return
            }
            CoreLog.i("FlipGalleryBannerAdAsset", "bindTemplate start.")
            // The container is cleared before the template params are bound and the widget is
            // added.
            container.removeAllViews()
            bindTemplateParams(container, params)
            renderWidget(templateAdParams, container, materialList)
            CoreLog.i("FlipGalleryBannerAdAsset", "bindTemplate success.")
        } catch (t: Throwable) {
            CoreLog.e("FlipGalleryBannerAdAsset", "bindTemplate error", t)
            adEventListener?.onAdError(-1, "unknown exception:" + t.message)
        }
    }

    /**
     * A non-zero result from AdClickHandler is forwarded as an ad state change; zero is not
     * forwarded.
     */
    private fun handleWidgetClick() {
        val result = AdClickHandler.handleClick(resolveContext(), adInfo, useCarouselIndex = false)
        if (result != 0) {
            adEventListener?.onAdStateChanged(result)
        }
    }

    /**
     * The click cell and carousel index are 1-based. When the card is visible, its media
     * listener's end type becomes CLICK_AD, so the play end reported later is marked as an ad
     * click.
     */
    private fun handleBannerClick(position: Int) {
        val result = AdClickHandler.handleClick(
            resolveContext(),
            adInfo,
            clickType = 29,
            clickCell = position + 1,
            carouselIndex = position + 1,
            useCarouselIndex = true
        )
        if (result != 0) {
            adEventListener?.onAdStateChanged(result)
        }
        if (widget?.isVisibleItem(position) == true) {
            bannerItems[position]?.let {
                CoreLog.i(it.logTag, "markClickAd")
                it.endType = MadPlayTrackHandler.EndType.CLICK_AD
            }
        }
    }

}
