/*
 * A RecyclerView view holder for one gallery banner card. It stacks a loading placeholder, a cover
 * image, a video container and a subtitle inside a FrameLayout whose size comes from the
 * template's container height and a width scale. onBindViewHolder fills in the text and cover, and
 * when the item has a video URL it gets a MediaView from the global setting's media manager. It
 * sets that view's data source, either directly or through local files and a
 * play-while-downloading cache proxy started on a background executor, and attaches a listener
 * that drives VideoAdReporter. reportStatus, videoStarted and landingPageJumped are shared between
 * the report* methods and that listener, and release clears the listener, reporter and cache task.
 */
package com.norratra.ad.gallerybanner

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.color.ColorParser
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report.VideoAdReporter
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.adsdk.R
import java.lang.ref.SoftReference

/**
 * widthScale multiplies the banner height to give the card width; globalSetting supplies the media
 * manager used for every video lookup, visibility check and play notification.
 */
open class GalleryBannerViewHolder(
    itemView: FrameLayout,
    private val config: GalleryBannerWidgetConfig,
    widthScale: Float,
    private val globalSetting: GalleryBannerSetting
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned in init before the subtitle params are read, because the default subtitle params
     * use it. Example: containerHeight 400 gives bannerHeight (400 * 0.8675).toInt() = 347, and
     * widthScale 1.5 gives (347 * 1.5).toInt() = 520.
     */
    private val containerWidth: Int
    private val videoContainer: FrameLayout
    internal val imageView: ImageView
    internal val subTitleTextView: TextView
    internal var mediaView: MediaView? = null
    /**
     * Assigned from the background executor in loadVideoInBackground and released and cleared in
     * release.
     */
    private var cacheTask: CacheTask? = null
    /**
     * Nullable, so the report methods substitute -1 when it is null.
     */
    internal var position: Int? = -1
    
    /**
     * Copied into the reporter's firstTime on each progress report. It is "4" on close, "2" on
     * landing-page jump and "5" on focus loss, and is reset to "0" when a reporter is created or
     * when a pause after a jump is skipped.
     */
    var reportStatus: String = "0"
    var adReporter: VideoAdReporter? = null
    /**
     * Set on video start and reset per bind; on error it picks playState "3" (already started) or
     * "2" (never started).
     */
    var videoStarted: Boolean = false
    /**
     * Makes the pause that follows a landing-page jump skip its report, since
     * reportOnJumpLandingPage already reported.
     */
    var landingPageJumped: Boolean = false
    internal var mediaControllerListener: MediaControllerListener? = null

    /**
     * Logged on each bind to tell recycled holder instances apart.
     */
    val identityHashCode: Int = System.identityHashCode(this)

    init {
        // Every layer below uses this height, so all cards share the same vertical size for a
        // given template.
        val bannerHeight = (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
        this.containerWidth = (bannerHeight * widthScale).toInt()

        // 1. 加载中占位图
        ImageView(itemView.context).apply {
            // Children are added in order, so each later view draws over earlier ones. This
            // placeholder shows only until the cover image loads on top of it.
            scaleType = ImageView.ScaleType.CENTER_CROP
            itemView.addView(this, FrameLayout.LayoutParams(containerWidth, bannerHeight))
            setImageResource(R.drawable.tme_ad_slider_card_loading_bg)
        }

        // 图片
        imageView = ImageView(itemView.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            itemView.addView(this, FrameLayout.LayoutParams(containerWidth, bannerHeight))
        }

        // 2. 视频容器
        videoContainer = FrameLayout(itemView.context).also {
            // Sits above the cover, so an attached video hides the cover, while an empty container
            // leaves it visible.
            itemView.addView(it, FrameLayout.LayoutParams(containerWidth, bannerHeight))
        }

        // 3. 底部文字 (Subtitle)
        val templateParams = subtitleTemplateParams
        // Each text attribute is applied only when its template param is non-null; otherwise the
        // TextView keeps its own default.
        subTitleTextView = TextView(itemView.context).apply {
            // Apply dynamic text color
            templateParams.textColor()?.let { colorStr ->
                val parsedColor: Int? = ColorParser.parseColor(colorStr)
                // A color string that ColorParser cannot parse falls back to white.
                val finalColor: Int = parsedColor ?: Color.WHITE
                setTextColor(finalColor)
            }

            // Apply font size
            templateParams.textSize()?.let { textSize = it.toFloat() }

            // Apply ellipsize mode
            templateParams.ellipsize()?.let { ellipsize = it }

            // Apply max lines constraint
            templateParams.maxLines()?.let { maxLines = it }

            // Apply background (only if the subtitle background is enabled)
            templateParams.backgroundDrawable()?.takeIf { needSubtitleBackground() }?.let { bg ->
                background = bg
            }

            // Apply internal padding
            val pLeft = templateParams.paddingLeft() ?: 0
            // Missing padding sides default to 0.
            val pTop = templateParams.paddingTop() ?: 0
            val pRight = templateParams.paddingRight() ?: 0
            val pBottom = templateParams.paddingBottom() ?: 0
            setPadding(pLeft, pTop, pRight, pBottom)

            // Apply internal text gravity
            templateParams.gravity()?.let { gravity = it }

            // Apply custom typeface
            templateParams.typeface()?.let { typeface = it }
        }.also { itemView.addView(it, FrameLayout.LayoutParams(templateParams.width(), templateParams.height()).apply {
            // layoutGravity places the TextView inside the card, whereas gravity above places the
            // text inside the TextView.
            templateParams.layoutGravity()?.let { gravity = it }
        }) }
    }

    /**
     * Open so a subclass can supply a different setting; every media manager access in this class
     * goes through it.
     */
    open fun getGlobalSetting(): GalleryBannerSetting = globalSetting

    /**
     * Reports progress with status "4". This has no effect unless a reporter and a MediaView
     * exist.
     */
    open fun reportOnClose() {
        reportStatus = "4"
        reportVideoProgress(position ?: -1)
    }

    /**
     * Sets landingPageJumped before reporting so the player pause that follows is not reported a
     * second time.
     */
    open fun reportOnJumpLandingPage() {
        reportStatus = "2"
        landingPageJumped = true
        reportVideoProgress(position ?: -1)
    }

    /**
     * Reports progress with status "5".
     */
    open fun reportOnLooseFocus() {
        reportStatus = "5"
        reportVideoProgress(position ?: -1)
    }

    /**
     * When no subtitle params are configured, a new default object is built on every access. The
     * default is card-wide, and its height is 0.327 of the width: 520 gives 170. Its text is
     * white, a single line ending in an ellipsis, and sits at the bottom center.
     */
    internal val subtitleTemplateParams: TMETemplateParams.TextViewParams
        get() = config.tmeTemplateParams?.subtitleParams ?: run {
            CoreLog.i(TAG, "subtitle\u7528\u7684\u662f\u9ed8\u8ba4\u914d\u7f6e")
            object : TMETemplateParams.TextViewParams() {
                override fun width() = containerWidth
                override fun height() = (containerWidth * 0.327f).toInt()
                override fun gravity() = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                override fun layoutGravity() = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                override fun textColor() = "#FFFFFF"
                // Converts 14 dp to pixels and divides by scaledDensity, rounding to the nearest
                // whole number. Example: 42 px at scaledDensity 3.0 gives (42 / 3 + 0.5).toInt() =
                // 14. The result is then assigned as an sp text size.
                override fun textSize(): Float {
                    val dpSize = ScreenUtils2.dpToPxSystem(14f)
                    val density = config.context.resources.displayMetrics.scaledDensity
                    val textSizeVal = (dpSize.toInt() / density + 0.5f).toInt()
                    return textSizeVal.toFloat()
                }
                override fun ellipsize() = TextUtils.TruncateAt.END
                override fun maxLines() = 1
                // Bottom-to-top dark gradient behind the subtitle
                override fun backgroundDrawable() = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(0x80000000.toInt(), Color.TRANSPARENT)
                ).apply { gradientType = GradientDrawable.LINEAR_GRADIENT }
                override fun paddingLeft() = ScreenUtils2.dp2px(8f).toInt()
                override fun paddingRight() = ScreenUtils2.dp2px(8f).toInt()
                override fun paddingBottom() = ScreenUtils2.dp2px(12f).toInt()
            }
        }
    
    /**
     * The background drawable, whether configured or default, is used only while this returns
     * true; subclasses can override it to drop the background.
     */
    open fun needSubtitleBackground(): Boolean {
        return true
    }

    fun onBindViewHolder(data: GalleryBannerInfo.GalleryBannerChildInfo, position: Int) {
        CoreLog.i(TAG, "onBindViewHolder, $position, $identityHashCode")

        // Stored so the close, jump and focus-loss reports know which item they refer to.
        this.position = position

        // 1. 绑定文字
        subTitleTextView.text = data.subTitle

        // 2. 绑定封面图
        var useVideo = !data.videoUrl.isNullOrEmpty()
        // The cover always loads, even for video items, so it shows until the video draws over it.
        ImageLoader.display(data.imageUrl, imageView)

        // 3. 绑定视频
        // Any video view from an earlier bind is removed, so each bind starts from an empty
        // container.
        videoContainer.removeAllViews()
        // Items without a video URL leave the container empty and create no reporter.
        if (useVideo) {

            // 初始化监听（如果未初始化）
            if (mediaControllerListener == null) {
                // Created only while null, so it keeps the position of the bind that created it
                // until release clears it.
                mediaControllerListener = getGlobalSetting().mediaManager.mediaPlayerSupport?.createListener(position)
            }

            val videoView = getGlobalSetting().mediaManager.get(position, videoContainer, this)

            // 视觉上挂载到容器中
            ViewUtils2.removeFromParent(videoView)
            // The view may still be attached to another container; it is detached just before this
            // line because addView throws for a child that already has a parent.
            videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 系统播放器走边下边播，其余直接设置数据源
            data.videoUrl?.let { url ->
                if (videoView.videoView.getPlayerType() == 1) {
                    CoreLog.i(TAG, "\u8d70\u7684\u662f\u7cfb\u7edf\u64ad\u653e\u5668\uff0c\u9700\u8981\u5f00\u542f\u8fb9\u4e0b\u8fb9\u64ad")
                    // Player type 1 goes through setupVideoSource (local file, cached file or
                    // download proxy); any other type gets the URL directly.
                    setupVideoSource(videoView, url, position)
                } else {
                    videoView.setDataSource(url)
                }
            }

            // 初始化 VideoAdReporter
            val amsVideoReportUrl = data.amsVideoReportUrl
            // A blank report URL leaves adReporter null, which turns reportVideoProgress into a
            // no-op. Otherwise the flags are reset so state from a previous item does not carry
            // into the new reporter.
            if (!amsVideoReportUrl.isNullOrBlank()) {
                adReporter = VideoAdReporter(amsVideoReportUrl)
                videoStarted = false
                landingPageJumped = false
                reportStatus = "0"
                CoreLog.i(TAG, "initVideoAdReporter, position:$position, reporter created")
            } else {
                CoreLog.i(TAG, "initVideoAdReporter, position:$position, reportUrl is empty, skip")
                adReporter = null
            }

            // 在得到的 MediaView 上设置监听
            videoView.setMediaControllerListener(object : GalleryBannerMediaControllerListenerWrapper(position, mediaControllerListener) {
                override fun onVideoComplete(pos: Int, playSeq: Boolean) {
                    super.onVideoComplete(pos, playSeq)
                    // Marks the report as a completed play before sending it, then tells the media
                    // manager that this position finished.
                    adReporter?.endFlag = "1"
                    reportVideoProgress(position)
                    getGlobalSetting().mediaManager.notifyVideoPlayComplete(position)
                }
                override fun onVideoError(pos: Int, errorInfo: Int) {
                    super.onVideoError(pos, errorInfo)
                    adReporter?.playState = if (videoStarted) "3" else "2"
                }
                override fun onVideoPause() {
                    super.onVideoPause()
                    // A pause caused by the landing-page jump only clears the flag and resets the
                    // status, since that jump already reported.
                    if (landingPageJumped) {
                        landingPageJumped = false
                        reportStatus = "0"
                        return
                    }
                    reportVideoProgress(position)
                }
                override fun onVideoStart() {
                    super.onVideoStart()
                    videoStarted = true
                    // beginTime records the playback position, in milliseconds as text, at the
                    // moment playback starts.
                    adReporter?.beginTime = videoView.videoView.getCurrentPosition().toString()
                    getGlobalSetting().mediaManager.notifyVideoPlayStart(position)
                }
            })

            // Kept for reportVideoProgress and release.
            this.mediaView = videoView
        }
    }

    /**
     * Detaches the listener from the view before dropping references, so later player events no
     * longer reach this holder.
     */
    open fun release() {
        mediaView?.let { mediaView ->
            mediaView.setMediaControllerListener(null)
        }
        mediaView = null
        mediaControllerListener = null

        adReporter = null

        // 取消边下边播的缓存任务
        cacheTask?.release()
        cacheTask = null
    }

    /**
     * Picks the first usable source in order: the URL as an existing local path, then a fully
     * cached copy, then the download proxy.
     */
    fun setupVideoSource(mediaView: MediaView, videoUrl: String, position: Int) {
        // 1. 本地已存在的视频文件
        if (FileUtils.fileExists(videoUrl)) {
            mediaView.setDataSource(videoUrl)
            return
        }

        // 2. 先查本地是否已经缓存好了完整的视频
        val localFilePath = FileUtils.getVideoFilePath(videoUrl)
        // A cached copy is used only when it exists and FileUtils accepts it as cacheable.
        if (FileUtils.fileExists(localFilePath) && FileUtils.isCacheableFile(localFilePath)) {
            mediaView.setDataSource(localFilePath)
            return
        }

        // 3. 本地没有可用文件，走边下边播代理
        mediaView.setOriginUrl(videoUrl)

        // Proxy setup runs on the URGENT executor rather than on the calling thread.
        ExecutorUtils.execute(ExecutorType.URGENT) {
            loadVideoInBackground(this@GalleryBannerViewHolder, videoUrl, mediaView, position)
        }
    }

    /**
     * Does nothing without both a reporter and a MediaView. endTime and progressType both get the
     * current playback position in milliseconds, and firstTime gets reportStatus.
     */
    fun reportVideoProgress(position: Int) {
        val reporter = adReporter
        if (reporter == null) return
        val mediaView = mediaView ?: return

        val currentPositionMs = mediaView.videoView.getCurrentPosition().toString()
        reporter.endTime = currentPositionMs
        reporter.progressType = currentPositionMs
        reporter.firstTime = reportStatus
        CoreLog.i(TAG, "videoProgressReport, position:$position, bt:${reporter.beginTime}, et:${reporter.endTime}, ft:${reporter.firstTime}, ef:${reporter.endFlag}, ps:${reporter.playState}, pt:${reporter.progressType}")
        reporter.report(position)
    }

    companion object {
        private const val TAG = "GalleryBannerViewHolder"

        /**
         * Holds no reference of its own, so the holder whose cacheTask is set is passed in
         * explicitly.
         */
        private fun loadVideoInBackground(
            holder: GalleryBannerViewHolder,
            videoUrl: String,
            mediaView: MediaView,
            position: Int
        ) {
            val myListener = object : DownloadListener2 {
                override fun onStarted() { CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onStarted") }
                override fun onProgress(progress: Long, totalLength: Long, state: Int) {
                    var proactivePlay = false
                    // Once the download reports a positive state, a stopped video is started, but
                    // only if its item is currently visible; proactivePlay is used only for the
                    // log line.
                    if (state > 0 && !mediaView.isPlaying()) {
                        if (holder.getGlobalSetting().mediaManager.isVisibleItem(position)) {
                            mediaView.play()
                            proactivePlay = true
                        }
                    }
                    CoreLog.d(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onProgress:$progress, $totalLength, $state%, \u4e3b\u52a8\u8c03\u7528play:$proactivePlay")
                }
                override fun onCompleted() {
                    CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onCompleted")
                    // After the download finishes, the player switches to the complete local file
                    // if it exists.
                    val fileUrl = FileUtils.getVideoFilePath(videoUrl)
                    if (FileUtils.fileExists(fileUrl)) mediaView.setDataSource(fileUrl)
                }
                override fun onCanceled() { CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onCanceled") }
                override fun onFailed(e: DownloadException) { CoreLog.e(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onFailed:$e") }
                override fun onPaused() { CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onPaused") }
                override fun onPartialDownloadCompleted(startPos: Long, currentPartialIndex: Int, partialCost: Long) {
                    CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onPartialDownloadCompleted, $startPos, $currentPartialIndex, $partialCost")
                }
                override fun onConnecting() { CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onConnecting") }
                override fun onConnected(total: Long, isRangeSupported: Boolean, isChunked: Boolean) {
                    CoreLog.i(TAG, "$position \u89c6\u9891\u8fb9\u4e0b\u8fb9\u64ad\u56de\u8c03, onConnected:$total, $isRangeSupported, $isChunked")
                }
            }

            // The play sequence from the MediaView is passed along with the URL and the listener,
            // which is wrapped in a SoftReference.
            holder.cacheTask = VideoCacheProxyWrapper.initProxy(videoUrl, SoftReference(myListener), "", mediaView.getPlaySeq(), false, null)

            // 获取代理的本地链接
            CoreLog.d(TAG, "$position videoUrl: $videoUrl")
            // Falls back to the original URL when there is no task or it returns no cached file or
            // proxy URL.
            var playUrl = holder.cacheTask?.getCacheFileOrProxyUrl(videoUrl) ?: videoUrl
            CoreLog.i(TAG, "$position \u8fb9\u4e0b\u8fb9\u64ad\u662f\u5426\u672c\u5730\u7d20\u6750\uff1a${playUrl.contains("TMEAds")}, \u64ad\u653e\u94fe\u63a5\uff1a$playUrl")

            mediaView.setDataSource(playUrl)

            // 当前 Item 可见时主动播放
            if (holder.getGlobalSetting().mediaManager.isVisibleItem(position)) {
                mediaView.play()
                CoreLog.i(TAG, "$position \u8fb9\u4e0b\u8fb9\u64ad\u5df2\u521d\u59cb\u5316\u5b8c\u6210\uff0c\u5f53\u524ditem\u53ef\u89c1\uff0c\u4e3b\u52a8\u8c03\u7528play")
            } else {
                CoreLog.i(TAG, "$position \u8fb9\u4e0b\u8fb9\u64ad\u5df2\u521d\u59cb\u5316\u5b8c\u6210\uff0c\u4f46\u662f\u5f53\u524ditem\u4e0d\u53ef\u89c1")
            }
        }
    }
}
