/*
 * Makes sure an animated-video native ad has two resources on disk before reporting it as loaded:
 * the video and an optional button image. preload stores the load listener and, for each resource,
 * either finds it cached or starts a download. The video download reports through
 * BaseMediaNativeAdAsset.VideoDownloadListener and the image download through ButtonImageListener.
 * The two readiness flags meet in notifyIfReady, which fires onAdLoaded once both are true and
 * then drops the listener. The remaining methods serve display: the media view, the button image
 * and player release.
 */
package com.norratra.ad.nativead2

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadRequest2
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loader.AdImage
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.AnimMediaView
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.NetworkUtils2
import java.io.File
import java.lang.ref.SoftReference

class AnimVideoAdAsset(specificationId: String, adInfo: AdInfo) : BaseAdAsset(specificationId, false, adInfo) {
    @Volatile
    var buttonImageReady: Boolean = false

    /**
     * Set to true only when the video URL is found cached, in preload or in a later notifyIfReady
     * call; this class never sets it back to false.
     */
    @Volatile
    var videoReady: Boolean = false

    override fun notifyIfReady() {
        // Clearing loadListener after the call keeps a repeated call from reporting the same load
        // again.
        if (videoReady && buttonImageReady) {
            loadListener?.onAdLoaded()
            loadListener = null
            return
        }
        // Otherwise the video cache is checked again, because a download started in preload may
        // have finished without setting videoReady; with no video URL nothing more happens.
        val video: String? = adInfo.ui?.video
        if (video != null) {
            if (FileUtils.isUrlCached(video)) {
                videoReady = true
            }
            if (videoReady && buttonImageReady) {
                loadListener?.onAdLoaded()
                loadListener = null
            }
        }
    }

    /**
     * The listener is stored before either resource is checked. A cached video plus an empty
     * button image URL gives videoReady=true, then buttonImageReady=true, and the notifyIfReady
     * call then fires onAdLoaded inside this call.
     */
    override fun preload(listener: NativeAdEventDispatcher, loadType: Int?, preloadRates: Long?, avgPVCTDuration: Long?) {
        val url: String? = adInfo.ui?.video
        // Returning here leaves loadListener unset, so notifyIfReady cannot report this load.
        if (url == null) {
            CoreLog.d("AnimVideoAdAssetImpl", "[preloadVideo] 没有视频资源")
            return
        }
        loadListener = listener
        if (FileUtils.isUrlCached(url)) {
            videoReady = true
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            CoreLog.d("AnimVideoAdAssetImpl", "无法下载媒体资源，没有网络")
        } else {
            val cacheDir: String = FileUtils.getVideoDir()
            val downloadRequest = DownloadRequest2(File(cacheDir), EncryptManager.computeMd5(url), url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, 0, 0L)
            val appContext: Context = requireAppContext()
            // The asset reaches the video listener only through a SoftReference, so a pending
            // download does not by itself keep it strongly reachable.
            val softRef: SoftReference<BaseMediaNativeAdAsset> = SoftReference(this)
            DownloadManager.getInstance(appContext).startTask(downloadRequest, url, BaseMediaNativeAdAsset.VideoDownloadListener(url, softRef))
        }

        val buttonImgUrl: String? = adInfo.ui?.buttonImg
        if (!buttonImgUrl.isNullOrEmpty()) {
            // The button image value is tried first as an existing file path, then as a URL whose
            // cached copy must also pass isCacheableFile.
            if (FileUtils.fileExists(buttonImgUrl)) {
                buttonImageReady = true
                notifyIfReady()
            } else {
                val buttonImageCachePath: String = FileUtils.getImageFilePath(buttonImgUrl)
                if (FileUtils.fileExists(buttonImageCachePath) && FileUtils.isCacheableFile(buttonImageCachePath)) {
                    buttonImageReady = true
                    notifyIfReady()
                } else {
                    CoreLog.i("AnimVideoAdAssetImpl", "[downloadButtonImage], start")
                    val appContext: Context = requireAppContext()
                    val imageDir: String = FileUtils.getCacheSubDir(appContext, "IMAGE")
                    val downloadRequest = DownloadRequest2(File(imageDir), EncryptManager.computeMd5(buttonImgUrl), buttonImgUrl, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, 0, 0L)
                    val downloaderContext: Context = requireAppContext()
                    DownloadManager.getInstance(downloaderContext).startTask(downloadRequest, buttonImgUrl, ButtonImageListener(this))
                }
            }
        } else {
            // A null or empty button image URL needs no download and counts as ready.
            buttonImageReady = true
            notifyIfReady()
        }
    }

    // Falls back to ActivityThread.currentApplication() when the SDK holds no context yet.
    private fun requireAppContext(): Context {
        val sdkContext: Context? = TmeAdSdk.appContext
        if (sdkContext != null) {
            return sdkContext
        }
        try {
            val application: Application? = AppUtils2.application
            if (application != null) {
                return application
            }
            // Last source is the reflective ActivityThread call; its result is stored in
            // AppUtils2.application, so later calls stop at the previous step.
            val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
            declaredMethod.isAccessible = true
            val current = declaredMethod.invoke(null) as Application
            AppUtils2.application = current
            return current
        } catch (e: Throwable) {
            // Any failure here, including a null result failing the cast to Application, becomes
            // IllegalStateException.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    override fun createMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerConfig): BaseMediaView {
        val context: Context = mediaContainer.context
        return AnimMediaView(context, mediaOption, adInfo, adContainer)
    }

    override fun getADType(): NativeAdType {
        return if (specificationId == "100051") {
            NativeAdType.WIDE_MASK_VIDEO_TYPE
        } else {
            NativeAdType.VIDEO_ANIM
        }
    }

    override fun getButtonImage(): AdImage? {
        // When ready, the image uses the cached file path of the button URL and the ad's width and
        // height; a null URL returns null, and before readiness the base class decides.
        if (buttonImageReady) {
            val buttonImg: String? = adInfo.ui?.buttonImg
            if (buttonImg != null) {
                return AdImage(getAdWidth(), getAdHeight(), FileUtils.getImageFilePath(buttonImg))
            }
            return null
        }
        return super.getButtonImage()
    }

    override fun setCommonAction(action: String, params: Any?) {
        // The base action runs first; releasePlayer then releases the view and clears the field,
        // and any error is logged instead of thrown.
        super.setCommonAction(action, params)
        try {
            when (action) {
                "releasePlayer" -> {
                    CoreLog.i("AnimVideoAdAssetImpl", "setCommonAction, releasePlayer")
                    mediaView?.release()
                    mediaView = null
                }
            }
        } catch (t: Throwable) {
            CoreLog.e("AnimVideoAdAssetImpl", "setCommonAction, releasePlayer error", t)
        }
    }
}
