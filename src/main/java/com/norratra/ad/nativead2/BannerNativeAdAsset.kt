/*
 * Displays one preloaded banner image and routes clicks to AdClickHandler. preloadMedia must run
 * before bindViews: it checks the cache path derived from the ui img URL and reports success at
 * once if the file exists, otherwise it starts a download whose DownloadListener reports to the
 * same listener. bindViews renders only when that cached file exists. release drops the listener
 * and cancels the download keyed by the same URL. Each preload step is logged as an "ad_preload"
 * event with a start time and, on finish, a result.
 */
package com.norratra.ad.nativead2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download.DownloadRequest
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.feed.NativeAdLoadListener
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.util.ViewUtils
import java.io.File

class BannerNativeAdAsset(
    specificationId: String,
    adInfo: AdInfo,
) :
    NativeAdAsset(specificationId, false, adInfo) {

    override fun getADType(): NativeAdType = NativeAdType.BANNER_IMAGE

    override fun getFallbackBitmap(): Bitmap? {
        return null
    }

    /**
     * Holds the listener from the latest preloadMedia call; release sets it to null, but a running
     * DownloadListener keeps its own reference.
     */
    @JvmField
    var preloadListener: NativeAdLoadListener? = null

    override fun renderAdView(view: View, viewType: String): Boolean {
        // The click result from handleClick is passed to adListener as a state change; the method
        // returns true whatever that result is.
        AdClickHandler.handleClick(
            context = view.context,
            adInfo = adInfo
        ).apply {
            adListener?.onAdStateChanged(this)
        }
        return true
    }

    /**
     * 绑定渲染View
     */
    override fun bindViews(
        container: ViewGroup,
        imageContainer: List<View>?,
        videoContainer: List<View>?,
        params: Params
    ) {
        CoreLog.d("BannerNativeAdAssetImpl", "bindViews banner")
        // The base binding runs before the cache check, so it happens even when the image is
        // missing and an error is reported.
        super.bindViews(container, imageContainer, videoContainer, params)
        try {
            val url: String = adInfo.ui?.img.orEmpty()
            val isExist = FileUtils.fileExists(FileUtils.getImageCachePath(url))
            // bindViews never starts a download; without the cached file it reports -1 and returns
            // without adding a view.
            if (!isExist) {
                CoreLog.d("BannerNativeAdAssetImpl", "bindViews no preload")
                adListener?.onAdError(-1, "image not download please preload")
                return
            }
            createImageView(container, url).apply {
                setOnClickListener { renderAdView(it, "") }
            }
        } catch (e: Exception) {
            // Any exception from the cache lookup or view creation is only logged, so adListener
            // is not told.
            ExceptionLogger.logException(e, StringBuilder("bindViews error:"), "BannerNativeAdAssetImpl")
        }
    }

    override fun preloadMedia(
        listener: NativeAdEventDispatcher,
        maxWidth: Int?,
        timeoutMillis: Long?,
        timeOut: Long?
    ) {
        CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia")
        this.preloadListener = listener
        // This first event carries only a start time; a second event with the result follows.
        onEvent("ad_preload", mapOf("ad_start_time" to System.currentTimeMillis()))

        val imageUrl = adInfo.ui?.img.orEmpty()
        // An empty URL fails at once with code -1 and starts no download.
        if (imageUrl.isEmpty()) {
            CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia url is empty")
            preloadListener?.onAdLoadFailed(
                -1,
                "url is empty"
            )
            return
        }
        val isExist = FileUtils.fileExists(FileUtils.getImageCachePath(imageUrl))
        // A cache hit completes preload on the calling thread, while the download path reports
        // onAdLoaded from a background task.
        if (isExist) {
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_success"
                )
            )
            preloadListener?.onAdLoaded()
            CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia 已存在不用下载 ")
            return
        }
        startDownload(imageUrl, preloadListener)
    }


    /**
     * 销毁
     */
    override fun release() {
        super.release()
        preloadListener = null
        try {
            // Cancels by the img URL, the same key given to startTask; failures here are only
            // logged.
            DownloadManager.getInstance(TmeAdSdk.getContext()).cancelTask(adInfo.ui?.img.orEmpty())
        } catch (e: Exception) {
            CoreLog.info("BannerNativeAdAssetImpl", "cancel error ${e.message}")
        }
    }

    /**
     * 创建图片View并加载图片
     */
    fun createImageView(rootView: ViewGroup, imageUrl: String): TMEAdRoundImageView =
        TMEAdRoundImageView(rootView.context)
            .apply {
                // Corners are rounded by 7.5 dp converted to pixels for the root view's context.
                setRadius(ScreenUtils.dpToPx(rootView.context, 7.5f))
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                contentDescription = "广告"
                layoutParams = lp
                scaleType = ImageView.ScaleType.FIT_XY
                // Detaching first means addView never gets a view that already has a parent; the
                // view ends up as the last child of rootView.
                ViewUtils.removeFromParent(this)
                rootView.removeView(this)
                rootView.addView(this)
                val config = ITmeAdImageLoadProxy.Config(imageUrl)
                config.isWebp = isWebp
                config.isGif = isGif
                config.target = this@apply
                // The image loader is told to skip its memory cache; if TmeAdSdk.imageLoader is
                // null nothing is loaded and the view stays empty.
                config.skipMemoryCache = true
                TmeAdSdk.imageLoader?.run {
                    load(rootView.context, config)
                }
            }


    /**
     * 图片预加载，下载状态监听
     */
    private fun startDownload(url: String, listener: NativeAdLoadListener?) {
        // Returns silently without telling the listener; preloadMedia has already rejected empty
        // URLs.
        if (url.isEmpty()) {
            CoreLog.d("BannerNativeAdAssetImpl", "startDownload 下载地址为空")
            return
        }
        CoreLog.info("BannerNativeAdAssetImpl", "startDownload url:$url")
        // Targets the IMAGE cache directory and passes the URL's MD5 from EncryptManager together
        // with the URL; the other positional arguments are fixed constants.
        val request = DownloadRequest(
            File(FileUtils.getCacheDirPath(TmeAdSdk.getContext(), "IMAGE")),
            EncryptManager.computeMd5(url),
            url,
            false,
            0L,
            102400L,
            0L,
            0L,
            false,
            null,
            0L,
            0,
            0,
            false,
            false,
            0,
            0L
        )
        // The URL also serves as the task key that release uses for cancelling.
        DownloadManager.getInstance(TmeAdSdk.getContext()).startTask(request, url, DownloadListener(url, listener))
    }

    /**
     * Declared inner so it can call the enclosing asset's onEvent; the url parameter is not kept.
     */
    inner class DownloadListener(
        url: String,
        @JvmField val listener: NativeAdLoadListener?
    ) : com.norratra.ad.download.DownloadListener {
        override fun onStarted() {
            CoreLog.d("BannerNativeAdAssetImpl", "onStarted ")
        }

        override fun onProgress(totalSize: Long, totalLoadSize: Long, percent: Int) {
        }

        override fun onCompleted() {
            // onAdLoaded is posted to a background thread while the event below is sent on the
            // callback's thread, so their order is not fixed.
            ExecutorUtils.runOnBackground {
                listener?.onAdLoaded()
            }
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_success"
                )
            )
        }

        override fun onPartialDownloadCompleted(totalSize: Long, segments: Int, offset: Long) {
        }

        override fun onFailed(e: DownloadException?) {
            CoreLog.d("BannerNativeAdAssetImpl", "onDownloadFailure  ")
            // A null exception gives code 0 and "download error".
            listener?.onAdLoadFailed(e?.errorCode ?: 0, e?.errorMessage ?: "download error")
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_fail"
                )
            )
        }

        /**
         * Cancel, pause and connection callbacks do nothing, so a cancel from release produces no
         * listener callback.
         */
        override fun onCanceled() {
        }

        override fun onPaused() {
        }

        override fun onConnecting() {
        }

        override fun onConnected(
            totalLength: Long,
            isRangeRequestSupported: Boolean,
            isChunkedTransferEncoding: Boolean
        ) {
        }
    }
}
