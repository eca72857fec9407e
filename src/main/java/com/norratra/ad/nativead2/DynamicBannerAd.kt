/*
 * Shows a dynamic banner ad built from a small image card and a big cropped image placed in the
 * media container, with images loaded through the SDK image loader. bindCardViews finds the small
 * and big containers among the creative views by tag. bindMediaView sets muted autoplay options,
 * resolves the image urls to cached files where they exist, and calls bindVideo, which hides
 * adContainer and adds a big ImageView when no big container was supplied. startMedia then moves
 * that view into the media container and shows adContainer, while showSmallBanner fills the small
 * container. cacheBitmap holds the cropped big image until release or the next addBigImageView
 * recycles it.
 */
package com.norratra.ad.nativead2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.webkit.ValueCallback
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loader.AdImage
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.BitmapUtils2
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.remove

/**
 * Holds view references and resolved urls that are shared across the bind, show and start calls;
 * each field stays null or empty until the step that sets it has run.
 */
open class DynamicBannerAd(specificationId: String, adInfo: AdInfo) :
        BaseAdAsset(specificationId, false, adInfo) {
    @JvmField var smallContainer: View? = null
    @JvmField var bigImageContainer: View? = null
    @JvmField var bigImageView: ImageView? = null
    @JvmField var smallImageView: ImageView? = null
    /**
     * Cropped big image owned by this asset; before it is recycled it is detached from both image
     * views, so neither keeps drawing a recycled bitmap.
     */
    @JvmField var cacheBitmap: Bitmap? = null// 缓存bitmap
    /**
     * Set by bindMediaView and showSmallBanner to the cached file path if it exists, otherwise to
     * the original url, or to an empty string when the ad has no image.
     */
    @JvmField var smallImageUrl = "" //本地url或者网络url
    @JvmField var bigImageUrl = "" //本地url或者网络url
    @JvmField var mediaContainer: ViewGroup? = null


    /**
     * Reports errors but does not stop binding; a null smallContainer also fails the ViewGroup
     * test and raises an error, while a null bigImageContainer is accepted and means the big image
     * view is built in code.
     */
    open fun checkContainers() {
        if (smallContainer !is ViewGroup) {
            eventListener?.onAdError(-1, "smallContainer is not viewGroup")
        }
        if (bigImageContainer != null && bigImageContainer !is ViewGroup) {
            eventListener?.onAdError(-1, "bigImageContainer is not viewGroup")
        }
    }

    override fun bindCardViews(
        container: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        params: Params
    ) {
        super.bindCardViews(container, clickViews, creativeViews, params)
        // find returns the first view carrying the tag, so later views with the same tag are
        // ignored, and a missing tag leaves the field null.
        smallContainer = creativeViews?.find { v -> v.tag == "dynamic_small_card" }
        bigImageContainer = creativeViews?.find { v -> v.tag == "dynamic_big_card" }
        checkContainers()
    }

    /**
     * All three urls must be non-empty or an error is reported and nothing is added; in this
     * method videoUrl is only checked for emptiness.
     */
    open fun bindVideo(mediaContainer: ViewGroup, mediaOption: TMEMediaOption, videoUrl: String) {
        if (smallImageUrl.isEmpty() || videoUrl.isEmpty() || bigImageUrl.isEmpty()) {
            CoreLog.debug("BannerDynamic", "bindViews url is empty")
            eventListener?.onAdError(-1, "url is empty")
            return
        }
        // adContainer stays hidden until startMedia makes it visible.
        adContainer?.visibility = View.GONE
        adContainer?.contentDescription = "广告"
        // When a big container was supplied, no ImageView is added here.
        if (bigImageContainer == null) {
            addBigImageView(mediaContainer, mediaOption, bigImageUrl)
        } else {
            CoreLog.debug("BannerDynamic", "bindViews bigImageContainer not null ")
        }
        setImageType(smallImageUrl)
    }

    /**
     * With inJustDecodeBounds set, only the header is read to get the MIME type, so no pixels are
     * allocated; when the path is not a readable file, no MIME type comes back and imgType is left
     * unchanged.
     */
    fun setImageType(smallImageUrl: String) {
        if (smallImageUrl.isEmpty() && !FileUtils.fileExists(FileUtils.getImageCachePath(smallImageUrl))) {
            CoreLog.debug("BannerDynamic", "setImageType 本地文件不存在")
            return
        }
        //获取图片的类型 png、jpg、gif等
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(smallImageUrl, options)
        val targetType = options.outMimeType
        CoreLog.debug("BannerDynamic", "setImageType ${targetType}")
        // webp is checked first and sets imgType 3, and gif sets 2; any other type, for example
        // image/png, leaves imgType as it was.
        if (targetType != null && targetType.contains("webp")) {
            adInfo.ui?.imgType = 3
        } else if (targetType != null && targetType.contains("gif")) {
            adInfo.ui?.imgType = 2
        }
    }

    override fun getADType(): NativeAdType {
        // Specification id 100009 selects the MAX variant; every other id gets the plain dynamic
        // banner.
        return if (specificationId == "100009") {
            NativeAdType.BANNER_DYNAMIC_MAX
        } else {
            NativeAdType.BANNER_DYNAMIC
        }
    }

    /**
     * For each image, a cached local file is preferred over the remote url, and an entry is added
     * only when the resolved path is non-empty, so the list holds zero, one or two images.
     */
    override fun getImageList(): ArrayList<AdImage> {
        val imageList = arrayListOf<AdImage>()
        //小图
        var smallImg = adInfo.ui?.imgS ?: ""
        var imgLocalPath = FileUtils.getImageCachePath(smallImg)// 本地存在优先展示
        if (!FileUtils.fileExists(imgLocalPath)) {// 文件不存在则使用原url
            imgLocalPath = smallImg
        }
        smallImg = imgLocalPath
        //大图
        var bigImg = adInfo.ui?.img ?: ""
        imgLocalPath = FileUtils.getImageCachePath(bigImg)// 本地存在优先展示
        if (!FileUtils.fileExists(imgLocalPath)) {// 文件不存在则使用原url
            imgLocalPath = bigImg
        }
        bigImg = imgLocalPath
        if (smallImg.isNotEmpty()) {
            // The small image is given no size (0, 0) and the smallBanner tag, while the big image
            // takes the ad's width and height and the videoCover tag.
            val admage = AdImage(0, 0, smallImg)
            admage.tag = "smallBanner"
            imageList.add(admage)
        }
        if (bigImg.isNotEmpty()) {
            imageList.add(AdImage(getAdWidth(), getAdHeight(), bigImg).apply {
                //设置界面标识
                tag = "videoCover"
            })
        }
        return imageList
    }

    override fun getCoverBitmap(): Bitmap? {
        return null
    }

    /**
     * Base release runs first; after it, the bitmap is freed and both urls are evicted from the
     * loader's memory cache, and any exception in this cleanup is logged rather than rethrown.
     */
    override fun release() {
        super.release()
        try {
            cacheBitmap?.takeIf { !it.isRecycled }?.let {
                bigImageView?.setImageBitmap(null)
                smallImageView?.setImageBitmap(null)
                CoreLog.debug("BannerDynamic", "cacheBitmap is recycled ")
                cacheBitmap?.recycle()
                cacheBitmap = null
            }
            if (bigImageUrl.isNotEmpty()) {
                TmeAdSdk.getImageLoader()?.clearMemoryCache(bigImageUrl)
            }
            if (smallImageUrl.isNotEmpty()) {
                TmeAdSdk.getImageLoader()?.clearMemoryCache(smallImageUrl)
            }
        } catch (e: Exception) {
            CoreLog.error("BannerDynamic", " release error:${e.message} ")
        }
    }


    /**
     * Replaces any earlier big view: the old cropped bitmap is recycled and the old view removed,
     * then a full-size ImageView with MATRIX scaling is added and the loader fills it
     * asynchronously.
     */
    fun addBigImageView(container: ViewGroup, mediaOption: TMEMediaOption, url: String) {
        CoreLog.debug("BannerDynamic", "addBigImageView ")
        if (cacheBitmap != null && !cacheBitmap!!.isRecycled) {
            bigImageView?.setImageBitmap(null)
            smallImageView?.setImageBitmap(null)
            CoreLog.debug("BannerDynamic", "cacheBitmap is recycled ")
            cacheBitmap?.recycle()
            cacheBitmap = null
        }
        bigImageView?.remove()
        bigImageView = ImageView(container.context)
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        bigImageView?.contentDescription = "广告"
        bigImageView?.visibility = View.VISIBLE
        bigImageView?.layoutParams = lp
        bigImageView?.scaleType = ImageView.ScaleType.MATRIX
        container.addView(bigImageView)
        val config = ITmeAdImageLoadProxy.Config(url)
        config.isWebp = isWebp
        config.isGif = isGif
        config.target = bigImageView
        // The memory cache is skipped and a bitmap result is requested, so the callback gets a
        // Bitmap to crop; any other result type is ignored by the callback.
        config.skipMemoryCache = true
        config.asBitmap = true
        config.callback = ValueCallback<Any> {
            if (it is Bitmap) {
                try {
                    // Crops to the video size in mediaOption, which bindMediaView has already
                    // checked is non-zero; the view is then updated through ExecutorUtils.post2.
                    cacheBitmap = BitmapUtils2.cropBitmap(
                        it as Bitmap,
                        mediaOption.videoWidth,
                        mediaOption.videoHeight
                    ) // 图片裁剪
                    val threadPool = ExecutorUtils.CPU_BASED_POOL_SIZE
                    ExecutorUtils.post2 {
                        bigImageView?.setImageBitmap(cacheBitmap)
                    }
                } catch (e: Exception) {
                    CoreLog.error("BannerDynamic", "addBigImageView error:${e.message} ")
                }
            }
        }
        TmeAdSdk.getImageLoader()?.load(container.context, config)
        // Clicks on the big image go through onAdClick, which subclasses can override.
        bigImageView?.setOnClickListener {
            onAdClick(it)
        }
    }

    /**
     * Returns false and does nothing when no ViewGroup small container was bound; otherwise it
     * resolves the small url, updates imgType and builds the small view.
     */
    override fun showSmallBanner(): Boolean {
        CoreLog.debug("BannerDynamic", "showSmallBanner ")
        if (smallContainer is ViewGroup) {
            // let is called without a safe call, so a null from a missing ui or imgS reaches the
            // lambda and becomes an empty string.
            smallImageUrl = adInfo.ui?.imgS.let {
                if (it.isNullOrEmpty()) {
                    ""
                } else {
                    getLocalPath(it)
                }
            }
            setImageType(smallImageUrl)
            addSmallImageView(smallContainer as ViewGroup, smallImageUrl)

            return true
        } else {
            return false
        }
    }

    /**
     * Forces autoPlayType 3, turns off audio focus and mutes the video before the base bind; a
     * zero width or height is reported before any url is resolved, since the big image crop needs
     * both.
     */
    override fun bindMediaView(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        listener: VideoAdListener
    ) {
        CoreLog.debug("BannerDynamic", "bindMediaView ")
        mediaOption.autoPlayType = 3
        mediaOption.playWithAudioFocus = false
        mediaOption.videoMute = true
        try {
            super.bindMediaView(mediaContainer, mediaOption, listener)
            // Kept so that startMedia can re-add the big image view here.
            this.mediaContainer = mediaContainer
            if (mediaOption.videoWidth == 0 || mediaOption.videoHeight == 0) {
                eventListener?.onAdError(-1, "container width is 0 or height is 0")
                return
            }
            smallImageUrl = adInfo.ui?.imgS.let {
                if (it.isNullOrEmpty()) {
                    ""
                } else {
                    getLocalPath(it)
                }
            }
            bigImageUrl = adInfo.ui?.img.let {
                if (it.isNullOrEmpty()) {
                    ""
                } else {
                    getLocalPath(it)
                }
            }

            // The video url is used as given; unlike the images, it is not mapped to a cached
            // path.
            val url = adInfo.ui?.video.let {
                if (it.isNullOrEmpty()) {
                    ""
                } else {
                    it
                }
            }
            bindVideo(mediaContainer, mediaOption, url)

        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("bindViews error:"), "BannerDynamic")
        }
    }


    /**
     * Moves the big image view to index 0 of the saved media container, so it is drawn beneath
     * later children; if there is neither a built big view nor a supplied big container, an error
     * is reported but base startMedia still runs.
     */
    override fun startMedia() {
        CoreLog.debug("BannerDynamic", "startMedia")
        if (bigImageView != null) {
            bigImageView?.remove()
            mediaContainer?.addView(bigImageView, 0)
        } else if (bigImageContainer == null) {
            eventListener?.onAdError(-1, "not bindMediaView first！")
        }
        super.startMedia()
        adContainer?.visibility = View.VISIBLE
    }


    /**
     * Works like addBigImageView but stretches the image with FIT_XY, loads straight into the view
     * with no crop or callback, and passes needReplay(false).
     */
    fun addSmallImageView(container: ViewGroup, url: String) {
        CoreLog.debug("BannerDynamic", "addSmallImageView ")
        smallImageView?.remove()
        smallImageView = ImageView(container.context)
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        smallImageView?.contentDescription = "广告"
        smallImageView?.layoutParams = lp
        smallImageView?.scaleType = ImageView.ScaleType.FIT_XY
        container.addView(smallImageView)
        val config = ITmeAdImageLoadProxy.Config(url).needReplay(false)
        config.isWebp = isWebp
        config.isGif = isGif
        config.skipMemoryCache = true
        config.target = smallImageView
        TmeAdSdk.getImageLoader()?.load(container.context, config)
        // Small image clicks call handleAdClick directly, so overrides of onAdClick do not apply
        // here.
        smallImageView?.setOnClickListener {
            handleAdClick()
        }
    }

    companion object {
        @JvmStatic
        fun getLocalPath(url: String): String {
            if (!url.isNullOrEmpty()) {
                var imgLocalPath = FileUtils.getImageCachePath(url)// 本地存在优先展示
                if (FileUtils.fileExists(imgLocalPath)) {// 文件存在本地走
                    CoreLog.debug("BannerDynamic", "getImagePath file is exist ：${url} ")
                    return imgLocalPath
                } else {
                    CoreLog.debug("BannerDynamic", "getImagePath file not exist ：${url} ")
                    return url
                }
            } else {
                return ""
            }
        }

    }

    /**
     * Overridable click hook used by the big image view; by default it forwards to handleAdClick.
     */
    open fun onAdClick(v: View) {
        handleAdClick()
    }

}
