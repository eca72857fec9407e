/*
 * Implements a mask ad that is preloaded into a local cache and then shown over a host container,
 * either as a large or a small overlay, with an optional banner that can stay after the overlay
 * closes. preloadAd or preloadAdByJson obtain one asset and check it with isMaskAdValid.
 * preloadAssets then downloads its image and, for video types, its video, and postCacheResult
 * places it in adCache. showAd drops expired entries, checks the show interval, exposure limit and
 * auto-close setting, renders the overlay and banner, binds click and media views and takes the
 * asset out of the queue. closeMask animates or skips the collapse and hands off to release, whose
 * branch depends on which part closes and whether a banner was rendered. The class also receives
 * the banner player's callbacks and forwards playback to play tracking, the end card and the outer
 * listener.
 */
package com.norratra.ad.maskad

import com.norratra.ad.integration.maskad.TMEMaskAdListener as MaskAdListenerProxy
import com.norratra.ad.maskad.AnimationEndListener as SmallMaskAnimListener
import com.norratra.ad.maskad.MaskAdVideoListener as MaskMediaListener
import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.PathInterpolator
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.color.ColorParser
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.drawable.RoundCornerDrawable
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.nativecard.NativeAdCardDelegate
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.AnimatorUtils
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.util.ViewUtils
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.adsdk.R
import java.lang.ref.SoftReference
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * 超级蒙层实现类
 */
class MaskAdImpl(context: Context, slotId: String, listener: MaskAdListenerProxy)
    : IMaskAd(context, slotId, listener), ExpressMediaControllerView.ExpressControllerListener {
    /**
     * 容器布局
     */
    private lateinit var maskContainer: TMENativeAdContainer
    /**
     * 内容布局
     */
    private var contentLayout: FrameLayout? = null
    /**
     * 蒙层布局
     */
    private var smallMaskLayout: RelativeLayout? = null
    /**
     * 非蒙层状态展示的banner
     */
    private var bannerView: RelativeLayout? = null
    /**
     * 点击区域
     */
    private var actionView: View? = null
    /**
     * 关闭按钮布局
     */
    private var closeLayout: LinearLayout? = null
    /**
     * Close button of the banner, held apart from closeLayout so updateCustomUI can later rebuild
     * its background and change its right padding after the banner already exists.
     */
    private var closeButtonLayout: LinearLayout? = null

    /**
     * Main button of the overlay: the small-overlay image button, the large-overlay action button
     * or the host's custom click button. showAd registers it as an action button, and closeMask
     * fades it out when it animates.
     */
    private var clickButton: View? = null
    /**
     * Set to true by onBannerClicked; it is internal, so other classes in this module can read or
     * change it as well.
     */
    internal var adClicked = false
    /**
     * 提示文字
     */
    private var tipText: TextView? = null
    /**
     * banner展示标记
     */
    private var maskLayoutShown: Boolean? = null
    /**
     * 已展示的广告素材
     */
    @Volatile
    var adAsset: TMENativeAdAsset? = null
    /**
     * 超级蒙层SDK S2S API接口实现类
     */
    private var s2sNativeAd: TMES2SNativeAd? = null
    /**
     * 是否预加载中
     */
    private val preloading = AtomicBoolean(false)
    /**
     * banner是否已render
     */
    @Volatile var bannerRendered: AtomicBoolean = AtomicBoolean(false)
    /**
     * Handler on the main looper; release removes its messages posted under identityKey whenever
     * any part of the ad is released.
     */
    internal val handler = AutoCloseHandler(this, Looper.getMainLooper())
    /**
     * 广告素材缓存队列
     */
    private val adCache = ConcurrentLinkedQueue<TMENativeAdAsset>()
    /**
     * 视频类素材播放上报track
     */
    private var playTrackHandler: MadPlayTrackHandler? = null
    /**
     * 视频缓存任务
     */
    private var videoCacheTask: CacheTask? = null
    /**
     * New random UUID for each banner player built by createMediaView; the same id goes to the
     * MediaView and to the video cache proxy so both belong to one request.
     */
    private var mediaRequestId: String? = null
    // 视频控件
    private var mediaView: MediaView? = null
    // 卡片处理实现
    private var cardDelegate: NativeAdCardDelegate? = null
    /**
     * Banner mute state. Starts true, is reset from maskBannerVideoMute each time a banner video
     * is rendered, flipped by onMuteClicked, and reaches the player only through muteVideo while a
     * player exists.
     */
    private var muted = true
    /**
     * Set to true when release handles the main overlay while a banner remains, and cleared again
     * by showAd. resumeVideo and pauseBannerVideo act on the banner player only once it is true.
     */
    internal var maskVideoComplete = false
    /**
     * True after the banner video completes or fails, false again when rendering starts. Together
     * with needMaskBannerEndCard it keeps resumeVideo from restarting playback once the video has
     * ended.
     */
    private var videoComplete = false
    /**
     * Holds only TYPE_MASK_MAIN or null; closeMask uses it to ignore a second close of the main
     * overlay, and showAd clears it for each new show.
     */
    private var closedType: TMEMaskType? = null
    /**
     * Held softly, so the host's callback can still be collected. onMuteClicked reports the new
     * state through it while it still exists, and release drops it.
     */
    private var muteCallbackRef: SoftReference<ValueCallback<Boolean>>? = null
    /**
     * Mute icon of the wide video banner; its image is switched between the mute and unmute
     * drawables by renderBannerView and muteVideo.
     */
    private var muteIcon: ImageView? = null
    /**
     * 图片资源缓存路径
     */
    internal var contentImagePath = ""
    /**
     * Resolved local path of the button image; release evicts it from the image loader's memory
     * cache together with contentImagePath.
     */
    private var buttonImagePath = ""
    /**
     * Resolved local path of the image banner; it is set only when maskBannerType is 0.
     */
    private var bannerImagePath = ""

    /**
     * Views supplied by the host. When it provides a content view, click button or close button,
     * the create methods return that view instead of building one, and closeMask animates those
     * views. It must be set before showAd to take effect, because the render methods read it while
     * building.
     */
    @Volatile
    private var customViewConfig: TMEMaskAdCustomViewConfig? = null

    /**
     * Banner styling taken from the parameters of the last preloadAd call; renderBannerView reads
     * it and updateCustomUI changes it. It stays null when only preloadAdByJson was used, and then
     * the banner falls back to its defaults.
     */
    private var customUIInfo: CustomUIInfo? = null


    /**
     * Returns true only when the overlay was rendered; every failure reports through callAdError
     * and returns false. The purge of expired assets must run first so that peek sees a valid
     * head. The last show time is read under a key built from the test-mode flag and the user id,
     * so each combination is throttled on its own. Example: with splash_expo_interval 5 the window
     * is 5000 ms, so a show 4000 ms after the stored time is refused with code 7.
     */
    override fun showAd(container: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?):
            Boolean {
        // 移除过期的缓存广告
        val daoList = adCache.filter {
            !it.isTimeValid()
        }
        for (dao in daoList) {
            adCache.remove(dao)
        }
        val ad = adCache.peek()
        // Per-show state is reset so banner visibility, the close record and video completion from
        // the previous show do not carry over.
        maskLayoutShown = null
        closedType = null
        maskVideoComplete = false
        val expoInterval = ((ad?.getExtra("splash_expo_interval") as? Int ?: 5) * 1000).toLong()
        // abs keeps a clock set backwards from giving a negative gap. A gap equal to the window
        // still counts as limited, matching the strict comparison in checkCanShowAd. With no
        // stored time the default 0 makes the gap the whole epoch time, far past any window. The
        // interval is checked before ad == null, so code 7 wins when both apply.
        val isLimited: Boolean = expoInterval >= Math.abs(System.currentTimeMillis() -
                MaskAdExtra.getLong("lastShowTime_${TmeAdSdk.isTestMode()}" +
                        "_${TmeAdSdk.userId}", 0L))
        //0. 检查素材展现时间间隔
        if (isLimited) {
            callAdError(7, "splash interval invalid ad show failed")
            return false
        }
        //1. 检查素材是否可以展现
        if (ad == null) {
            callAdError(4, "no cached ad show failed")
            return false
        }
        //2. 检查素材展现次数
        if (ad.checkExpoLimit()) {
            // The asset stays in the cache after this refusal and after the auto-close refusal
            // below; only a render result removes it.
            ad.onEvent("ad_expo_limit")
            callAdError(7, "expo interval invalid")
            return false
        }
        //3. 检查是否是素材是否配置了自动关闭时间
        val autoClose = ad.getExtra("auto_close") as? Int == 1
        val autoCloseTime = ad.getExtra("auto_close_timedown_second") as? Int ?: 5
        if (autoClose && autoCloseTime == 0) {
            closeMask(TMEMaskType.TYPE_MASK_MAIN)
            callAdError(-1, "ad show failed autoCloseTime 0")
            return false
        }
        //4. 展示蒙层广告
        val contentHeight = if (isVideoAdType(ad.getADType())) {
            ScreenUtils.designHeightToPx(1280, context)
        } else {
            ScreenUtils.designHeightToPx(648, context)
        }
        val contentWidth = if (isVideoAdType(ad.getADType())) {
            (contentHeight * 0.56).toInt()
        } else {
            (contentHeight * 0.77).toInt()
        }
        // Only SUPER_MASK_SMALL_TYPE uses the small overlay with its own fixed size; every other
        // accepted type goes to the large overlay with the size computed above.
        val maskShown = if (ad.getADType() == NativeAdType.SUPER_MASK_SMALL_TYPE) {
            renderMaskView(ad, container)
        } else {
            renderLargeMaskView(ad, container, contentWidth, contentHeight)
        }
        // A failed render drops the asset so the next show does not try it again; the renderers
        // have already reported their own error.
        if (!maskShown) {
            adCache.remove(ad)
            return false
        }
        // maskContainer is lateinit and first assigned here, after a successful render; closeMask
        // and startSmallMaskAnim read it.
        this.maskContainer = container
        // 5. 展示banner
        adAsset = ad
        val bannerImg = ad.getExtra("maskBannerImg") as? String
        // The banner is built only when the host passes a banner container and the asset has a
        // non-blank maskBannerImg. bannerRendered records whether it succeeded, and closeMask's
        // animation and release's branches depend on it.
        if (bannerContainer != null && !(bannerImg == null || bannerImg.isBlank())) {
            bannerView = renderBannerView(ad, bannerContainer, bannerImg, bannerView, true)
            bannerRendered.set(bannerView != null)
            if (bannerRendered.get()) {
                listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_BANNER)
            }
        } else {
            AdDebugLogger.info(
                    "MaskAdImpl", "bannerContainer is null or bannerImg : $bannerImg"
            )
        }
        // 6.绑定事件
        val adTemplate = TMENativeAdTemplate.Builder()
        // Both click views get tag 1000 and are registered as action buttons of one template;
        // bindViews then attaches the asset's event listener to the main container.
        actionView?.tag = 1000
        actionView?.apply {
            adTemplate.actionButtons(this)
        }
        clickButton?.tag = 1000
        clickButton?.apply {
            adTemplate.actionButtons(this)
        }
        ad.bindViews(
                container, adTemplate.build(), null, MaskAdEventListener(this, ad)
        )
        // Video ads must already have the file in the local cache; without it the overlay that was
        // just rendered is closed and the asset dropped with error 3. The media view is bound into
        // contentLayout at the same size as the content frame, with progress hidden, clicks
        // limited and playback with cache off.
        if (isVideoAdType(ad.getADType())) {
            val videoUrl = ad.getExtra("videoResourceUrl") as? String
            val videoPath = FileUtils.getVideoFilePath(videoUrl ?: "")

            if (TextUtils.isEmpty(videoPath) || !FileUtils.fileExists(videoPath)) {
                callAdError(3, "renderMaskView error no video cache")
                closeMask(TMEMaskType.TYPE_MASK_MAIN)
                adCache.remove(ad)
                return false
            }
            val videoHeight = contentHeight
            val videoWidth = contentWidth
            val mediaContainer = contentLayout!!
            AdDebugLogger.info("MaskAdImpl", "bindMedia, width: $videoWidth, height: $videoHeight")
            ad.bindMediaView(mediaContainer, TMEMediaOption.newBuilder().width(videoWidth)
                    .height(videoHeight).autoFitAdSize(false).showProgress(false)
                    .limitMediaClickable(true)
                    .enablePlayWithCache(false)
                    .build(),
                    MaskMediaListener(this, ad, videoHeight, videoWidth, mediaContainer))
        }
        // Main success is reported after any banner success, and the asset leaves the queue;
        // adAsset keeps a reference to it for the rest of the show.
        listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_MAIN)
        adCache.remove(ad)
        return true
    }

    override fun canShow(): Boolean {
        AdDebugLogger.info("MaskAdImpl", "canShow mask")
        return checkCanShowAd()
    }

    /**
     * Builds a standalone banner for the host from the shown asset, with no container to attach to
     * and no exposure report. Setting maskLayoutShown makes closeMask treat the banner as visible
     * without measuring it. Returns null when no asset is being shown.
     */
    override fun createBannerView(): RelativeLayout? {
        maskLayoutShown = true
        return renderBannerView(adAsset, null, adAsset?.getExtra("maskBannerImg") as? String ?: "", null, false)
    }

    override fun updateCustomUIInfo(updateData: Map<String, Any>) {
        runIfNeeded {
            updateCustomUI(updateData)
        }
    }

    /**
     * Each key is used only when present with the expected boxed type (Float, Float, Int) and
     * greater than zero. The width is only stored, so it affects the next renderBannerView. The
     * radius and padding restyle closeButtonLayout at once. When customUIInfo is null the views
     * still change but nothing is stored.
     */
    private fun updateCustomUI(updateData: Map<String, Any>) {
        val newCloseWidth = updateData["key_mask_banner_close_button_img_width"] as? Float
        if (newCloseWidth != null && newCloseWidth > 0 && customUIInfo?.closeBtnWidth != newCloseWidth) {
            customUIInfo?.closeBtnWidth = newCloseWidth
        }

        val newCloseRadius = updateData["key_mask_banner_close_button_radius"] as? Float
        if (newCloseRadius != null && newCloseRadius > 0 && customUIInfo?.closeBtnRadius != newCloseRadius) {
            AdDebugLogger.info("MaskAdImpl",
                    "mask ad update close btn radius old:${customUIInfo?.closeBtnRadius}, new:$newCloseRadius")

            // Same background color and eight-value radius pattern that renderBannerView uses for
            // the banner close button, rebuilt with the new radius.
            val colorValue = Color.parseColor("#4D000000")
            val r = newCloseRadius
            val radius = floatArrayOf(0f, 0f, r, r, 0f, 0f, r, r)
            val drawable = RoundCornerDrawable(ColorDrawable(colorValue), radius)
            closeButtonLayout?.background = drawable
            customUIInfo?.closeBtnRadius = newCloseRadius
        }
        // The padding check also passes when no value was stored yet. The design-width value is
        // converted to pixels and replaces only the right padding; left, top and bottom stay as
        // built.
        val newClosePadding = updateData["key_mask_banner_close_button_padding"] as? Int
        if (newClosePadding != null && newClosePadding > 0) {
            if (customUIInfo == null || customUIInfo!!.closeBtnPadding == null || customUIInfo!!.closeBtnPadding != newClosePadding) {
                AdDebugLogger.info("MaskAdImpl", "mask ad update close btn padding old:${customUIInfo?.closeBtnPadding}" +
                        ", new:$newClosePadding")

                val padding = ScreenUtils.designWidthToPx(newClosePadding, context)
                closeButtonLayout?.apply {
                    setPadding(paddingLeft, paddingTop,
                            padding, paddingBottom)
                }
                customUIInfo?.closeBtnPadding = newClosePadding
            }
        }
    }

    override fun updateDownloadPlayProgress(progress: Int) {

    }

    /**
     * Only one preload runs at a time; a second call gets error -1 while preloading is set. A
     * valid cached asset ends the call with onAdCache and no load. Otherwise one asset is
     * requested, and the banner styling keys in the params are first captured into customUIInfo.
     */
    override fun preloadAd(loadAdParams: LoadAdParams?) {
        if (preloading.get()) {
            AdDebugLogger.info("MaskAdImpl", "is preloading")
            listener.onAdError(AdError(-1, "is preloading"))
            return
        }
        // 移除过期的缓存广告
        val daoList = adCache.filter {
            !it.isTimeValid()
        }
        for (dao in daoList) {
            adCache.remove(dao)
        }
        if (adCache.size > 0) {
            AdDebugLogger.info("MaskAdImpl", "has cache")
            listener.onAdCache()
            return
        }
        AdDebugLogger.info("MaskAdImpl", "start preload")
        val context = this.context
        val slotId = this.slotId
        // Only the first asset of a load is considered. A valid one is announced with onAdLoad and
        // its files are downloaded by preloadAssets, which clears preloading when done; otherwise
        // error 3 ends the preload.
        val nativeAd = TMENativeAD(context, slotId, object : TMENativeAdListener {

            override fun onAdError(adError: AdError) {
                AdDebugLogger.info("MaskAdImpl", "onAdError, $adError")
                listener.onAdError(adError)
                preloading.set(false)
            }

            override fun onAdLoaded(list: List<TMENativeAdAsset>) {
                AdDebugLogger.info("MaskAdImpl", "onAdLoaded,size:${list.size}")
                val ad = list.firstOrNull()
                if (list.isNotEmpty() && ad != null && isMaskAdValid(ad)) {
                    AdDebugLogger.info("MaskAdImpl", "onAdLoad, check success")
                    listener.onAdLoad(ad)
                    preloadAssets(ad)
                    return
                }
                callAdError(3, "verityAdAssetResource fail")
                preloading.set(false)
            }
        })
        val params = loadAdParams?.params
        // showAdLogo is forced to false in the caller's params map before the params go to loadAd.
        params?.map?.put("showAdLogo", false)
        // Missing keys fall back to 0, which the banner code treats as unset because it only uses
        // positive values: radius 0 gives 4 dp, width 0 gives 13 and padding 0 gives the left
        // padding.
        val closeBtnWidth = params?.getFloat(0F, "key_mask_banner_close_button_img_width")
        val closeBtnRadius = params?.getFloat(0F, "key_mask_banner_close_button_radius")
        val closeBtnPadding = params?.getInt("key_mask_banner_close_button_padding", 0)

        // Banner width and end card view are read raw from the map; a failing lookup becomes null.
        val bannerWidth = (try {
            params?.map?.get("key_mask_banner_width")
        } catch (e: Exception) {
            null
        }) as Int?
        val endCardView = (try {
            params?.map?.get("key_mask_banner_end_card_view")
        } catch (e: Exception) {
            null
        }) as View?
        customUIInfo = CustomUIInfo(closeBtnWidth, closeBtnRadius,
                closeBtnPadding, bannerWidth, endCardView)
        nativeAd.loadAd(1, loadAdParams)
        preloading.set(true)
    }

    /**
     * Runs the same purge, interval and exposure-limit checks as showAd, but renders nothing and
     * reports no error. An empty cache or a gap inside the window gives false. Example: with the
     * default 5 s window, a gap of 6000 ms passes and the result then depends only on
     * checkExpoLimit.
     */
    private fun checkCanShowAd(): Boolean {
        val daoList = adCache.filter {
            !it.isTimeValid()
        }
        for (dao in daoList) {
            adCache.remove(dao)
        }
        val ad = adCache.peek()
        if (ad == null) {
            AdDebugLogger.info("MaskAdImpl", "canShow ad null")
            return false
        }
        val expoInterval = ((ad.getExtra("splash_expo_interval") as? Int ?: 5) * 1000).toLong()
        val intervalPassed: Boolean = expoInterval < Math.abs(System.currentTimeMillis() -
                MaskAdExtra.getLong("lastShowTime_${TmeAdSdk.isTestMode()}" +
                        "_${TmeAdSdk.userId}", 0L))
        if (intervalPassed) {
            if (ad.checkExpoLimit()) {
                AdDebugLogger.info("MaskAdImpl", "canShow limit false ")
                return false
            }
            return true
        }
        AdDebugLogger.info("MaskAdImpl", "canShow interval false ")
        return false
    }

    /**
     * Server-to-server variant: getS2SRequestParams must have run first to create s2sNativeAd,
     * otherwise error 5. The JSON response is parsed locally instead of loaded. The first parsed
     * asset goes through the same check and preloadAssets as preloadAd, but onAdLoad is not
     * called.
     */
    override fun preloadAdByJson(json: String) {
        if (preloading.get()) {
            AdDebugLogger.info("MaskAdImpl", "is preloading")
            listener.onAdError(AdError(-1, "is preloading"))
            return
        }
        if (s2sNativeAd == null) {
            callAdError(5, "not call getS2SRequestParams fail")
            return
        }
        // 移除过期的缓存广告
        val daoList = adCache.filter {
            !it.isTimeValid()
        }
        for (dao in daoList) {
            adCache.remove(dao)
        }
        if (adCache.size > 0) {
            AdDebugLogger.info("MaskAdImpl", "has cache")
            listener.onAdCache()
            return
        }
        val ad = s2sNativeAd?.parseS2SData(json)?.firstOrNull()
        val result = isMaskAdValid(ad)
        if (result) {
            ad?.let { preloadAssets(it) }
        } else {
            callAdError(3, "verityAdAssetResource fail")
            preloading.set(false)
        }
    }

    /**
     * Does nothing while no banner player exists, so neither muted nor the icon changes then.
     */
    override fun muteVideo(mute: Boolean) {
        val view = mediaView
        if (view != null) {
            view.setMediaMute(mute)
            muted = mute
            muteIcon?.apply {
                setImageResource(if (mute) {
                    R.drawable.tme_ad_icn_mute
                } else {
                    R.drawable.tme_ad_icn_unmute
                })
            }
        }
    }

    /**
     * Only a main close is remembered, so repeated main closes are ignored while banner closes
     * always run. The collapse is animated only when a banner was rendered, this call is not for
     * the banner itself and the banner is on screen; otherwise it is skipped. Either way
     * listener.onCloseAd and release run in the end callback, and an exception runs them directly.
     */
    fun closeMask(type: TMEMaskType) {
        if (type == closedType) {
            return
        }
        if (type == TMEMaskType.TYPE_MASK_MAIN) {
            closedType = TMEMaskType.TYPE_MASK_MAIN
        }
        try {
            val visibleRect = Rect()
            // maskLayoutShown is null until createBannerView runs; only then is visibility
            // measured, and a missing banner counts as not visible. After createBannerView the
            // banner is taken as visible.
            val bannerNotVisible = if (maskLayoutShown == null) {
                val ret = bannerView?.getGlobalVisibleRect(visibleRect)?.not() ?: true
                ret
            } else {
                false
            }
            // Example: banner rendered, type TYPE_MASK_MAIN and banner on screen give
            // skipAnimation false; the same with TYPE_MASK_BANNER gives true.
            val skipAnimation = !(bannerRendered.get() && type != TMEMaskType.TYPE_MASK_BANNER && !bannerNotVisible)
            AdDebugLogger.info("MaskAdImpl", "callClose skipAnimation " +
                    "$skipAnimation ${!bannerRendered.get()}"
                    + " ${type == TMEMaskType.TYPE_MASK_BANNER} $bannerNotVisible")

            val animDuration = 200L
            var interpolator: PathInterpolator? = null
            // When animating, the buttons and tip fade from 0.5 to 0 over 200 ms and stay faded
            // because of fillAfter, and the container and its root lose their background, so the
            // collapse toward the banner shows what lies behind.
            if (!skipAnimation) {
                val alphaAnim = AlphaAnimation(0.5f, 0f)
                alphaAnim.duration = animDuration
                alphaAnim.fillAfter = true
                closeLayout?.startAnimation(alphaAnim)
                clickButton?.startAnimation(alphaAnim)
                tipText?.startAnimation(alphaAnim)
                customViewConfig?.apply {
                    getCloseBtn()?.startAnimation(alphaAnim)
                    getClickBtn()?.startAnimation(alphaAnim)
                }
                maskContainer.setBackgroundColor(Color.TRANSPARENT)
                (maskContainer.parent as ViewGroup).rootView?.setBackgroundColor(Color.TRANSPARENT)
                interpolator = PathInterpolator(0.91f, 0.00f, 0.67f, 1.00f)
            }
            // Called before the collapse so that banner play tracking is closed while the player
            // state is still current.
            pauseBannerVideo(type)
            // Collapses the host's content view if one was supplied, else contentLayout, toward
            // bannerView.
            AnimatorUtils.startCollapseAnimation(this.customViewConfig?.getContentView() ?: contentLayout, bannerView, skipAnimation, interpolator) {
                AdDebugLogger.info("MaskAdImpl", "animate end")
                listener.onCloseAd(type)
                release(type)
            }
        } catch (e: Throwable) {
            listener.onCloseAd(type)
            release(type)
        }
    }

    override fun setOnMuteVideo(muteVideo: ValueCallback<Boolean>) {
        muteCallbackRef = SoftReference(muteVideo)
    }

    override fun pauseVideo() {
        AdDebugLogger.info("MaskAdImpl", "pauseVideo")
        if (mediaView?.isPlaying() == true) {
            mediaView?.pausePlay()
        }
    }

    /**
     * Restarts the banner player only after the main overlay has finished, and not when an end
     * card is required and the video already ended. Example: needMaskBannerEndCard 1 with
     * videoComplete true leaves the player alone so the end card stays; needMaskBannerEndCard 0
     * with maskVideoComplete true restarts playback.
     */
    override fun resumeVideo() {
        AdDebugLogger.info("MaskAdImpl", "resumeVideo")
        val needEndCard = (adAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
        if ((needEndCard && videoComplete) || !maskVideoComplete) {
            AdDebugLogger.info("MaskAdImpl", "resumeVideo needShowEndCard:" +
                    "$needEndCard, isMaskVideoComplete:$maskVideoComplete")
        } else {
            AdDebugLogger.info("MaskAdImpl", "bannerMediaPlay")
            mediaView?.notifyVisibilityChanged(true)
            mediaView?.pausedByDeveloper(false)
            mediaView?.play(true)
        }
    }

    /**
     * Three cases. Closing a rendered banner tears down the asset, cache task, cards and player.
     * Closing the main overlay without a banner releases the asset. Closing the main overlay while
     * a banner remains marks maskVideoComplete, stops the cache task and asks the asset to release
     * its player, but keeps the banner. Any other mix, such as a banner close with no banner, only
     * does the shared cleanup. Errors are logged, not thrown.
     */
    override fun release(type: TMEMaskType?) {
        try {
            if (bannerRendered.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
                adAsset?.release()
                bannerRendered.set(false)
                bannerView = null
                videoCacheTask?.release()
                // 销毁卡片容器
                cardDelegate?.also {
                    it.listener = null
                    it.getMidcardDelegate().release()
                    it.getEndcardDelegate().release()
                }
                cardDelegate = null
                adAsset = null
                mediaView?.release()
                mediaView = null
                playTrackHandler = null
            } else if (!bannerRendered.get() && type == TMEMaskType.TYPE_MASK_MAIN) {
                adAsset?.release()
            } else if (type == TMEMaskType.TYPE_MASK_MAIN) {
                maskVideoComplete = true
                videoCacheTask?.release()
                adAsset?.setCommonAction("releasePlayer", null)
            }
            // Shared cleanup for every type: pending handler messages, image memory entries, the
            // preload flag and the overlay views are dropped.
            handler.removeMessages(identityKey)
            TmeAdSdk.getImageLoader()?.clearMemoryCache(contentImagePath)
            TmeAdSdk.getImageLoader()?.clearMemoryCache(buttonImagePath)
            preloading.set(false)
            contentLayout = null
            smallMaskLayout = null
            actionView = null
            muteCallbackRef = null
            AdDebugLogger.info("MaskAdImpl", "bannerMediaPlay")
            // When the banner stays after the main overlay closes, this starts its player; after a
            // banner teardown mediaView is already null and these calls do nothing.
            mediaView?.notifyVisibilityChanged(true)
            mediaView?.pausedByDeveloper(false)
            mediaView?.play(true)
            AdDebugLogger.info("MaskAdImpl", "release type:${type?.name}")
        } catch (t: Throwable) {
            AdDebugLogger.error("MaskAdImpl", "release", t)
        }
    }

    /**
     * Creates the S2S helper once and reuses it on later calls; preloadAdByJson depends on this
     * having run.
     */
    override fun getS2SRequestParams(size: Int, params: LoadAdParams?): String? {
        if (s2sNativeAd == null) {
            s2sNativeAd = TMES2SNativeAd(context, slotId)
        }
        return s2sNativeAd?.getS2SRequestParams(size, params)
    }

    /**
     * Returns the asset being shown, or when none is, the head of the cache after dropping expired
     * entries; the cache is not consumed.
     */
    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        return adAsset ?: run {
            // 移除过期的缓存广告
            val daoList = adCache.filter {
                !it.isTimeValid()
            }
            for (dao in daoList) {
                adCache.remove(dao)
            }
            adCache.peek()
        }
    }

    /**
     * This and the two delegates below do nothing or return null while no asset is being shown.
     */
    override fun getExtra(key: String): Any? {
        AdDebugLogger.debug(
                "MaskAdImpl", "getExtra, adAsset = $adAsset"
        )
        return adAsset?.getExtra(key)
    }

    override fun setLandingPageRewardView(view: View) {
        AdDebugLogger.debug(
                "MaskAdImpl", "setLandingPageRewardView, adAsset = $adAsset"
        )
        adAsset?.setLandingPageRewardView(view)
    }

    override fun onMadEvent(event: MadReportEvent) {
        AdDebugLogger.debug(
                "MaskAdImpl", "onMadEvent, adAsset = $adAsset"
        )
        adAsset?.onMadEvent(event)
    }

    override fun feedbackClose(type: TMEMaskType?) {
    }

    /**
     * Stored for the next render; views already built are not replaced.
     */
    override fun setCustomViewConfig(customViewConfig: TMEMaskAdCustomViewConfig) {
        this.customViewConfig = customViewConfig
    }

    /**
     * 创建大型蒙层内容
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     * @param contentWidth 内容宽度
     * @param contentHeight 内容高度
     */
    private fun createMaskContent(parentLayout: RelativeLayout, asset: TMENativeAdAsset,
                                  contentWidth: Int, contentHeight: Int): ViewGroup? {
        // A custom content view is returned as is and is not added to the parent. Otherwise a
        // centered frame of the given size is made. For image ads the cached image is loaded into
        // a rounded image view with radius 0, and a missing cache file returns null, which fails
        // the render. For video ads the frame stays empty and showAd binds the media into it.
        val customView = this.customViewConfig?.getContentView()
        if (customView != null) {
           return customView
        }
        val contentUIParams = RelativeLayout.LayoutParams(contentWidth, contentHeight).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        val layout = FrameLayout(context)
        layout.id = R.id.tme_ad_mask_content
        layout.layoutParams = contentUIParams
        layout.removeAllViews()
        ViewUtils.removeFromParent(layout)
        layout.visibility = View.VISIBLE
        contentLayout = layout
        if (!isVideoAdType(asset.getADType())) {
            val imageUrl = if (asset.getImageList().isNotEmpty()) asset.getImageList()[0].imageUrl else ""
            contentImagePath = getCachePath(imageUrl)
            if (TextUtils.isEmpty(contentImagePath)) {
                AdDebugLogger.info("MaskAdImpl", "getContentView img is empty")
                return null
            }
            breachRoundImg(contentHeight, contentWidth, 0f, contentLayout!!, contentImagePath)
        }
        parentLayout.addView(contentLayout)
        return contentLayout
    }

    /**
     * 创建小型蒙层操作按钮
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     */
    private fun createClickButton(parentLayout: RelativeLayout, asset: TMENativeAdAsset): View? {
        // The button view is reused across shows and detached first. Its width is 51/8 of an
        // 80-design-unit height, so 80 px gives 510 px, and it sits 109 units above the bottom.
        // Without a cached button image it is returned without being added to the parent, but it
        // is not null, so the render does not fail on it.
        customViewConfig?.getClickBtn()?.also { return it }
        if (clickButton == null) {
            clickButton = ImageView(context)
        }
        if (clickButton != null) {
            ViewUtils.removeFromParent(clickButton!!)
        }
        (clickButton as? ImageView)?.apply {
            scaleType = ImageView.ScaleType.FIT_XY
            val height = ScreenUtils.designHeightToPx(80, context)
            val uiParams = RelativeLayout.LayoutParams((height * (51.0 / 8)).toInt(), height).
            apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = ScreenUtils.designHeightToPx(109, context)
                contentLayout?.let {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id)
                }
            }
            layoutParams = uiParams
            val buttonImg = asset.getExtra("buttonImg") as? String ?: ""
            buttonImagePath = getCachePath(buttonImg)
            if (TextUtils.isEmpty(buttonImagePath)) {
                AdDebugLogger.info("MaskAdImpl", "small btn img is empty")
                return clickButton
            }
            val config = ITmeAdImageLoadProxy.Config(buttonImagePath)
                    .needReplay(false)
                    .skipMemoryCache(true)
                    .target(this)
            TmeAdSdk.getImageLoader()?.load(this@MaskAdImpl.context, config)
            parentLayout.addView(this)
            this.id = R.id.tme_ad_mask_button
        }
        return clickButton
    }

    /**
     * 创建关闭按钮布局
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     * @param radii 背景圆角
     * @param adLogoTextSize 广告标签字体大小（sp）
     * @param alignSuperContainer 为true时优先使用自定义关闭按钮
     * @param marginRight 右边距（dp）
     * @param marginTop 上边距（dp）
     * @param heightDesign 布局高度（设计稿尺寸）
     * @param paddingVertical 上下内边距（设计稿尺寸）
     * @param paddingLeft 左内边距（设计稿尺寸）
     * @param closeIconSize 关闭图标大小（dp）
     * @param type 蒙层类型
     * @param adLogoTextColor 广告标签字体颜色（ColorInt）
     * @param paddingRight 右内边距（设计稿尺寸），为0时与左内边距相同
     */
    private fun createCloseButtonLayout(
            parentLayout: RelativeLayout,
            asset: TMENativeAdAsset,
            radii: FloatArray,
            adLogoTextSize: Float,
            alignSuperContainer: Boolean = true,
            marginRight: Float,
            marginTop: Float,
            heightDesign: Int,
            paddingVertical: Int,
            paddingLeft: Int,
            closeIconSize: Float,
            type: TMEMaskType = TMEMaskType.TYPE_MASK_MAIN,
            adLogoTextColor: Int? = null,
            paddingRight: Int = 0): LinearLayout? {
        // With alignSuperContainer true and a host close button, that button is wired to close
        // this type and null is returned, so closeLayout stays null. Otherwise a horizontal pill
        // with the ad logo text, when there is any, and a close icon is added at the parent's top
        // right. Tapping it reports onAdClickClose and then closes the given type.
        if (alignSuperContainer &&
                this.customViewConfig?.getCloseBtn() != null) {
            customViewConfig?.getCloseBtn()?.setOnClickListener {
                onCloseBtnClicked(type, it)
            }
            return null
        }
        val padding = ScreenUtils.designHeightToPx(paddingVertical, context)
        val leftPadding = ScreenUtils.designWidthToPx(paddingLeft, context)
        // paddingRight 0 means symmetric padding. renderBannerView passes the stored
        // closeBtnPadding, so without one the right padding equals the left padding of 20 design
        // units.
        val rightPadding = if (paddingRight != 0) {
            ScreenUtils.designWidthToPx(paddingRight, context)
        } else {
            leftPadding
        }
        val colorValue = Color.parseColor("#4D000000")
        val drawable = RoundCornerDrawable(ColorDrawable(colorValue), radii)
        val uiParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.designHeightToPx(heightDesign, context))
                .apply {
                    rightMargin = ScreenUtils.dpToPx(context, marginRight)
                    topMargin = ScreenUtils.dpToPx(context, marginTop)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
        val adLogoViewContainer = LinearLayout(context)
        with(adLogoViewContainer) {
            orientation = LinearLayout.HORIZONTAL
            setPadding(leftPadding, padding, rightPadding, padding)
            background = drawable
            layoutParams = uiParams
            removeAllViews()
            ViewUtils.removeFromParent(this)
            setOnClickListener {
                onCloseClicked(type, it)
            }
        }
        val adLogoText = asset.getAdLogoText()
        if (!TextUtils.isEmpty(adLogoText)) {
            // -1 as a color int is opaque white, used when no color is given.
            val textColor = adLogoTextColor ?: -1
            adLogoViewContainer.addView(TextView(context).apply {
                text = adLogoText ?: ""
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // One line, maxEms 8 and an end ellipsis keep long logo text from widening the
                // close pill.
                maxEms = 8
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    rightMargin = ScreenUtils.dpToPx(AppUtils.getContext(), 2f)
                    leftMargin = ScreenUtils.dpToPx(AppUtils.getContext(), 4f)
                    gravity = Gravity.CENTER_VERTICAL
                }
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        adLogoTextSize)
            })
        }
        adLogoViewContainer.addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LinearLayout.LayoutParams(
                    ScreenUtils.dpToPx(AppUtils.getContext(), closeIconSize),
                    ScreenUtils.dpToPx(AppUtils.getContext(), closeIconSize)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setImageResource(R.drawable.tme_ad_mask_ad_close)
        })
        parentLayout.addView(adLogoViewContainer)
        AdDebugLogger.debug("MaskAdImpl", "createBaseContainer $parentLayout")
        return adLogoViewContainer
    }

    /**
     * Sizes a layout to the given width and height, centered horizontally at the bottom of a
     * FrameLayout parent, with optional bottom and equal side margins in design units. It is
     * inserted at index 0 so it sits beneath the container's other children. A passed-in layout is
     * reused after being emptied and detached; with no container the layout is returned
     * unattached.
     */
    private fun createBaseContainer(container: TMENativeAdContainer?, contentHeight: Int,
                                    contentWidth: Int, guideImgHeight: Int, sideMargin: Int,
                                    bannerContainer: RelativeLayout?): RelativeLayout {
        val imgUIParams = FrameLayout.LayoutParams(contentWidth, contentHeight)
        imgUIParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        if (guideImgHeight > 0) {
            imgUIParams.bottomMargin = ScreenUtils.designHeightToPx(guideImgHeight, context)
            AdDebugLogger.debug("MaskAdImpl", "createBaseContainer#bottomMargin: ${imgUIParams.bottomMargin}")
        }
        if (sideMargin > 0) {
            imgUIParams.leftMargin = ScreenUtils.designHeightToPx(sideMargin, context)
            imgUIParams.rightMargin = imgUIParams.leftMargin
        }
        AdDebugLogger.debug("MaskAdImpl", "createBaseContainer $container, context = ${container?.context}")
        val layout = bannerContainer ?: RelativeLayout(container?.context ?: context)
        layout.layoutParams = imgUIParams
        layout.removeAllViews()
        ViewUtils.removeFromParent(layout)
        container?.addView(layout, 0)
        return layout
    }

    /**
     * 创建小型蒙层内容区
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     */
    private fun createContentView(parentLayout: RelativeLayout, asset: TMENativeAdAsset): ViewGroup? {
        // Small-overlay card 580 design units tall and 1.18 times that wide (580 px gives 684),
        // aligned to the bottom of the overlay. The image view fills it and loads the cached
        // content image; without a cached file null is returned before anything is added, which
        // fails renderMaskView.
        val customView = this.customViewConfig?.getContentView()
        if (customView != null) {
            return customView
        }
        if (contentLayout == null) {
            contentLayout = FrameLayout(context)
        }
        val contentHeight = ScreenUtils.designHeightToPx(580, context)
        val contentWidth = (contentHeight * 1.18).toInt()
        val contentUIParams = RelativeLayout.LayoutParams(contentWidth, contentHeight)
                .apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
        contentLayout?.layoutParams = contentUIParams
        contentLayout?.removeAllViews()
        contentLayout?.let { ViewUtils.removeFromParent(it) }
        val target = ImageView(context).apply {
            val imgUIParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams = imgUIParams
            scaleType = ImageView.ScaleType.FIT_XY
        }
        val imageUrl = if (asset.getImageList().isNotEmpty()) asset.getImageList()[0].imageUrl else ""
        contentImagePath = getCachePath(imageUrl)
        if (TextUtils.isEmpty(contentImagePath) || contentImagePath.length <= 0) {
            AdDebugLogger.info("MaskAdImpl", "getContentView img is empty")
            return null
        }
        val config = ITmeAdImageLoadProxy.Config(contentImagePath)
                .needReplay(false)
                .skipMemoryCache(true)
                .target(target)
        TmeAdSdk.getImageLoader()?.load(context, config)
        contentLayout?.addView(target)
        parentLayout.addView(contentLayout)
        contentLayout?.id = R.id.tme_ad_mask_content
        return contentLayout
    }

    /**
     * 创建大型蒙层操作按钮
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     */
    private fun createActionButton(parentLayout: RelativeLayout, asset: TMENativeAdAsset): View {
        // Returns the host's click button when supplied. Otherwise builds an ImageView 25/8 of a
        // 160-design-unit height wide (160 px gives 500). It is laid out and added only when the
        // button image is cached; otherwise a bare unattached view is returned. Video ads place it
        // 138 units above the content's bottom, image ads 20 units below the content. A null load
        // result closes banner and main overlay through onCloseBannerCallback.
        val customView = this.customViewConfig?.getClickBtn()
        if (customView != null) {
            return customView
        }
        val buttonImg = asset.getExtra("buttonImg") as? String ?: ""
        buttonImagePath = getCachePath(buttonImg)
        if (TextUtils.isEmpty(buttonImagePath)) {
            AdDebugLogger.info("MaskAdImpl", "buttonImg is empty")
        }
        val height = ScreenUtils.designHeightToPx(160, context)
        val uiParams = RelativeLayout.LayoutParams(((height * (25.0 / 8)).toInt()), height).
        apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            if (isVideoAdType(asset.getADType())) {
                bottomMargin = ScreenUtils.designHeightToPx(138, context)
                contentLayout?.let {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id)
                }
            } else {
                topMargin = ScreenUtils.designHeightToPx(20, context)
                contentLayout?.let {
                    addRule(RelativeLayout.BELOW, it.id)
                }
            }
        }
        return ImageView(parentLayout.context).apply {
            if (TextUtils.isEmpty(buttonImagePath)) {
                AdDebugLogger.info("MaskAdImpl", "buttonImg is empty")
            } else {
                scaleType = ImageView.ScaleType.FIT_XY
                layoutParams = uiParams
                id = R.id.tme_ad_mask_button
                val config = ITmeAdImageLoadProxy.Config(buttonImagePath)
                        .needReplay(false)
                        .skipMemoryCache(true)
                        .callback {
                            onCloseBannerCallback(it)
                        }
                        .target(this)
                TmeAdSdk.getImageLoader()?.load(context, config)
                parentLayout.addView(this)
            }
        }
    }

    /**
     * 创建大型蒙层提示文字
     *
     * @param parentLayout 父容器
     * @param asset 广告素材
     */
    private fun createTipText(parentLayout: RelativeLayout, asset: TMENativeAdAsset): TextView {
        // The tip sits 94 units above the bottom for video ads. For image ads it sits 10 units
        // below the view with id tme_ad_mask_button, which is the built action button when that
        // was added.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        if (isVideoAdType(asset.getADType())) {
            params.bottomMargin = ScreenUtils.designHeightToPx(94, context)
            contentLayout?.let {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id)
            }
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.tme_ad_mask_button)
            params.topMargin = ScreenUtils.designHeightToPx(10, context)
        }
        val tip = TextView(context)
        ViewUtils.removeFromParent(tip)
        tip.text = "点击上方按钮/素材跳转详情页或第三方应用"
        tip.setTextColor(Color.WHITE)
        tip.maxLines = 1
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tip.layoutParams = params
        parentLayout.addView(tip)
        return tip
    }

    /**
     * 大型蒙层。点击蒙层上方按钮可跳转详情页或第三方应用
     *
     * @param asset 广告素材
     * @param container 容器
     * @param contentWidth 内容宽度
     * @param contentHeight 内容高度
     */
    private fun renderLargeMaskView(asset: TMENativeAdAsset, container: TMENativeAdContainer,
                                    contentWidth: Int, contentHeight: Int): Boolean {
        // Builds the large overlay in a container 1280 design units tall and 0.56 as wide, 199
        // units above the bottom. It then adds the content, a fully rounded close pill 20 dp from
        // the right and 70 dp from the top, the action button and the tip. With content and button
        // present, the reusable actionView becomes the click area across the overlay layout.
        // Otherwise it reports error 6 and closes the main overlay; an exception reports error 6
        // without closing.
        AdDebugLogger.info("MaskAdImpl", "renderMaskView start," + asset.getADType())
        try {
            val maskHeight = ScreenUtils.designHeightToPx(1280, context)
            smallMaskLayout = createBaseContainer(container, maskHeight, (maskHeight * 0.56).toInt(),
                    199, 0, smallMaskLayout)
            smallMaskLayout!!.visibility = View.VISIBLE
            val target = createMaskContent(smallMaskLayout!!, asset, contentWidth, contentHeight)
            val customRadius = ScreenUtils.dpToPx(obtainAppContext(), 32f).toFloat()
            val closeRadius = floatArrayOf(customRadius, customRadius, customRadius, customRadius,
                    customRadius, customRadius, customRadius, customRadius)
            this.closeLayout = createCloseButtonLayout(smallMaskLayout!!, asset, closeRadius, 13f,
                    marginRight = 20f, marginTop = 70f, heightDesign = 64, paddingVertical = 12,
                    paddingLeft = 13, closeIconSize = 16f)
            clickButton = createActionButton(smallMaskLayout!!, asset)
            if (actionView != null) {
                ViewUtils.removeFromParent(actionView!!)
            } else {
                actionView = View(container.context)
            }
            tipText = createTipText(smallMaskLayout!!, asset)
            if (target != null && clickButton != null) {
                smallMaskLayout?.let {
                    createClickArea(it, asset, actionView!!)
                }
                return true
            }
            callAdError(6, "renderMaskView error")
            closeMask(TMEMaskType.TYPE_MASK_MAIN)
        } catch (e: Throwable) {
            AdDebugLogger.error("MaskAdImpl", "renderMaskView error", e)
            callAdError(6, "renderMaskView error: ${e.message}")
        }
        return false
    }

    /**
     * 小型蒙层。点击蒙层上方按钮可跳转详情页或第三方应用
     *
     * @param asset 广告素材
     * @param container 容器
     */
    private fun renderMaskView(asset: TMENativeAdAsset, container: TMENativeAdContainer): Boolean {
        // The small overlay is 640 design units tall and 1.07 as wide (640 px gives 684), 80 units
        // above the bottom. It starts INVISIBLE, and showMaskAnimStart reveals it by sliding it
        // up. Its close pill ignores any host close button, and its click is replaced by
        // onMaskClicked, which slides the overlay down before closing. The click area goes inside
        // the content card, not across the whole overlay.
        AdDebugLogger.info("MaskAdImpl", "render start," + asset.getADType())
        try {
            // 小型蒙层尺寸
            val smallMaskContentHeight = ScreenUtils.designHeightToPx(640, context)
            val smallMaskContainerWidth = (smallMaskContentHeight * 1.07).toInt()
            createMaskLayout(container, smallMaskContainerWidth, smallMaskContentHeight)
            val maskLayout = smallMaskLayout
            if (maskLayout == null) {
                callAdError(6, "render error")
                return false
            }
            maskLayout.visibility = View.INVISIBLE

            // 创建小型蒙层卡片内容
            val target = createContentView(smallMaskLayout!!, asset)
            val customRadius = ScreenUtils.dpToPx(obtainAppContext(), 32f).toFloat()
            // 创建蒙层关闭按钮
            val closeRadius = floatArrayOf(customRadius, customRadius, customRadius, customRadius,
                    customRadius, customRadius, customRadius, customRadius)
            this.closeLayout = createCloseButtonLayout(smallMaskLayout!!,
                    asset, closeRadius, 12f, false,
                    0f, 0f, 50, 0, 13, 16f,
                    adLogoTextColor = ColorParser.parseColorOrNull("#CCFFFFFF"))
            closeLayout?.setOnClickListener {
                onMaskClicked(it)
            }
            // 创建蒙层点击区域
            clickButton = createClickButton(smallMaskLayout!!,
                    asset)
            // 创建蒙层提示区域
            addTipText(smallMaskLayout!!)
            if (target == null || clickButton == null) {
                callAdError(6,
                        "render error")
                closeMask(TMEMaskType.TYPE_MASK_MAIN)
                return false
            }
            if (actionView != null) {
                ViewUtils.removeFromParent(actionView!!)
            } else {
                actionView = View(container.context)
            }
            createClickArea(target, asset, actionView!!)
        } catch (e: Throwable) {
            AdDebugLogger.error("MaskAdImpl", "render error", e)
            callAdError(6,
                    "render error: ${e.message}")
            return false
        }
        return true
    }

    /**
     * One TextView is reused across shows and detached first. The second text color replaces white
     * when it parses, and the shadow is applied only when its color parses.
     */
    private fun addTipText(smallMaskLayout: RelativeLayout) {
        if (tipText == null) {
            tipText = TextView(context)
        }
        tipText?.apply {
            ViewUtils.removeFromParent(this)
        }
        tipText?.apply {
            text = "点击上方按钮/素材跳转详情页或第三方应用"
            setTextColor(Color.WHITE)
            ColorParser.parseColorOrNull("#4D000000")?.let {
                setShadowLayer(6f, 0f, 0f, it)
            }
            ColorParser.parseColorOrNull("#B3FFFFFF")?.let {
                setTextColor(it)
            }
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).
            apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = ScreenUtils.designHeightToPx(55, this@MaskAdImpl.context)
            }
            smallMaskLayout.addView(this)
        }

    }

    /**
     * 创建小型蒙层
     *
     * @param container 父容器
     * @param maskContainerWidth 蒙层宽度
     * @param maskContainerHeight 蒙层高度
     */
    private fun createMaskLayout(container: TMENativeAdContainer, maskContainerWidth: Int, maskContainerHeight: Int) {
        // Reuses the layout across shows; it is cleared and detached, then inserted at index 0 of
        // the container beneath its other children.
        if (smallMaskLayout == null) {
            smallMaskLayout = RelativeLayout(context)
        }
        smallMaskLayout?.apply {
            val params = FrameLayout.LayoutParams(maskContainerWidth, maskContainerHeight)
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            params.bottomMargin = ScreenUtils.designHeightToPx(80, context)
            layoutParams = params
            removeAllViews()
            ViewUtils.removeFromParent(this)
        }
        container.addView(smallMaskLayout, 0)
    }

    /**
     * banner。点击banner可跳转详情页或第三方应用
     *
     * @param ad 广告素材
     * @param container 原始父容器
     * @param bannerImg banner图
     * @param bannerContainer 可复用的banner布局
     * @param report 是否上报曝光
     */
    private fun renderBannerView(ad: TMENativeAdAsset?, container: TMENativeAdContainer?,
                                 bannerImg: String, bannerContainer: RelativeLayout?,
                                 report: Boolean?): RelativeLayout? {
        // Returns the banner layout, or null when the asset or image is missing, the player cannot
        // be created or anything throws. Type 0 is an image banner 686 design units wide whose
        // height follows the image ratio: with the defaults 686 × 108 and 686 units = 686 px, the
        // height is 108. Other types follow the video ratio and take their width from
        // customUIInfo.bannerWidth, else the container's explicit width, else 686 units; width
        // 1000 with the default 686 × 386 gives 1000 × 386 / 686 = 562 by integer division.
        if (ad == null || bannerImg.isBlank()) {
            return null
        }
        try {
            val maskBannerType = ad.getExtra("maskBannerType") as? Int ?: 0
            val containerWidth: Int
            val bannerHeight: Int
            // 使用自定义宽度或容器宽度时为true
            val useLayoutParams: Boolean
            // maskBannerType 0, or no value, selects the image banner; any other value selects the
            // wide layout, which shows a video or an image.
            if (maskBannerType == 0) {
                val imgWidth = ad.getExtra("maskBannerImgWidth") as? Int ?: 686
                val imgHeight = ad.getExtra("maskBannerImgHeight") as? Int ?: 108
                AdDebugLogger.info("MaskAdImpl", "renderBannerView start imgWidth $imgWidth, imgHeight $imgHeight")
                containerWidth = ScreenUtils.designWidthToPx(686, context)
                bannerHeight = containerWidth * imgHeight / imgWidth
                useLayoutParams = false
            } else {
                val videoWidth = ad.getExtra("maskBannerVideoWidth") as? Int ?: 686
                val videoHeight = ad.getExtra("maskBannerVideoHeight") as? Int ?: 386
                val bannerWidth = customUIInfo?.bannerWidth
                if (bannerWidth != null && bannerWidth > 0) {
                    containerWidth = bannerWidth
                    useLayoutParams = true
                } else if (container != null && container.layoutParams != null &&
                        container.layoutParams.width > 0) {
                    containerWidth = container.layoutParams.width
                    useLayoutParams = true
                } else {
                    containerWidth = ScreenUtils.designWidthToPx(686, context)
                    useLayoutParams = false
                }
                bannerHeight = containerWidth * videoHeight / videoWidth
            }

            AdDebugLogger.info("MaskAdImpl", "renderBanner width:$containerWidth, height:$bannerHeight isUseCustomLayoutParams:$useLayoutParams")

            // A positive configured close radius also rounds the banner image; otherwise 4 dp is
            // used for both.
            val radius: Float = customUIInfo?.closeBtnRadius?.takeIf { it > 0F }
                    ?: ScreenUtils.dpToPx(obtainAppContext(), 4f).toFloat()
            // Side margins of 32 units apply only with the default width; a host or container
            // width is used edge to edge.
            val bannerLayout = createBaseContainer(container, bannerHeight, containerWidth,
                    0, if (useLayoutParams) 0 else 32, bannerContainer)
            if (maskBannerType == 0) {
                bannerImagePath = getCachePath(bannerImg)
                breachRoundImg(bannerHeight, containerWidth, radius, bannerLayout, bannerImagePath)
            } else {
                val bannerVideo = ad.getExtra("maskBannerVideo") as? String ?: ""
                val bannerInfoLayout = LayoutInflater.from(context)
                        .inflate(R.layout.tme_ad_banner_wide, null) as FrameLayout
                val bannerParams = bannerLayout.layoutParams
                bannerParams?.width = containerWidth
                bannerParams?.height = bannerHeight
                bannerInfoLayout.layoutParams = bannerParams
                AdDebugLogger.debug(
                        "MaskAdImpl", "bannerVideoUrl: $bannerVideo"
                )
                // Without a video URL the wide layout shows the static image and hides the mute
                // icon. With one, a player is created and the icon follows the asset's
                // maskBannerVideoMute.
                if (bannerVideo.isBlank()) {
                    val imageView =
                            bannerInfoLayout.findViewById<ImageView>(R.id.tme_ad_banner_round_img)
                    bannerInfoLayout.findViewById<ImageView>(R.id.tme_ad_banner_icn_mute)?.visibility = View.GONE
                    ImageLoader.display(bannerImg, imageView)
                    imageView?.visibility = View.VISIBLE
                } else {
                    muted = (ad.getExtra("maskBannerVideoMute") as? Int) == 1
                    if (!createMediaView(ad, bannerHeight, containerWidth, bannerInfoLayout, bannerVideo, bannerImg)) {
                        return null
                    }
                    muteIcon = bannerInfoLayout.findViewById(R.id.tme_ad_banner_icn_mute)
                    muteIcon?.apply {
                        setImageResource(if (muted) {
                            R.drawable.tme_ad_icn_mute
                        } else {
                            R.drawable.tme_ad_icn_unmute
                        })
                    }
                    muteIcon?.setOnClickListener {
                        onMuteClicked(it)
                    }
                }
                // Advertiser logo and description are filled for both the video and the image
                // variant of the wide banner.
                bindAdvertiserInfo(bannerInfoLayout, ad)
                bannerLayout.addView(bannerInfoLayout)
            }
            val r = radius
            val closeRadius = floatArrayOf(0f, 0f, r, r,
                    0f, 0f, r, r)
            // Close icon size in dp: the configured closeBtnWidth when positive, else 13.
            val closeBtnWidth = if (this.customUIInfo?.closeBtnWidth == null ||
                    (this.customUIInfo?.closeBtnWidth ?: 0F) <= 0) {
                13f
            } else {
                this.customUIInfo!!.closeBtnWidth ?: 13F
            }

            this.closeButtonLayout = createCloseButtonLayout(bannerLayout,
                    ad,
                    closeRadius, 10f, false,
                    0f, 0f, 44, 6, 20, closeBtnWidth,
                    TMEMaskType.TYPE_MASK_BANNER, null, this.customUIInfo?.closeBtnPadding ?: 0)
            bannerLayout.setOnClickListener {
                onBannerClicked(ad, it)
            }
            // Exposure is reported only when report is true, which showAd passes; createBannerView
            // passes false.
            if (report == true) {
                val event = MadReportEvent("expose", null, 2, null, null, null, null, 45)
                ad.onMadEvent(event)
            }
            return bannerLayout
        } catch (e: Throwable) {
            AdDebugLogger.error("MaskAdImpl", "renderBannerView error", e)
        }
        return null
    }

    /**
     * 播放视频
     *
     * @param mediaView 视频播放器
     * @param bannerVideo 视频地址
     */
    private fun playVideo(mediaView: MediaView?, bannerVideo: String) {
        // Sets up the player without starting it: autoplay is off, and auto replay is on only when
        // no end card is wanted. firstStart is set so that the next onVideoStart reports the play
        // start once.
        AdDebugLogger.debug(
                "MaskAdImpl", "playVideo"
        )
        val needEndCard = (adAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
        mediaView?.setDataSource(bannerVideo)
        mediaView?.setScaleType(VideoView.ScaleType.CENTER_INSIDE)
        mediaView?.setMediaAutoReplay(!needEndCard)
        mediaView?.setMediaMute(muted)
        mediaView?.setMediaAutoPlay(false)
        mediaView?.setPauseAfterLossAudioFocus(false)
        firstStart = true
    }

    /**
     * 缓存播放视频
     *
     * @param mediaView 视频播放器
     * @param videoUrl 视频原始地址
     */
    private fun playVideoWithCache(mediaView: MediaView?, videoUrl: String) {
        // The previous cache task is released first. The proxy is built on the URGENT executor,
        // and the cache or proxy URL, or the original URL when none comes back, is applied on the
        // main thread.
        AdDebugLogger.debug(
                "MaskAdImpl", "playVideoWithCache"
        )
        mediaView?.setOriginUrl(videoUrl)
        videoCacheTask?.release()
        ExecutorUtils.execute(ExecutorType.URGENT) {
            videoCacheTask = VideoCacheProxyWrapper.initProxy(videoUrl, null, "", mediaRequestId, true, null)
            val proxyUrl = videoCacheTask?.getCacheFileOrProxyUrl(videoUrl) ?: videoUrl
            AdDebugLogger.info(
                    "MaskAdImpl", "playVideoWithCache, proxyUrl = $proxyUrl"
            )
            ExecutorUtils.postToMain {
                playVideo(mediaView, proxyUrl)
            }
        }
    }

    /**
     * 创建banner视频播放器
     *
     * @param ad 广告素材
     * @param imgHeight banner高
     * @param imgWidth banner宽
     * @param bannerInfoLayout banner布局
     * @param bannerVideo 视频原始地址
     * @param bannerImagePath 占位图地址
     */
    private fun createMediaView(ad: TMENativeAdAsset, imgHeight: Int, imgWidth: Int, bannerInfoLayout: FrameLayout, bannerVideo: String, bannerImagePath: String): Boolean {
        // Replaces any previous banner player and track handler and makes a new request id. With
        // needMaskBannerEndCard 1, mid and end card delegates are bound to the banner layout with
        // the banner size and the host's end card view if given; for the image ad types the
        // delegates are configured but not bound to it. Any exception gives false, which makes
        // renderBannerView return null.
        try {
            mediaView?.release()
            mediaView = null
            playTrackHandler = null
            mediaRequestId = UUID.randomUUID().toString()
            val configBuilder = PlayerConfig.Builder()
            configBuilder.keepScreenOn = false
            configBuilder.playWithAudioFocus = true
            configBuilder.allowSeek = false
            configBuilder.autoRelease = false
            configBuilder.reportEnabled = false
            configBuilder.monitorNetwork = true
            configBuilder.autoPlay = false
            configBuilder.showControls = false
            val config = PlayerConfig(configBuilder)
            val mediaContainer = bannerInfoLayout.findViewById<FrameLayout>(R.id.tme_ad_banner_media_view_container)
            playTrackHandler = ad.buildMadPlayTrackHandler()
            val posId = ad.getExtra("pos_id") as? String ?: "maskAd"
            val view = MediaView(context, 3, bannerImagePath, true,
                    config, false, false, false, mediaRequestId!!, posId)
            mediaView = view
            view.setMediaControllerListener(this)
            mediaContainer?.addView(view, imgWidth, imgHeight)
            mediaContainer?.visibility = View.VISIBLE
            val filePath = FileUtils.getVideoFilePath(bannerVideo)
            // A local file is played directly only when it exists and isCacheableFile accepts it;
            // otherwise the original URL goes through the cache proxy.
            if (FileUtils.fileExists(filePath) && FileUtils.isCacheableFile(filePath)) {
                playVideo(mediaView, filePath)
            } else {
                playVideoWithCache(mediaView, bannerVideo)
            }
            val needEndCard = (ad.getExtra("needMaskBannerEndCard") as? Int) == 1
            if (needEndCard) {
                val builder = TMEMediaOption.newBuilder().width(imgWidth).height(imgHeight)
                customUIInfo?.endCardView?.apply {
                    builder.customEndcard(this)
                }
                this.cardDelegate = ad.buildAdCardCardDelegate()
                cardDelegate?.run {
                    val option = builder.build()
                    val midcard = getMidcardDelegate()
                    midcard.mediaContainer = bannerInfoLayout
                    midcard.mediaOption = option
                    midcard.resetState()
                    midcard.midcardEnabled = midcard.shouldShowMidcard()
                    if (midcard.adType != NativeAdType.IMAGE_PORTRAIT &&
                            midcard.adType != NativeAdType.IMAGE_LANDSCAPE &&
                            midcard.adType != NativeAdType.IMAGE_LIST &&
                            midcard.adType != NativeAdType.BANNER_IMAGE) {
                        midcard.bindContainer(bannerInfoLayout)
                    }
                    val endcard = getEndcardDelegate()
                    endcard.mediaContainer = bannerInfoLayout
                    endcard.mediaOption = option
                    endcard.resetState()
                    endcard.midcardEnabled = endcard.shouldShowEndcard()
                    if (endcard.adType != NativeAdType.IMAGE_PORTRAIT &&
                            endcard.adType != NativeAdType.IMAGE_LANDSCAPE &&
                            endcard.adType != NativeAdType.IMAGE_LIST &&
                            endcard.adType != NativeAdType.BANNER_IMAGE) {
                        endcard.bindContainer(bannerInfoLayout)
                    }
                }
            }
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * 添加圆角图片
     * @param height 高度
     * @param width 宽度
     * @param radius 圆角半径
     * @param container 父容器
     * @param imagePath 图片地址
     */
    internal fun breachRoundImg(height: Int, width: Int, radius: Float, container: ViewGroup, imagePath: String) {
        // Adds a centered, center-cropped rounded image of the given size. A null load result goes
        // to onBannerImageLoaded, which closes and releases the banner type; this also applies
        // when the large overlay content uses this method.
        val imgView = TMEAdRoundImageView(context)
        imgView.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP
        imgView.setRadius(radius.toInt())
        val config = ITmeAdImageLoadProxy.Config(imagePath)
                .needReplay(false)
                .skipMemoryCache(true)
                .callback {
                    onBannerImageLoaded(it)
                }
                .target(imgView)
        TmeAdSdk.getImageLoader()?.load(imgView.context, config)
        container.addView(imgView)
    }

    /**
     * This and onCloseClicked report the tap before closing, so the listener sees onAdClickClose
     * before onCloseAd.
     */
    private fun onCloseBtnClicked(type: TMEMaskType, v: View) {
        this.listener.onAdClickClose(type)
        this.closeMask(type)
    }

    private fun onCloseClicked(type: TMEMaskType, v: View) {
        this.listener.onAdClickClose(type)
        this.closeMask(type)
    }

    /**
     * Marks the click and passes a JSON with entity 45 to the asset, the same value used for
     * banner exposure and play tracking.
     */
    private fun onBannerClicked(asset: TMENativeAdAsset, v: View) {
        this.adClicked = true
        val jo = JSONObject()
        jo.put("entity", 45)
        asset.callOnClick(jo.toString())
    }

    /**
     * Only a null result matters: it reports a load failure and closes and releases the banner
     * type.
     */
    private fun onBannerImageLoaded(result: Any?) {
        if (result == null) {
            AttaReportManager.report(AttaReport("mask_banner_image_load_fail"))
            listener.onCloseAd(TMEMaskType.TYPE_MASK_BANNER)
            release(TMEMaskType.TYPE_MASK_BANNER)
        }
    }

    /**
     * A failed action button image closes both the banner and the main overlay in the listener,
     * but release runs for the banner type only.
     */
    private fun onCloseBannerCallback(result: Any?) {
        if (result == null) {
            listener.onCloseAd(TMEMaskType.TYPE_MASK_BANNER)
            listener.onCloseAd(TMEMaskType.TYPE_MASK_MAIN)
            release(TMEMaskType.TYPE_MASK_BANNER)
        }
    }

    /**
     * Slides the small overlay out and closes from the animation end callback; when the shown
     * asset is not the small type, startSmallMaskAnim returns early and nothing closes.
     */
    private fun onMaskClicked(v: View?) {
        startSmallMaskAnim({ onMainMaskClosed() }, false)
    }

    private fun onMainMaskClosed() {
        feedbackClose()
        listener.onAdClickClose(TMEMaskType.TYPE_MASK_MAIN)
        closeMask(TMEMaskType.TYPE_MASK_MAIN)
    }

    /**
     * The flag flips even without a player; the host callback hears the new state before muteVideo
     * applies it.
     */
    private fun onMuteClicked(it: View) {
        muted = !muted
        muteCallbackRef?.get()?.onReceiveValue(muted)
        muteVideo(muted)
    }

    /**
     * Does not pause. For a banner close it only ends play tracking at the current position, and
     * only when the main overlay has finished, the video is playing, and it is not the case that
     * an end card is required for a video that already ended.
     */
    fun pauseBannerVideo(type: TMEMaskType) {
        if (bannerRendered.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
            val needEndCard = (adAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
            if ((!needEndCard || !videoComplete) && maskVideoComplete) {
                if (mediaView?.isPlaying() == true) {
                    mediaView?.let {
                        playTrackHandler?.trackEnd(it.getCurrentPosition(), entity = 45)
                    }
                }
            }
        }
    }

    /**
     * 播放小型蒙层显示动画
     *
     * @param endFun 动画完成回调
     * @param show 显示/隐藏动画
     */
    private fun startSmallMaskAnim(endFun: (() -> Unit)?, show: Boolean): Boolean {
        // Only for SUPER_MASK_SMALL_TYPE; otherwise it returns false without running endFun. The
        // overlay slides by its own height over 400 ms, up from below when showing and down when
        // hiding, and endFun runs through the animator listener. Exceptions report error 9 and
        // return false; a null smallMaskLayout still returns true with no animation.
        if (adAsset?.getADType() != NativeAdType.SUPER_MASK_SMALL_TYPE) {
            AdDebugLogger.error("MaskAdImpl", "smallMaskAnim error ad is null or type error")
            return false
        }
        var animSet = false
        try {
            smallMaskLayout?.let { layout ->
                layout.visibility = View.VISIBLE
                val interpolator = PathInterpolator(0.5f, 0.0f, 0.5f, 1f)
                val animator = if (show) {
                    ObjectAnimator.ofFloat(layout, "translationY", layout.height.toFloat(), 0f)
                } else {
                    ObjectAnimator.ofFloat(layout, "translationY", 0f, layout.height.toFloat())
                }
                animator.duration = 400L
                animator.addListener(SmallMaskAnimListener(endFun))
                animator.interpolator = interpolator
                val alphaAnim = if (show) {
                    AlphaAnimation(0f, 1f)
                } else {
                    AlphaAnimation(1f, 0f)
                }
                alphaAnim.duration = 400L
                // The fade applies to the whole container, which also gets a dimmed background,
                // while the slide moves only the overlay layout.
                maskContainer.startAnimation(alphaAnim)
                ColorParser.parseColorOrNull("#80000000")?.let {
                    maskContainer.setBackgroundColor(it)
                }
                animator.start()
            }
            animSet = true
        } catch (e: Exception) {
            AdDebugLogger.error("MaskAdImpl", "smallMaskAnim error", e)
            callAdError(9,
                    "anim error")
        }
        return animSet
    }

    override fun onReplayButtonClicked() {
        AdDebugLogger.debug("MaskAdImpl", "onReplayButtonClicked")
    }

    override fun onEnterFSButtonClicked() {
        AdDebugLogger.debug("MaskAdImpl", "onEnterFSButtonClicked")
    }

    override fun onCoverLongClicked(v: View?) {
    }

    /**
     * Taps on the banner player go to the banner layout's click listener, which runs
     * onBannerClicked.
     */
    override fun onCoverClicked(v: View?) {
        bannerView?.callOnClick()
    }

    override fun onCloseButtonClicked() {
    }

    override fun onADButtonClicked() {
        AdDebugLogger.debug("MaskAdImpl", "onADButtonClicked")
    }

    override fun onUpdateVolumeOnOff(on: Boolean) {
    }

    override fun onInfoChanged(playerInfo: PlayerInfo?) {
        AdDebugLogger.debug("MaskAdImpl", "onInfoChanged")
    }

    /**
     * Ends tracking, marks the video complete so resumeVideo treats it as finished, and forwards
     * the code and extra.
     */
    override fun onVideoError(code: Int, extra: Int) {
        AdDebugLogger.debug("MaskAdImpl", "onVideoError")
        mediaView?.let {
            playTrackHandler?.trackEnd(it.getCurrentPosition(),
                    vaild = true, entity = 45)
        }
        videoComplete = true
        listener.onBannerVideoError(code, extra.toString())
    }

    override fun onVideoViewAttached() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoViewAttached")
    }

    override fun onVideoViewDetached() {
    }

    override fun onVideoReady() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoReady")
    }

    /**
     * Play start is reported only for the first start after playVideo; later starts are left to
     * onVideoResume.
     */
    override fun onVideoStart() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoStart")
        if (firstStart) {
            playTrackHandler?.let {
                it.useThumbPlayer(it.adBean)
                it.trackPlay(false, 0)
                it.trackAction("start")
            }
            firstStart = false
        }
    }

    /**
     * Resumes tracking from the player's current position before notifying the listener.
     */
    override fun onVideoResume() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoResume")
        mediaView?.let { view ->
            playTrackHandler?.let {
                val currentPosition = view.getCurrentPosition()
                it.useThumbPlayer(it.adBean)
                it.trackPlay(false, currentPosition)
                it.trackAction("resume")
            }
        }
        listener.onBannerVideoResume()
    }

    /**
     * Ends the tracked segment at the current position before notifying the listener.
     */
    override fun onVideoPause() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoPause")
        mediaView?.let {
            playTrackHandler?.trackEnd(it.getCurrentPosition(), entity = 45)
        }
        listener.onBannerVideoAdPaused()
    }

    /**
     * Clears videoComplete so that a replay counts as playing again for resumeVideo and
     * pauseBannerVideo.
     */
    override fun onVideoRenderingStart() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoRenderingStart")
        videoComplete = false
        listener.onBannerVideoAdStartPlay()
    }

    /**
     * Sets the end card source and shows it, turns off auto pause, ends tracking at the full
     * duration and marks the video complete before notifying the listener.
     */
    override fun onVideoComplete(duration: Int, loop: Boolean) {
        AdDebugLogger.debug("MaskAdImpl", "onVideoComplete")
        cardDelegate?.let {
            it.getEndcardDelegate().endcardSource = "endcard_on_banner"
        }
        cardDelegate?.let { card ->
            val viewType = "endcard"
            if (viewType == "endcard") {
                card.getEndcardDelegate().show(true, 45)
            } else if (viewType == "midcard") {
                card.getMidcardDelegate().show()
            }
        }
        mediaView?.setMediaAutoPause(false)
        playTrackHandler?.trackEnd(duration, entity = 45)
        videoComplete = true
        listener.onBannerVideoAdComplete()
    }

    override fun onVideoPlayJank() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoPlayJank")
        listener.onBannerVideoPlayJank()
    }

    /**
     * Each update goes to the card delegate, then play tracking, then the listener.
     */
    override fun onProgressUpdate(currentPosition: Int, duration: Int, bufferPercentage: Int) {
        cardDelegate?.onMediaProgressUpdate(null, bufferPercentage, currentPosition, duration)
        playTrackHandler?.trackProgress(currentPosition, duration, bufferPercentage)
        listener.onBannerProgressUpdate(currentPosition, duration)
    }

    override fun onVideoBufferingStart() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoBufferingStart")
    }

    override fun onVideoBufferingEnd() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoBufferingEnd")
    }

    /**
     * Ends the tracked segment at the current position when playback stops.
     */
    override fun onVideoStop() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoStop")
        mediaView?.let {
            playTrackHandler?.trackEnd(it.getCurrentPosition(), entity = 45)
        }
    }

    override fun onVideoRelease() {
        AdDebugLogger.debug("MaskAdImpl", "onVideoRelease")
    }

    /**
     * Reveals the small overlay that renderMaskView left invisible.
     */
    override fun showMaskAnimStart() {
        startSmallMaskAnim(null, true)
    }

    fun callAdError(code: Int, msg: String) {
        AdDebugLogger.info("MaskAdImpl", "callAdError,$msg")
        listener.onAdError(AdError(code, msg))
    }

    /**
     * 获取应用Context，SDK未初始化时通过ActivityThread获取
     */
    private fun obtainAppContext(): Context {
        // Lookup order: the SDK context, then the cached application, then
        // ActivityThread.currentApplication by reflection, whose result is cached in AppUtils. Any
        // failure, including a null reflective result failing the cast, becomes
        // IllegalStateException.
        TmeAdSdk.appContext?.let { return it }
        try {
            AppUtils.application?.let { return it }
            val method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
            method.isAccessible = true
            val application = method.invoke(null) as Application
            AppUtils.application = application
            return application
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    companion object {
        /**
         * 检查广告素材资源是否有效
         *
         * @param ad 广告素材
         */
        fun isMaskAdValid(ad: TMENativeAdAsset?): Boolean {
            // Accepts five mask types, and for them the result is the asset's time validity; null
            // or any other type gives false.
            if (ad != null &&
                    (ad.getADType() == NativeAdType.SUPER_MASK_IMAGE_TYPE ||
                            ad.getADType() == NativeAdType.VIDEO_ANIM ||
                            ad.getADType() == NativeAdType.SUPER_MASK_SMALL_TYPE ||
                            ad.getADType() == NativeAdType.WIDE_MASK_IMAGE_TYPE ||
                            ad.getADType() == NativeAdType.WIDE_MASK_VIDEO_TYPE)) {
                if (ad.getADType() != NativeAdType.IMAGE_LANDSCAPE &&
                        ad.getADType() != NativeAdType.IMAGE_PORTRAIT) {
                    return ad.isTimeValid()
                } else {
                    if (ad.getImageList().isNotEmpty()) {
                        return ad.isTimeValid()
                    }
                    AdDebugLogger.warn(
                            "MaskAdImpl", "verityAdAssetResource fail," + ad.getADType().toString() + ", no image"
                    )
                    return false
                }
            }
            return false
        }

        fun isVideoAdType(type: NativeAdType?): Boolean {
            return type == NativeAdType.VIDEO_LANDSCAPE || type == NativeAdType.VIDEO_PORTRAIT
                    || type == NativeAdType.VIDEO_ANIM || type == NativeAdType.WIDE_MASK_VIDEO_TYPE
        }

        /**
         * Tries the value as a local path first, then as a URL in the image cache; returns an
         * empty string when neither file exists, which callers treat as a missing image.
         */
        internal fun getCachePath(url: String): String {
            var path = url
            if (!FileUtils.fileExists(url)) {
                path = FileUtils.getImageCachePath(url)
                if (!FileUtils.fileExists(path)) {
                    AdDebugLogger.info("MaskAdImpl", "getCachePath file not exist")
                    path = ""
                }
            }
            return path
        }

        /**
         * 按素材配置在父容器中添加点击区域
         *
         * @param group 父容器
         * @param asset 广告素材
         * @param target 点击区域View
         */
        fun createClickArea(group: ViewGroup, asset: TMENativeAdAsset, target: View?) {
            // A custom click area applies only when action_area_item is JSON with areaType 6. Then
            // the view fills the group with the four margins from the JSON, assigned directly as
            // pixel margins, and is inserted at index 0 beneath the other children. An empty value
            // or another type turns the asset's click area off. Malformed JSON or a missing key is
            // logged and adds nothing.
            val view = if (target != null) {
                ViewUtils.removeFromParent(target)
                target
            } else {
                View(group.context)
            }
            val areaItem = asset.getExtra("action_area_item") as? String ?: ""
            if (areaItem.isEmpty()) {
                asset.setClickArea(false)
                return
            }
            try {
                val json = JSONObject(areaItem)
                val isCustomArea = json.getInt("areaType") == 6
                if (!isCustomArea) {
                    asset.setClickArea(false)
                    AdDebugLogger.info("MaskAdImpl", "createClickArea $isCustomArea return")
                    return
                }
                val top = json.getInt("marginTop")
                val left = json.getInt("marginLeft")
                val right = json.getInt("marginRight")
                val bottom = json.getInt("marginBottom")
                AdDebugLogger.info("MaskAdImpl", "createClickArea l:$left t:$top r:$right b:$bottom")
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                params.topMargin = top
                params.leftMargin = left
                params.rightMargin = right
                params.bottomMargin = bottom
                view.layoutParams = params
                group.addView(view, 0)
            } catch (e: Exception) {
                AdDebugLogger.error("MaskAdImpl", "createClickArea error", e)
            }
        }

        /**
         * 绑定banner中的广告主信息
         *
         * @param bannerInfoLayout banner布局
         * @param asset 广告素材
         */
        fun bindAdvertiserInfo(bannerInfoLayout: FrameLayout, asset: TMENativeAdAsset) {
            // The description is set even when null; the logo loads only when an icon image
            // exists.
            val iconImage = asset.getIconImage()
            val description = asset.getDescription()
            AdDebugLogger.debug("MaskAdImpl", "logo:${iconImage?.imageUrl} desc:$description")
            bannerInfoLayout.findViewById<TextView>(R.id.tme_ad_banner_advertiser_desc)?.text = description
            if (iconImage != null) {
                val logoView = bannerInfoLayout.findViewById<TMEAdRoundImageView>(R.id.tme_ad_banner_advertiser_logo)
                ImageLoader.display(iconImage.imageUrl, logoView)
            }
        }

    }

    /**
     * Counts the downloads still pending: 2 for video ads (image and video), 1 otherwise. Each
     * completion decrements the counter, and the one that reaches 0 posts the result. The image
     * callback stores its result, with null as false, in cacheSuccess, which PreloadListener also
     * receives.
     */
    fun preloadAssets(adAsset: TMENativeAdAsset) {
        val videoAd = isVideoAdType(adAsset.getADType())
        val cacheNum = AtomicInteger(if (videoAd) 2 else 1)
        val cacheSuccess = AtomicReference<Boolean?>(false)
        adAsset.preloadImage { res ->
            cacheSuccess.set(res ?: false)
            if (cacheNum.decrementAndGet() == 0) {
                postCacheResult(adAsset, cacheSuccess.get() == true)
            }
        }
        if (videoAd) {
            adAsset.preloadVideo(PreloadListener(cacheSuccess, cacheNum, this@MaskAdImpl, adAsset))
        }
    }

    /**
     * On success the asset is queued only when the cache is empty, so this path keeps at most one
     * asset there, and onAdCache is reported either way. Failure reports error 8. Both paths clear
     * preloading.
     */
    fun postCacheResult(adAsset: TMENativeAdAsset, result: Boolean) {
        runIfNeeded {
            if (result) {
                AdDebugLogger.info("MaskAdImpl", "all cache")
                if (adCache.size <= 0) {
                    adCache.add(adAsset)
                }
                listener.onAdCache()
                preloading.set(false)
            } else {
                callAdError(8, "cache error")
                preloading.set(false)
            }
        }
    }

    /**
     * Message code used with handler; release removes pending messages that carry it.
     */
    var identityKey = 900123 + System.identityHashCode(this)
    /**
     * Set by playVideo and cleared by the first onVideoStart, so play start is tracked once for
     * each data source.
     */
    private var firstStart = true
    /**
     * Width, radius and padding are var so updateCustomUI can change them; bannerWidth and
     * endCardView stay as captured by preloadAd.
     */
    data class CustomUIInfo(var closeBtnWidth: Float?,
                            var closeBtnRadius: Float?,
                            var closeBtnPadding: Int?,
                            val bannerWidth: Int?,
                            val endCardView: View?)
}
