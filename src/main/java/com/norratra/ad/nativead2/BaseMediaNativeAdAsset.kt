/*
 * Binds a video player view into a host container, picks how the video bytes are obtained (a
 * cached local file, a local cache proxy, an external player proxy or a pre-download), and turns
 * player callbacks into listener calls, play tracking and performance reports. bindMediaView
 * builds a PlayerConfig from client options and server fields, then setupPlayerBinding creates or
 * reuses mediaView, adds it to the container and calls loadVideo; preloadVideo enters the same
 * loadVideo with preload set. loadVideo then plays a cached file, streams through
 * playVideoWithCache, or starts downloadVideo, whose progress comes back through the nested
 * VideoDownloadListener. Timing stamps, proxyUrl, partPreDownloadUsed and the one-shot report
 * flags are written along these paths and read by the report calls. release stops tracking, drops
 * the view, cache task and listeners, and reports how much of the file was downloaded; subclasses
 * only supply createMediaView.
 */
package com.norratra.ad.nativead2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager as AttaReporter
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.AdCore
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.exposure.AdPlayTrackHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.report4.ReportManager
import com.norratra.ad.loader.AdImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.NativeAdEventDispatcher
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.ReportAction
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.performance.report.PerformanceReporter as ReportUtil
import com.norratra.ad.player.PlayAction
import com.norratra.ad.player.VideoPlayTimeMarker
import com.norratra.ad.store.VideoCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getSafeLongExtraParameter
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView.ExpressControllerListener
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.util.UrlUtil
import com.norratra.ad.util.ViewUtils
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.videourl.VideoUrlBuilder
import java.io.File
import java.lang.ref.SoftReference
import kotlin.math.min

/**
 * 视频广告抽象类
 */
abstract class BaseMediaNativeAdAsset(specificationId: String, autoReplaceSpace: Boolean, adInfo: AdInfo) : BaseNativeAdAsset(specificationId, autoReplaceSpace, adInfo), ExpressControllerListener {

    /**
     * Player view built by createMediaView on the first bind and set back to null by release,
     * which is why every use goes through a null-safe call.
     */
    var mediaView: BaseMediaView? = null
    /**
     * The setter gets another JVM name because a plain setCustomLoadingView(LoadingView?) setter
     * would clash with the overridden method of that name below.
     */
    @set:JvmName("setCustomLoadingViewValue") var customLoadingView: LoadingView? = null

    /**
     * Set to CLICK_AD by handleClickAd when a click leaves a playing video; onVideoPause consumes
     * and clears it and release reads it, both falling back to OTHER when it is null.
     */
    @Volatile
    var pauseReason: MadPlayTrackHandler.EndType? = null

    /**
     * Set in bindMediaView to a VideoMediaListener wrapping the caller's listener, and cleared in
     * release.
     */
    open var mediaListener: VideoAdListener? = null

    /**
     * 视频设置option
     */
    var mediaOption: PlayerConfig? = null

    /**
     * 记录当前进度
     */
    var currentPosition: Int = 0

    /**
     * 是否播放完成
     */
    var videoCompleted = false
    /**
     * When non-null it replaces the mediaOption.detailPageMute default as the detailPageMuted
     * value passed by handleClickAd.
     */
    var autoLandingEnabled: Boolean? = null

    /**
     * Cache proxy task from VideoCacheProxyWrapper.initProxy; released before each new bind,
     * before an online retry, after completion from a local file and in release.
     */
    var videoCacheTask: CacheTask? = null

    // 是否自动播放
    var autoPlay = true

    /**
     * elapsedRealtime stamp taken in setDataSourceAndPlay; the ready, render and prepare-timeout
     * costs are all measured from it.
     */
    var loadStartTime = 0L

    /**
     * Milliseconds from loadStartTime to the first onVideoReady; reused by onVideoRenderingStart
     * when autoplay is off.
     */
    var readyCostTime = 0L

    /**
     * Makes the ready report fire once, and once true it also stops updateDownloadPlayProgress
     * from counting calls.
     */
    var videoReadyReported = false

    /**
     * The URL actually handed to the player: the original URL for a player proxy or ThumbPlayer,
     * otherwise the cache task's local file or proxy URL; reports send it next to the original
     * video URL.
     */
    var proxyUrl = ""

    // 是否已启动视频下载
    var partPreDownloadUsed = false

    /**
     * Guards the one-time rendering report and stops startVideo and resumeVideo from moving
     * playStartTime after the first frame.
     */
    @Volatile
    var renderingStarted = false
    /**
     * Set by startVideo or resumeVideo when autoplay is off and nothing has rendered yet, so the
     * render cost can leave out the time spent waiting for the user to start playback.
     */
    var playStartTime = 0L

    /**
     * Set when handleClickAd returns 3; it makes resumePlayPosition seek to the saved position
     * even when the playSeq is not in VideoCache.playSeqSet.
     */
    @Volatile
    var seekPending = false

    /**
     * Client override given to preloadVideo; when non-null, usePartPreDownload is true only for
     * the value 2 and the server setting is ignored.
     */
    @Volatile
    var preloadType: Int? = null

    /**
     * Client minimum for partial downloads; realDownloadVideo turns a value of zero or less into
     * 100 KiB.
     */
    @Volatile
    var minPreDownloadSize: Long? = null

    /**
     * Client override for the partial pre-download length; downloadVideo turns a negative value
     * into 0.
     */
    @Volatile
    var partPreDownloadMs: Long? = null

    /**
     * Counts updateDownloadPlayProgress calls made before the video is ready; more than one while
     * the position is still 0 triggers the prepare-timeout report.
     */
    var downloadProgressCount = 0

    /**
     * Set inside the block passed to reportWithRandomFilter; once true, updateDownloadSection
     * makes no further prepare-timeout attempt.
     */
    @Volatile
    var prepareTimedOut = false

    /**
     * True once a cached file is being played or a download has completed; updateDownloadSection
     * returns at once while it holds.
     */
    @Volatile
    var usingLocalFile = false

    /**
     * Fed from player callbacks only when isTmeAd() or isIEGAd() holds, while updateVideoSeeInfo
     * and resumePlayTrack drive it without that check.
     */
    val adTracker: AdPlayTrackHandler = AdPlayTrackHandler(adInfo)

    /**
     * Records start, pause, resume, progress, completion and end for every ad, whatever its
     * source.
     */
    val videoTracker: MadPlayTrackHandler = MadPlayTrackHandler(adInfo)

    // 是否首次恢复播放
    @Volatile
    var firstResume = true

    // 剩余重试次数
    @Volatile
    var retryLeft = 3

    /**
     * 获取播放器类型
     */
    fun getPlayerType(): Int {
        // Branch order matters: a player proxy yields 3 even when useThumbPlayer() is also true,
        // ThumbPlayer yields 2 and anything else 1; the value is only passed on to the video
        // reports.
        return when {
            mediaOption?.playerProxy != null -> 3
            adInfo.useThumbPlayer() -> 2
            else -> 1
        }
    }

    /**
     * Completes a pending preload: notifies the stored callback, reports preload success and drops
     * the callback.
     */
    open fun onCacheSuccess() {
        CoreLog.i("TMEBaseNativeAdAsset", "handleMediaCacheSuccess")
        errorCallback?.onAdLoaded()
        // Clearing here means a later completion, such as a full download after a partial one,
        // never notifies the preload caller twice.
        errorCallback = null
        AttaReporter.reportAtta("preload", adInfo, "succ")
    }

    /**
     * Runs only while a mediaView exists; the landing-page event is sent before the click-area
     * check, so it fires even for clicks that are then ignored.
     */
    fun handleCoverClick() {
        mediaView?.let { view ->
            adListener?.onAdLandingPage("adn_view_click")
            CoreLog.d(TAG, "onCoverClicked tag ${mediaView?.tag} clickArea:${adInfo.ui?.clickArea}")
            // A click counts only when clickArea is non-zero or the view is tagged 1000; a missing
            // clickArea counts as 0.
            if ((adInfo.ui?.clickArea ?: 0) == 0 &&
                mediaView?.tag != 1000) return
            // The ad click runs inside the onPreAdClick callback, so the listener decides when
            // playAfterClickAd happens.
            adListener?.onPreAdClick(-1) {
                playAfterClickAd(view)
            }
        }
    }

    /**
     * 重置数据源：本地文件存在时直接播放，否则重新通过缓存代理播放
     */
    fun resetDataSource() {
        CoreLog.i(TAG, "resetDataSource")
        // Called from onInfoChanged and from VideoDownloadListener.onFailed; without a video URL
        // in adInfo nothing happens.
        adInfo.ui?.video?.let { videoRes ->
            val filePath = FileUtils.getVideoFilePath(videoRes)
            // A complete cached file wins: it is played directly and usingLocalFile turns off the
            // download-section bookkeeping.
            if (FileUtils.fileExists(filePath) && FileUtils.isCacheableFile(filePath)) {
                CoreLog.i(TAG, "resetDataSource, file exists, play with local file")
                usingLocalFile = true
                setDataSourceAndPlay(mediaView, filePath)
            } else {
                // Each online retry spends one of retryLeft, which starts at 3; once it reaches 0
                // resetDataSourceOnline builds the proxy without a download listener, so that
                // task's failures no longer reach VideoDownloadListener and cannot start another
                // reset.
                retryLeft--
                videoCacheTask?.release()
                // The old task is released first so that the new proxy built on the URGENT
                // executor replaces it.
                ExecutorUtils.execute(ExecutorType.URGENT) {
                    resetDataSourceOnline(videoRes)
                }
            }
        }
    }

    /**
     * 普通媒体播放时保存的进度恢复播放
     */
    fun resumePlayPosition() {
        try {
            // Seeks only when a click asked for it or the playSeq has a saved position; both
            // markers are cleared afterwards so the seek happens once, and exceptions are only
            // logged.
            if (seekPending || adInfo.playSeq?.let { VideoCache.playSeqSet.contains(it) } == true) {
                val playPosition = VideoCache.getPlayPosition(adInfo.playSeq)
                CoreLog.d("BaseMediaNativeAdAsset", "resumePlayPosition:$playPosition")
                mediaView?.seekTo(playPosition.toInt())
                seekPending = false
                VideoCache.playSeqSet.remove(adInfo.playSeq)
            }
        } catch (e: Exception) {
            CoreLog.e("MediaView", e.message.toString())
        }
    }

    /**
     * Example: preloadType 1 returns false even if the server enables partial pre-download; with
     * preloadType null the server value decides.
     */
    fun usePartPreDownload(): Boolean {
        return if (preloadType != null) {
            CoreLog.i(TAG, "usePartDownload，客户端有预加载设置：$preloadType")
            preloadType == 2
        } else adInfo.usePartPreDownload()
    }

    /**
     * 播放缓存的视频
     */
    fun playVideoWithCache(mediaView: BaseMediaView?, videoUrl: String) {
        // The origin URL and time mark are set on the caller's thread; proxy setup and
        // setDataSource run on the URGENT executor.
        CoreLog.d(TAG, "playVideoWithCache")
        mediaView?.setOriginUrl(videoUrl)

        VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.BIND_GET_URL, System.currentTimeMillis())
        // 异步初始化
        ExecutorUtils.execute(ExecutorType.URGENT) {
            playVideoWithCacheAsync(videoUrl, mediaView)
        }
    }

    /**
     * 通过缓存代理播放视频
     */
    fun playVideoWithCacheAsync(videoUrl: String, mediaView: BaseMediaView?) {
        VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.URL_EXECUTOR, System.currentTimeMillis())
        // A player proxy and ThumbPlayer both take the original URL unchanged and skip the cache
        // proxy; proxyUrl still records what was played.
        if (mediaOption?.playerProxy != null) {
            CoreLog.i(TAG, "[playVideoWithCache by playerProxy], " + "videoUrl = $videoUrl")
            setDataSourceAndPlay(mediaView, videoUrl)
            proxyUrl = videoUrl
            return
        }
        if (adInfo.useThumbPlayer()) {
            CoreLog.i(TAG, "[playVideoWithCache by ThumbPlayer], videoUrl = $videoUrl")
            setDataSourceAndPlay(mediaView, videoUrl)
            proxyUrl = videoUrl
            return
        }

        // 播放代理地址
        val softReference = SoftReference<DownloadListener>(VideoDownloadListener(videoUrl, SoftReference(this)))
        // The listener is held only through SoftReferences, and it holds the asset the same way,
        // so neither keeps the asset alive; the timeout is the position config's
        // videoCacheTimeout, or 10 when there is no config.
        val cacheTask = VideoCacheProxyWrapper.initProxy(videoUrl, softReference,
            adInfo.posId,
            adInfo.playSeq,
            usePartPreDownload(),
            adInfo,
            getPosConfig()?.videoCacheTimeout() ?: 10)
        videoCacheTask = cacheTask
        // Falls back to the original URL when the task offers neither a cached file nor a proxy
        // address.
        val proxyUrl = cacheTask.getCacheFileOrProxyUrl(videoUrl) ?: videoUrl
        // A result starting with "TMEAds" is marked as a local URL for timing, anything else as a
        // proxy URL.
        val isLocalFile = proxyUrl.startsWith("TMEAds")
        if (isLocalFile) {
            VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.URL_LOCAL, System.currentTimeMillis())
        } else {
            VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.URL_PROXY, System.currentTimeMillis())
        }
        // Stored before setDataSourceAndPlay so that its setDataSource report carries this URL.
        this.proxyUrl = proxyUrl
        CoreLog.i(TAG, "[playVideoWithCache], proxyUrl = $proxyUrl")

        setDataSourceAndPlay(mediaView, proxyUrl)
    }

    /**
     * 播放网络视频
     */
    fun resetDataSourceOnline(videoUrl: String) {
        // Once retryLeft is used up the proxy is built with a null listener.
        val softReference = if (retryLeft <= 0) null
        else SoftReference<DownloadListener>(VideoDownloadListener(videoUrl, SoftReference(this)))
        val cacheTask = VideoCacheProxyWrapper.initProxy(videoUrl, softReference,
            adInfo.posId,
            adInfo.playSeq,
            usePartPreDownload(),
            adInfo,
            getPosConfig()?.videoCacheTimeout() ?: 10,
        )
        videoCacheTask = cacheTask
        val localProxyUrl: String = cacheTask.getCacheFileOrProxyUrl(videoUrl) ?: videoUrl
        CoreLog.i(TAG, "resetDataSource, play video online with cache, proxyUrl:$localProxyUrl")
        // Unlike setDataSourceAndPlay this goes through rework, so loadStartTime is not reset, no
        // setDataSource report is sent and autoPlay is not consulted.
        mediaView?.rework(localProxyUrl)
    }

    /**
     * Reports the "nfb_close" feedback before notifying the listener.
     */
    override fun onCloseButtonClicked() {
        MADReportManager.reportWithOptions(adInfo, "nfb_close")
        adListener?.onCloseClick()
    }

    /**
     * These controller buttons do nothing here; as overrides in an abstract class they stay open
     * for subclasses.
     */
    override fun onEnterFSButtonClicked() {}

    override fun onReplayButtonClicked() {}

    override fun onADButtonClicked() {}

    override fun onUpdateVolumeOnOff(status: Boolean) {
        mediaListener?.onMediaVolumeChanged(status)
    }

    /**
     * Applies the same click-area gate as handleCoverClick but sends no landing-page event and
     * hands the clicked view on, so its tag can choose the click position.
     */
    override fun onCoverClicked(view: View) {
        CoreLog.d(TAG, "onCoverClicked tag ${view.tag} clickArea:${adInfo.ui?.clickArea}")
        if ((adInfo.ui?.clickArea ?: 0) == 0 &&
            view.tag != 1000) return
        adListener?.onPreAdClick(-1) {
            onCoverClickAd(view)
        }
    }

    /**
     * 点击后处理广告跳转，并在跳转后继续播放
     */
    fun playAfterClickAd(mediaView: BaseMediaView) {
        // No view is passed, so handleClickAd gets no tag and the click position stays null; the
        // returned state code goes to the listener.
        val logType = handleClickAd(mediaView.context, playAfterClick = true)
        adListener?.onAdStateChanged(logType)
    }

    private fun onCoverClickAd(view: View) {
        val logType = handleClickAd(view.context, view)
        adListener?.onAdStateChanged(logType)
    }


    override fun onCoverLongClicked(view: View) {
        CoreLog.i(TAG, "long click cover")
        adListener?.onADLongClick()
    }

    /**
     * Order: notify the listener, store currentPosition for tracking and the reward check, track,
     * save the view's own current position for a later resumePlayPosition, then update the
     * download section.
     */
    override fun onProgressUpdate(position: Int, duration: Int, time: Int) {
        mediaListener?.onVideoProgress(time, position, duration)
        currentPosition = position
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adTracker.trackProgress(position, time)
        }
        videoTracker.trackProgress(position, duration, time)
        try {
            // Saves mediaView's reported position rather than the callback's position; 0 when the
            // view is gone, and failures are only logged.
            VideoCache.savePlayPosition(adInfo.playSeq, (mediaView?.getCurrentPosition() ?: 0).toLong())
        } catch(e: Exception) {
            CoreLog.e("MediaView", e.message.toString())
        }
        updateDownloadSection(position)
    }

    /**
     * 更新下载进度，播放卡在起始位置时上报准备超时
     */
    fun updateDownloadSection(position: Int) {
        if (usingLocalFile) return
        // Bookkeeping runs only for a streamed file with a positive videoSectionTime, not on
        // ThumbPlayer, with a video URL and while the view reports state 5.
        val interval = adInfo.base?.videoSectionTime ?: 0
        if (interval <= 0) return
        if (adInfo.useThumbPlayer()) return
        val videoUrl = adInfo.ui?.video
        if (videoUrl.isNullOrEmpty()) return
        if (mediaView?.getVideoState() != 5) {
            CoreLog.d(TAG, "updateDownloadProgress, not in play state, return")
            return
        }
        // The play position is passed to the download task for the same URL, if one exists.
        val downloader = DownloadManager.getInstance(AdCore.getContext()).getTask(videoUrl)
        downloader?.updatePlayProgress(position)
        val downloadInfo = downloader?.downloadInfo
        // Example: two pre-ready calls of updateDownloadPlayProgress(0) give downloadProgressCount
        // 2, so a prepare-timeout report is made with downloaded bytes, total bytes and the
        // milliseconds since loadStartTime.
        if (position == 0 && downloadProgressCount > 1 && !prepareTimedOut) {
            ReportUtil.reportWithRandomFilter {
                CoreLog.i(TAG, "updateDownloadProgress, report prepare timeout")
                prepareTimedOut = true
                PerformanceInfo("play_online_prepare_timeout").setPosId(adInfo.posId)
                    .setDownBytes(downloader?.getDownloadedLength())
                    .setUploadBytes(downloadInfo?.totalBytes)
                    .setCostTime(SystemClock.elapsedRealtime() - loadStartTime)
            }
        }
    }

    override fun onVideoComplete(position: Int, localFile: Boolean) {
        // videoCompleted makes isRewardReached and isVideoCompleted true from here on, even after
        // currentPosition is reset below.
        mediaView?.saveCompletePosition(position.toLong())
        videoCompleted = true
        mediaListener?.onVideoAdComplete()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            AdPlayTrackHandler.sendActionTrack(position, adTracker.actions["complete"])
            CoreLog.i(TAG, "onVideoComplete")
        }

        // Reset so that a replay starts tracking from 0.
        currentPosition = 0
        videoTracker.trackComplete(position)
        // A completed local-file play releases the cache proxy; a streamed one keeps it.
        if (localFile) {
            CoreLog.i(TAG, "onVideoComplete, use local file, shutdown proxy")
            videoCacheTask?.release()
        }
    }

    /**
     * Ends tracking with the error flag set, raises the load error with an empty message, then
     * reports the error codes, player type and whether partial pre-download was both enabled and
     * started.
     */
    override fun onVideoError(what: Int, extra: Int) {
        mediaListener?.onVideoError(what, "extra=$extra")
        videoTracker.trackPlayEnd(currentPosition, true)
        onVideoLoadError("")
        val playerType = getPlayerType()
        VideoCacheProxyWrapper.reportVideoError(adInfo.ui?.video ?: "", proxyUrl,
            what, extra, playerType, adInfo.posId, usePartPreDownload() && partPreDownloadUsed,
            adInfo.playSeq)
    }

    /**
     * The stored pauseReason is used for this pause only and then cleared; the view's position is
     * saved for a later resumePlayPosition.
     */
    override fun onVideoPause() {
        mediaListener?.onVideoAdPaused()
        videoTracker.trackPause(currentPosition, pauseReason ?: MadPlayTrackHandler.EndType.OTHER)
        pauseReason = null
        try {
            VideoCache.savePlayPosition(adInfo.playSeq, (mediaView?.getCurrentPosition() ?: 0).toLong())
        } catch(e: Exception) {
            CoreLog.e("MediaView", e.message.toString())
        }
    }

    override fun onVideoResume() {
        mediaListener?.onVideoResume()
        // Any pending seek is applied before the resume is tracked.
        resumePlayPosition()
        videoTracker.trackResume(currentPosition)
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adTracker.trackResume(currentPosition)
        }
    }

    override fun onVideoViewAttached() {}

    override fun onVideoViewDetached() {}

    /**
     * Ends tracking without the error flag used by onVideoError.
     */
    override fun onVideoStop() {
        videoTracker.trackPlayEnd(currentPosition)
    }

    override fun onVideoRelease() {
        CoreLog.d(TAG, "[onVideoRelease]")
    }

    /**
     * Start is tracked at the last known position, and only then is any saved position restored.
     */
    override fun onVideoStart() {
        mediaListener?.onVideoAdStartPlay()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adTracker.trackPlayStart()
        }
        videoTracker.trackStart(currentPosition)
        resumePlayPosition()
    }

    /**
     * When VideoUrlBuilder reports the URL as not valid, the download task for it is told
     * buffering started.
     */
    override fun onVideoBufferingStart() {
        adInfo.ui?.video?.let {
            if (!VideoUrlBuilder.isUrlValid(it, adInfo.posId, adInfo)) {
                DownloadManager.getInstance(AdCore.getContext()).getTask(it)?.onBufferingStart()
            }
        }
    }
    override fun onVideoBufferingEnd() {}

    override fun onVideoPlayJank() {
        CoreLog.d(TAG, "[onVideoPlayJank] video play jank!")
        mediaListener?.onVideoPlayJank()
    }

    /**
     * The listener hears every ready event, but the ready report is sent once; example:
     * loadStartTime 1000 and ready at 1800 give readyCostTime 800.
     */
    override fun onVideoReady() {
        mediaListener?.onVideoLoad()
        if (!videoReadyReported) {
            val playerType = getPlayerType()
            readyCostTime = SystemClock.elapsedRealtime() - loadStartTime
            VideoCacheProxyWrapper.reportOnVideoReady(adInfo.ui?.video ?: "", proxyUrl,
             playerType, readyCostTime, adInfo.posId, usePartPreDownload() && partPreDownloadUsed,
                adInfo.partPreDownloadSize, adInfo.playSeq)
            videoReadyReported = true
        }
    }

    /**
     * Sent once, on the first rendered frame, after the play-time marks are closed.
     */
    override fun onVideoRenderingStart() {
        if (!renderingStarted) {
            renderingStarted = true
            VideoPlayTimeMarker.finishMark(adInfo, adParams)
            val playerType = getPlayerType()
            val videoUrl = adInfo.ui?.video ?: ""
            val now = SystemClock.elapsedRealtime()
            // Without autoplay the cost leaves out the wait for the user: load at 0, ready at 500,
            // start at 10000 and first frame at 10300 give min(500 + 300, 10300) = 800; if
            // playStartTime was never set, the first term is huge and the time since loading wins.
            val renderCostTime = if (autoPlay) SystemClock.elapsedRealtime() - loadStartTime
            else min(readyCostTime + now - playStartTime, now - loadStartTime)
            VideoCacheProxyWrapper.reportVideoRenderingStart(videoUrl, proxyUrl,
                playerType, renderCostTime, adInfo.posId, usePartPreDownload() && partPreDownloadUsed,
                adInfo.partPreDownloadSize, adInfo.playSeq)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unScaledWidth: Int, unScaledHeight: Int) {
        mediaListener?.onVideoSize(width, height, unScaledWidth, unScaledHeight)
    }

    override fun onInfoChanged(playerInfo: PlayerInfo?) {
        CoreLog.d(TAG, "onInfoChanged")
        // Only info code 1 from player type 1 with extra_code 1 or 2 resets the data source; every
        // other info is ignored.
        if (playerInfo != null && playerInfo.code == 1 && playerInfo.playerType == 1) {
            val extraCode = playerInfo.extra?.getInt("extra_code")
            if (extraCode == 2 || extraCode == 1) {
                resetDataSource()
            }
        }
    }

    /**
     * Only a FeedLayoutMediaView has a feed layout; with any other view this does nothing.
     */
    override fun notifyFeedLayoutVolumeChanged() {
        (mediaView as? FeedLayoutMediaView)?.feedAdLayout?.notifyVolumeChanged()
    }

    override fun setFeedLayoutVisible(visible: Boolean) {
        (mediaView as? FeedLayoutMediaView)?.setFeedLayoutVisible(visible)
    }

    /**
     * Same as pauseVideo but without the "pause" feedback report.
     */
    override fun pauseVideoSilently() {
        mediaView?.pausePlay()
        mediaView?.pausedByDeveloper(true)
    }

    /**
     * When autoplay is off and nothing has rendered, resuming stamps playStartTime for the render
     * cost; the first and later resumes get different timing marks.
     */
    override fun resumeVideo() {
        if (!autoPlay && !renderingStarted) {
            playStartTime = SystemClock.elapsedRealtime()
        }
        if (firstResume) {
            firstResume = false
            VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.PLAY_RESUME_FIRST, System.currentTimeMillis())
        } else {
            VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.PLAY_RESUME_LAST, System.currentTimeMillis())
        }
        mediaView?.resume()
        mediaView?.pausedByDeveloper(false)
    }
    /**
     * Restarts play tracking only if tracking is already running.
     */
    override fun resumePlayTrack() {
        if (adTracker.tracking) {
            adTracker.trackPlayStart()
        }
    }

    override fun stopVideo() {
        mediaView?.stopPlay()
        mediaView?.pausedByDeveloper(true)
    }

    /**
     * Stamps playStartTime under the same rule as resumeVideo, then plays and clears the
     * developer-pause flag.
     */
    override fun startVideo() {
        if (!autoPlay && !renderingStarted) {
            playStartTime = SystemClock.elapsedRealtime()
        }
        mediaView?.play()
        mediaView?.pausedByDeveloper(false)
    }

    /**
     * Like pauseVideoSilently, and also sends "pause" feedback.
     */
    override fun pauseVideo() {
        mediaView?.pausePlay()
        mediaView?.pausedByDeveloper(true)
        ReportManager.trackFeedback(adInfo, "pause")
    }

    /**
     * A missing rewardTime counts as 0, so any non-negative position meets it; example: rewardTime
     * 15 and currentPosition 15 give true, and completion keeps it true after currentPosition is
     * reset.
     */
    override fun isRewardReached() = currentPosition >= (adInfo.ui?.rewardTime ?: 0) || videoCompleted

    override fun notifyVisibilityChanged(isVisible: Boolean) {
        mediaView?.notifyVisibilityChanged(isVisible, 1)
    }

    override fun isVideoCompleted() = videoCompleted

    /**
     * Stored as well as forwarded, so the value survives when no view exists yet.
     */
    override fun setCustomLoadingView(customView: LoadingView?) {
        customLoadingView = customView
        mediaView?.setCustomLoadingView(customView)
    }

    /**
     * Written back to adInfo, where bindMediaView reads it as the mute default when the client
     * option is null.
     */
    override fun setMediaMute(mediaMute: Boolean) {
        adInfo.ui?.videoMute = if (mediaMute) 1 else 0
        mediaView?.setMediaMute(mediaMute)
    }

    /**
     * Only pre-ready progress counts toward downloadProgressCount and the prepare-timeout check.
     */
    override fun updateDownloadPlayProgress(playProgress: Int) {
        if(!videoReadyReported) {
            CoreLog.d(TAG, "updateDownloadPlayProgress, $playProgress")
            downloadProgressCount++
            updateDownloadSection(playProgress)
        }
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        // Copied as mutable so that a Canvas can draw the end card on it; a null config falls back
        // to ARGB_8888.
        val videoLastBmp: Bitmap? = mediaView?.getVideoLastFrameBitmap()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, true) }
        val delegate = getMidcardDelegate().getEndcardDelegate()
        // While an end card is shown, its drawing cache is enabled with a transparent background,
        // drawn over the frame at the top-left corner and then disabled again; if either bitmap is
        // null the frame is returned unchanged or null.
        if (delegate.endcardShown) {
            delegate.endcardView?.isDrawingCacheEnabled = true
            delegate.endcardView?.drawingCacheBackgroundColor = Color.TRANSPARENT
            val endCardBmp = delegate.endcardView?.drawingCache
            if (endCardBmp != null && videoLastBmp != null) {
                Canvas(videoLastBmp).drawBitmap(endCardBmp, 0f, 0f, Paint())
            }
            delegate.endcardView?.isDrawingCacheEnabled = false
        }
        return videoLastBmp
    }

    /**
     * Holds at most one image: the cached file when it exists, else the remote image URL, and
     * nothing when both are empty; missing sizes become 0 and a missing type 1.
     */
    override fun getImageList(): ArrayList<AdImage> {
        val imageList = ArrayList<AdImage>()
        var imageFile = FileUtils.getImageCachePath(adInfo.ui?.img ?: "")
        if (!FileUtils.fileExists(imageFile)) {
            imageFile = adInfo.ui?.img ?: ""
        }
        if (imageFile.isNotEmpty()) {
            imageList.add(AdImage(adInfo.ui?.adMaterialWidth ?: 0,
                adInfo.ui?.adMaterialHeight ?: 0,
                imageFile,
                null,
                adInfo.ui?.imgType ?: 1))
        }
        return imageList
    }

    /**
     * Any throwable from the base class or the feed layout is logged and swallowed, so callers
     * never see it.
     */
    override fun setCommonAction(action: String, value: Any?) {
        try {
            super.setCommonAction(action, value)
            (mediaView as? FeedLayoutMediaView)?.setExpressCommonAction(action, value)
        } catch (e: Throwable) {
            CoreLog.e("BaseMediaNativeAdAsset", "setCommonAction error", e)
        }
    }

    override fun preloadVideo(
        eventListener: NativeAdEventDispatcher,
        videoCacheType: Int?,
        videoCacheMinLength: Long?,
        partPredownloadMs: Long?
    ) {
        // Without a video URL the preload fails with code -1 and none of the overrides are stored.
        val videoUrl = adInfo.ui?.video
        if (videoUrl.isNullOrEmpty()) {
            CoreLog.w(TAG, "[preloadVideo] 没有视频资源")
            eventListener.preloadListener?.onVideoCacheFailed(-1, "video url is null.")
            return
        }

        // Stored before loadVideo because downloadVideo and realDownloadVideo read these fields
        // and report through errorCallback.
        this.errorCallback = eventListener
        this.preloadType = videoCacheType
        this.minPreDownloadSize = videoCacheMinLength
        this.partPreDownloadMs = partPredownloadMs

        // mediaView may still be null here; only the preload branch of loadVideo runs.
        loadVideo(mediaView, videoUrl, true)
    }

    /**
     * 视频真实的下载逻辑
     * 根据播放器类型、视频下载方式（全量还是部分预下载），启动下载
     */
    fun downloadVideo(videoUrl: String) {

        CoreLog.i(TAG, "downloadVideo, param info >> videoUrl:$videoUrl, " +
                "preloadVideoType:$preloadType, " +
                "clientPartPreDownloadMinSize:$minPreDownloadSize, " +
                "partPreDownloadMs:${this.partPreDownloadMs}")

        // Without a network the load fails with -101 and nothing starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            CoreLog.i(TAG, "无法下载媒体资源，没有网络")
            errorCallback?.onAdLoadFailed(-101, "没有网络")
            return
        }

        // 彩蛋视频 跳过下载
        val showEasterEgg = showEasterEgg(arrayListOf(videoUrl))
        // This path returns without calling errorCallback.
        if (showEasterEgg) return

        val posConfig = getPosConfig()

        // 使用外部代理播放器，不做预加载
        if (posConfig?.useCustomPlayer == 1 || mediaOption?.playerProxy != null) {
            CoreLog.i(TAG, "视频下载失败，使用外部代理播放器不做预加载")

            // With an external player, preloading goes to mediaPlayService when it exists, which
            // reports the ad as loaded; otherwise it fails with -101. Either way the callback is
            // dropped.
            if (AdCore.mediaPlayService != null) {
                AdCore.mediaPlayService?.preloadVideo(videoUrl, adInfo.playSeq)
                errorCallback?.onAdLoaded()
            } else {
                errorCallback?.onAdLoadFailed(-101, "使用自定义播放器代理时不支持sdk内部预加载视频")
            }
            errorCallback = null
            return
        }

        // 系统 or thumb 播放器
        val useThumbPlayer = adInfo.useThumbPlayer()
        val usePartPreDownload = usePartPreDownload()

        // A client value wins and a negative one becomes 0 (example: -1 gives 0); otherwise the
        // server extra parameter "partPredownloadMs" is used.
        val clientPartPreDownloadMs = this.partPreDownloadMs
        val partPreDownloadMs = if (clientPartPreDownloadMs != null) {
            CoreLog.i(TAG, "getPartPreDownloadMs，客户端有预加载设置：$clientPartPreDownloadMs")
            if (clientPartPreDownloadMs < 0) {
                0L
            } else clientPartPreDownloadMs
        } else {
            adInfo.getSafeLongExtraParameter("partPredownloadMs")
        }
        // The downloader built into this class is used unless ThumbPlayer is enabled and its data
        // transport is available.
        if (!useThumbPlayer || !ThumbPlayerManager.dataTransportAvailable) {
            // 系统
            CoreLog.i(TAG, "视频下载开始，系统播放器，部分预加载?:$usePartPreDownload")
            realDownloadVideo(usePartPreDownload, partPreDownloadMs, videoUrl)
            // Set even when the download is a full one; reports only count it together with
            // usePartPreDownload().
            partPreDownloadUsed = true
            return
        }
        // 中台
        if (getADType() == NativeAdType.VIDEO_ANIM) {
            // VIDEO_ANIM ads always download in full, and partPreDownloadUsed is left unchanged on
            // this path.
            realDownloadVideo(false, partPreDownloadMs, videoUrl)
            CoreLog.i(TAG, "视频开始下载，中台播放器，透明视频，直接全量下载")
            return
        }

        // 中台
        if (usePartPreDownload) {
            // ThumbPlayer's partial preload receives ui.duration unscaled, whereas
            // realDownloadVideo multiplies it by 1000.
            val duration = (adInfo.ui?.duration ?: 0).toLong()
            val usePcdn = adInfo.usePcdn()
            ThumbPlayerManager.preload(
                usePcdn,
                videoUrl,
                VideoDownloadListener(videoUrl, SoftReference(this)),
                partPreDownloadMs,
                duration,
                adInfo.ui?.minInitialPlaybackData ?: 0L
            )
            CoreLog.i(TAG, "视频下载开始，中台播放器:部分预加载，雾计算?:$usePcdn")
            partPreDownloadUsed = true
        } else {
            CoreLog.i(TAG, "视频下载开始，中台播放器:全部预加载")
            realDownloadVideo(false, partPreDownloadMs, videoUrl)
            partPreDownloadUsed = true
        }
    }

    /**
     * 真实的预下载视频逻辑
     */
    fun realDownloadVideo(usePartPreDownload: Boolean, partPreDownloadMs: Long, videoUrl: String) {
        val clientMinSize = this.minPreDownloadSize
        // A client value of zero or less becomes 102400 bytes; with no client value the server
        // extra parameter "partPredownloadMinSize" is used.
        val minDownloadSize = if (clientMinSize != null) {
            CoreLog.i(TAG, "getPartPreDownloadMinSize，客户端有预加载设置：$clientMinSize")
            if (clientMinSize <= 0) 100L * 1024L
            else clientMinSize
        } else {
            adInfo.getSafeLongExtraParameter("partPredownloadMinSize")
        }

        // 视频时长
        val videoDuration = (adInfo.ui?.duration ?: 0).toLong() * 1000
        CoreLog.i(TAG, "realDownloadVideo, usePartPreDownload = $usePartPreDownload, " +
                "minDownloadSize = $minDownloadSize, " +
                "videoDuration = $videoDuration, " +
                "preloadMs = $partPreDownloadMs, " +
                "posId = ${adInfo.posId}")

        // 下载新视频
        val isUrlValid = VideoUrlBuilder.isUrlValid(videoUrl, adInfo.posId, adInfo)
        // The duration goes in multiplied by 1000 (example: 15 becomes 15000); when no request is
        // created nothing starts and no listener callback will fire.
        val request = DownloadManager.createPartialRequest(videoUrl, usePartPreDownload,
            minDownloadSize, videoDuration, partPreDownloadMs, adInfo.entryPosId, adInfo.ui?.minInitialPlaybackData ?: 0L, isUrlValid)
        request?.let {
            DownloadManager.getInstance(AdCore.getContext()).startTask(
                it, videoUrl, VideoDownloadListener(videoUrl, SoftReference(this@BaseMediaNativeAdAsset))
            )
        }
    }

    override fun setCloseDialogShowing(isShowing: Boolean) {
        mediaView?.setCloseDialogShowing(isShowing)
    }

    /**
     * Releases the previous cache task before anything else; without a video URL it returns
     * without building a view and without calling the base class.
     */
    override fun bindMediaView(
        adContainer: ViewGroup,
        option: TMEMediaOption,
        listener: VideoAdListener
    ) {
        videoCacheTask?.release()
        val videoUrl = adInfo.ui?.video
        CoreLog.i(TAG, "[bindMediaView] videoRes = $videoUrl")
        if (videoUrl.isNullOrEmpty()) {
            CoreLog.d(TAG, "[bindMediaView] 没有必填资源 url，return")
            return
        }

        val clientConfig = PlayerConfig.Builder()
        // Type 2 always autoplays and type 3 never does; otherwise Wi-Fi with type 1 autoplays,
        // other Wi-Fi uses server autoPlayInWifi == "1" and other networks use autoPlayInMobileNet
        // == "1", so type 0 on cellular with server "0" gives false.
        clientConfig.autoPlay = when (option.autoPlayType) {
            2 -> {
                CoreLog.d(TAG, "client config auto play in all net")
                true
            }
            3 -> {
                CoreLog.d(TAG, "client config dont auto play")
                false
            }
            else -> {
                val isWifi = NetworkUtils.getNetworkTypeInner() == com.norratra.ad.network.NetworkType2.NETWORK_WIFI
                if (isWifi && option.autoPlayType == 1) {
                    CoreLog.d(TAG, "client config wifi auto play")
                    true
                } else if (isWifi) {
                    CoreLog.d(TAG, "isWifiNetwork, server config wifi = ${adInfo.ui?.autoPlayInWifi}")
                    adInfo.ui?.autoPlayInWifi == "1"
                } else {
                    CoreLog.d(TAG, "isCellularNetwork, server config mobileNet = ${adInfo.ui?.autoPlayInMobileNet}")
                    adInfo.ui?.autoPlayInMobileNet == "1"
                }
            }
        }

        // Client values win where given; otherwise mute comes from server videoMute == 1.
        clientConfig.videoMute = option.videoMute ?: (adInfo.ui?.videoMute == 1)
        // keepScreenOn is later passed to setMediaPlayInBackground in setupPlayerBinding.
        clientConfig.keepScreenOn = getPosConfig()?.voiceOpenUnderScreenDark ?: false

        // A client autoReplay wins; otherwise looping follows server videoLooping == 1.
        if (option.autoReplay != null) {
            clientConfig.repeat = option.autoReplay!!
        } else {
            clientConfig.repeat = adInfo.ui?.videoLooping == 1
        }
        adInfo.ui?.needMidcard
        clientConfig.showControls = option.showProgress
        clientConfig.useCache = option.enablePlayWithCache
        clientConfig.playWithAudioFocus = option.playWithAudioFocus
        clientConfig.pauseAfterLossAudioFocus = option.pauseAfterLossAudioFocus
        clientConfig.controlsVisible = option.enableDefaultPlayPauseButton
        clientConfig.autoRelease = option.autoRelease
        clientConfig.detailPageMute = option.detailPageMute
        // When allowSeek is false, setupPlayerBinding installs its own click and long-click
        // handlers on the view.
        clientConfig.allowSeek = option.limitMediaClickable
        clientConfig.showFeedAdLayout = option.showFeedAdLayout
        clientConfig.extras = option.extra
        clientConfig.feedAdLayoutBottomMargin = option.feedAdLayoutBottomMargin
        clientConfig.pauseOnDetach = option.autoPause
        clientConfig.monitorNetwork = option.enableResetDataSource
        clientConfig.showLastFrame = option.showLastFrame
        clientConfig.renderMode = option.scaleType
        clientConfig.videoWidth = option.videoWidth
        clientConfig.videoHeight = option.videoHeight
        clientConfig.autoFitAdSize = option.autoFitAdSize
        clientConfig.enablePlayLoadingIcon = option.enablePlayLoadingIcon ?: (adInfo.ui?.needShowLoadingView == 1)
        clientConfig.loadingStyle = option.loadingStyle
        clientConfig.coverBeforePlay = option.coverBeforePlay
        clientConfig.showAdLogoInMidcard = option.showAdLogoInMidcard
        clientConfig.reportEnabled = option.showCoverWhenPlayError

        // A client proxy wins; otherwise position config useCustomPlayer == 1 asks
        // mediaPlayService to create one, which is null when no service exists; a proxy makes
        // getPlayerType return 3 and loadVideo skip the local-file check.
        val playerProxy = when {
            option.playerProxy != null -> option.playerProxy
            getPosConfig()?.useCustomPlayer == 1 ->
                AdCore.mediaPlayService?.createPlayer(adInfo.ui?.video ?: "", adInfo.playSeq)
            else -> null
        }
        if (playerProxy != null) {
            clientConfig.playerProxy = playerProxy
        }

        clientConfig.networkErrorRetryCount = getPosConfig()?.weakNetRetryCount ?: 0
        clientConfig.checkWindowFocus = option.checkWindowFocus
        clientConfig.canPlayVisibleRatio = option.canPlayVisibleRatio
        clientConfig.autoGainAudioFocus = getPosConfig()?.autoGainFocus ?: false
        CoreLog.d(TAG, "generateClientMediaOption--id:${adInfo.entryPosId}, pid:${getPosConfig()?.pid}, weakNetRetryCount:${getPosConfig()?.weakNetRetryCount}")

        // mediaOption and autoPlay must be set before setupPlayerBinding, because loadVideo and
        // setDataSourceAndPlay read them during binding.
        mediaOption = PlayerConfig(clientConfig)
        mediaListener = BaseNativeAdAsset.VideoMediaListener(listener)
        autoPlay = mediaOption?.autoPlay ?: true
        // 打点
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adTracker.prepareTrack()
        }
        // The assertion holds because mediaOption was assigned just above.
        setupPlayerBinding(
            adContainer, videoUrl, mediaOption!!
        )
        super.bindMediaView(adContainer, option, listener)
    }

    /**
     * A click is intercepted (true) only when it goes on to handleClickAd; gated clicks and thrown
     * exceptions return false.
     */
    override fun shouldInterceptClick(view: View, viewName: String): Boolean {
        try {
            CoreLog.d(TAG, "onWidgetClick tag ${view.tag} type $viewName")
            when (viewName) {
                "endcard" -> {
                    // End-card and mid-card clicks are gated by their own click areas; a null area
                    // does not block them here, and tag 1000 always passes.
                    if (adInfo.ui?.endcardClickArea == 0 &&
                        view.tag != 1000) return false
                    handleClickAd(view.context, view, clickPosition = 1)
                    return true
                }
                "endcard_on_banner" -> {
                    // Banner end-card clicks skip every gate and use position 45.
                    handleClickAd(view.context, view, clickPosition = 45)
                    return true
                }
                "midcard" -> {
                    if (adInfo.ui?.midcardClickArea == 0 &&
                        view.tag != 1000) return false
                    handleClickAd(view.context, view, clickPosition = 7)
                    return true
                }
            }
            // All other widgets use the general click area; here too a null clickArea does not
            // block, unlike in the cover-click paths.
            if (adInfo.ui?.clickArea == 0 &&
                view.tag != 1000) return false
            // 46 also makes handleClickAd send clickType 1; null lets the view's tag choose the
            // position.
            val clickPosition = when (viewName) {
                "recall_button" -> 27
                "time_line_container" -> 46
                else -> null
            }
            handleClickAd(view.context, view, clickPosition = clickPosition)
            return true
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onWidgetClick", e)
        }
        return false
    }

    fun setupPlayerBinding(adContainer: ViewGroup, videoUrl: String, clientMediaOption: PlayerConfig) {
        // The container is emptied before the view is added again below.
        adContainer.removeAllViews()
        val currentView = mediaView
        // A new view receives every option; a reused one only gets its player proxy updated, so
        // other option changes do not reach it.
        if (currentView == null) {
            mediaView = createMediaView(adContainer, videoUrl, clientMediaOption)
            mediaView?.run {
                setMediaMute(clientMediaOption.videoMute)
                setMediaAutoReplay(clientMediaOption.repeat)
                setMediaPlayInBackground(clientMediaOption.keepScreenOn)
                setPlayWithAudioFocus(clientMediaOption.playWithAudioFocus)
                setLimitMediaClickable(clientMediaOption.allowSeek)
                setMediaAutoPause(clientMediaOption.pauseOnDetach)
                setVolume(adInfo.ui?.volumeChangeByTime?.toFloat())
                setPauseAfterLossAudioFocus(clientMediaOption.pauseAfterLossAudioFocus)
            }
            mediaView?.let {
                val attaReport = AttaReport("play")
                attaReport.posId = adInfo.posId
                attaReport.adId = getAdId()
                attaReport.reqSeq = adInfo.reqSeq
                attaReport.adSource = adInfo.base?.adSource?.toString()
                it.setAttaBean(attaReport)
            }
        } else {
            clientMediaOption.playerProxy?.let { currentView.setMediaPlayerProxy(it) }
        }

        // The check view and controller listener are set for new and reused views alike.
        mediaView?.setCheckView(mAdContainer)
        mediaView?.setMediaControllerListener(this)


        // If creation failed, nothing is added and no video is loaded.
        if (mediaView == null){
            CoreLog.e(TAG,"创建MediaView失败")
            return
        }
        // A view with a parent cannot be added to another ViewGroup, so it is detached from any
        // earlier container first.
        if (mediaView!!.parent != null){
            mediaView?.let{ ViewUtils.removeFromParent(it)}
        }

        setFeedLayoutVisible(true)

        postAddMediaView(mediaView, adContainer, clientMediaOption)

        // Loading starts only after the view has been handed to postAddMediaView.
        loadVideo(
            mediaView,
            videoUrl,
            false
        )

        // Own click handling is installed only when allowSeek is false.
        if (!clientMediaOption.allowSeek) {
            mediaView?.setOnClickListener {
                onMediaViewClick(clientMediaOption, it)
            }
            mediaView?.setOnLongClickListener {
                onMediaViewLongClick(it)

            }
        }
    }
    private fun onMediaViewClick(clientMediaOption: PlayerConfig, it: View) {
        // With the feed layout shown, a tap toggles pause and resume instead of counting as an ad
        // click.
        if (clientMediaOption.showFeedAdLayout) {
            CoreLog.d(TAG, "showFeedAdLayout, click mediaView resume/pause")
            mediaView?.let { view -> if (view.isPlaying()) pauseVideo() else resumeVideo() }
        } else {
            handleCoverClick()
        }
    }

    /**
     * Returning true consumes the long click.
     */
    private fun onMediaViewLongClick(view: View): Boolean {
        CoreLog.i(TAG, "long click mediaView")
        adListener?.onADLongClick()
        return true
    }

    // 创建 MediaView
    abstract fun createMediaView(
        adContainer: ViewGroup,
        url: String, clientMediaOption: PlayerConfig): BaseMediaView?

    fun postAddMediaView(
        mediaView: BaseMediaView?,
        adContainer: ViewGroup,
        clientMediaOption: PlayerConfig
    ) {
        runIfNeeded {
            // Without autoFitAdSize both sizes are -1, the Android MATCH_PARENT value.
            val width = if (clientMediaOption.autoFitAdSize) clientMediaOption.videoWidth else -1
            val height = if (clientMediaOption.autoFitAdSize) clientMediaOption.videoHeight else -1
            val layoutParams = getCenterInParentLayoutParams(adContainer, width, height)
            mediaView?.let { adContainer.addView(it, layoutParams) }
        }
    }

    /**
     * 根据父容器类型生成居中的布局参数
     */
    private fun getCenterInParentLayoutParams(parent: ViewGroup, width: Int, height: Int): ViewGroup.LayoutParams {
        // Each known parent type centers the view with its own layout params; any other parent
        // gets plain params with no centering.
        return when (parent) {
            is FrameLayout -> FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
            is RelativeLayout -> RelativeLayout.LayoutParams(width, height).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            is LinearLayout -> LinearLayout.LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
            is ConstraintLayout -> ConstraintLayout.LayoutParams(width, height).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            else -> {
                CoreLog.w(TAG, "getCenterInParentLayoutParams, unsupport parent:${parent::class}")
                ViewGroup.LayoutParams(width, height)
            }
        }
    }

    /**
     * Stamps the prepare mark, then picks the source; the preload branches never set a data source
     * directly.
     */
    fun loadVideo(mediaView: BaseMediaView?, videoUrl: String, preload: Boolean) {
        VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.BIND_PREPARE, System.currentTimeMillis())

        // The local-file shortcut is tried only when neither a player proxy nor a custom player is
        // in use.
        if (mediaOption?.playerProxy == null && getPosConfig()?.useCustomPlayer != 1) {
            // 本地已有缓存文件时直接播放，否则下载或缓存播放
            val destFile = if (UrlUtil.isHttpUrl(videoUrl))
                "${FileUtils.getVideoDir()}${File.separator}${EncryptManager.computeMd5(videoUrl)}" else videoUrl
            // An HTTP URL maps to the video directory plus the MD5 of the URL; any other string is
            // taken as a file path itself.
            if (FileUtils.fileExists(destFile) && FileUtils.isCacheableFile(destFile)) {
                usingLocalFile = true
                if (preload) {
                    onCacheSuccess()
                } else {
                    VideoPlayTimeMarker.markTime(adInfo.playSeq, PlayAction.URL_LOCAL, System.currentTimeMillis())
                    setDataSourceAndPlay(mediaView, destFile)
                }
            } else {
                // A preload downloads; otherwise useCache streams through the proxy, and without
                // it the file is downloaded and VideoDownloadListener.onCompleted later points the
                // view at it.
                if (preload) {
                    downloadVideo(videoUrl)
                } else if (mediaOption?.useCache == true) {
                    // 非预加载，边下边播
                    playVideoWithCache(mediaView, videoUrl)
                } else {
                    downloadVideo(videoUrl)
                }
            }
        } else {
            if (preload) {
                downloadVideo(videoUrl)
            } else if (mediaOption?.useCache == true) {
                playVideoWithCache(mediaView, videoUrl)
            } else {
                downloadVideo(videoUrl)
            }
            return
        }
    }

    /**
     * 设置播放信息
     */
    fun setDataSourceAndPlay(mediaView: BaseMediaView?, videoUrl: String) {
        // loadStartTime is stamped just before the source is set, so later costs start here.
        loadStartTime = SystemClock.elapsedRealtime()
        mediaView?.setDataSource(videoUrl)

        val playerType = getPlayerType()
        VideoCacheProxyWrapper.reportSetDataSource(adInfo.ui?.video ?: "", proxyUrl,
            playerType, adInfo.posId, usePartPreDownload() && partPreDownloadUsed,
            adInfo.partPreDownloadSize, adInfo.playSeq)

        // With autoplay off only the data source is set; startVideo or resumeVideo must start
        // playback later.
        if (!autoPlay) {
            CoreLog.i(TAG, "设置了不需要自动播放不播放了, adId = ${adInfo.base?.cl}")
            return
        }
        mediaView?.play()
    }

    /**
     * Returns the click handler's state code; the playAfterClick argument takes no part in the
     * result.
     */
    private fun handleClickAd(context: Context, custom: View? = null, playAfterClick: Boolean = false,
                              clickPosition: Int? = null): Int {
        CoreLog.d(TAG, "handleClickAd tag ${custom?.tag}, need animation = ${adParams?.getString("need_animation", "")}")
        val fromTimeline = clickPosition == 46

        // The click position is the explicit one, else tag 1 gives 1 and tag 2 gives 7, else null;
        // detailPageMuted is autoLandingEnabled when set, otherwise true unless detailPageMute is
        // false, so a null mediaOption also gives true.
        return AdClickHandler.handleClick(
            context, adInfo,
            clickPos = clickPosition ?: when {
                custom?.tag == 1 -> 1
                custom?.tag == 2 -> 7
                else -> null
            },
            detailPageMuted = autoLandingEnabled ?: (mediaOption?.detailPageMute != false),
            supportVideoTop = adInfo.ui?.supportLandingVideoTop == 1,
            clickType = if (fromTimeline) 1 else null,
            needAnimation = adParams?.getString("need_animation", ""),
            sourceId = adParams?.getString("sceneId", "")
        ).apply {
            // A non-zero result while playing marks the coming pause as click-caused, and 3
            // requests a seek back to the saved position on the next start or resume.
            if (this != 0) {
                if (mediaView?.isPlaying() == true) {
                    pauseReason = MadPlayTrackHandler.EndType.CLICK_AD
                }
            }
            if (this == 3) {
                seekPending = true
            }
        }
    }

    override fun setAutoLandingEnabled(enabled: Boolean) {
        autoLandingEnabled = enabled
    }

    override fun updateVideoSeeInfo(videoSeeInfo: VideoSeeInfo) {
        // A zero duration is skipped, so the division below never divides by zero; a null duration
        // or position also does nothing.
        if (videoSeeInfo.videoDuration == null || videoSeeInfo.videoDuration != 0) {
            val playTime = videoSeeInfo.videoPlayPosition
            if (playTime != null && videoSeeInfo.videoDuration != null) {
                // Percent progress, truncated; example: 14500 of 15000 gives 96.
                val progress = (playTime.toFloat() / videoSeeInfo.videoDuration!! * 100).toInt()
                // Tracking starts here if the external player began without this asset's own
                // start.
                if (!adTracker.tracking) {
                    adTracker.prepareTrack()
                    adTracker.trackPlayStart()
                }
                // 95 to 100 percent counts as complete and sends "complete" once; lower values are
                // tracked as progress.
                if (progress in 95..100) {
                    if (!videoCompleted) {
                        AdPlayTrackHandler.sendActionTrack(videoSeeInfo.videoPlayPosition!!, adTracker.actions["complete"])
                        videoCompleted = true
                    }
                } else {
                    adTracker.trackProgress(videoSeeInfo.videoPlayPosition!!, progress)
                }
            }
        }
    }

    override fun updateJumpActionInfo(info: AdJumpActionInfo?) {
        (mediaView as? FeedLayoutMediaView)?.feedAdLayout?.setJumpActionInfo(info)
    }

    override fun release() {
        super.release()
        CoreLog.i(TAG, "release")
        // A still-running, unfinished video is logged as paused, with the click reason if one was
        // set.
        if (mediaView?.isPlaying() == true && !videoCompleted) {
            val trackPause = pauseReason ?: MadPlayTrackHandler.EndType.OTHER
            videoTracker.trackPause(currentPosition, trackPause)
        }
        // The saved position is dropped so no later resume seeks to it.
        VideoCache.removePlayPosition(adInfo.playSeq)

        // Inside run the view is the innermost receiver, so this calls the view's release, not
        // this asset's.
        mediaView?.run {
            release()
        }
        mediaView = null
        errorCallback = null
        videoCacheTask?.release()
        videoCacheTask = null
        adListener = null
        mediaListener = null

        customLoadingView = null

        // From here on the function only reports how much of the video was downloaded.
        VideoPlayTimeMarker.markInfos.remove(adInfo.playSeq)
        // 上报下载进度
        val url = adInfo.ui?.video
        if (url.isNullOrEmpty()) return
        var fileDownloadBytes = -1L
        var fileCompleteBytes = -1L
        // Without a task, the cached file length stands for both downloaded and total bytes, and
        // no cached file means no report.
        val downloader = DownloadManager.getInstance(AppContextHolder.getContext()).getTask(url)
        // With a task, downloaded and total bytes come from it, and the task is cancelled; missing
        // download info means no report.
        if (downloader == null) {
            val cacheFileLength = VideoCacheProxyWrapper.getCachedFileLength(url)
            if (cacheFileLength <= 0) {
                CoreLog.i(TAG, "release, report, no download file")
                return
            }
            fileDownloadBytes = cacheFileLength
            fileCompleteBytes = cacheFileLength
        } else {
            val downloadInfo = downloader.downloadInfo
            if (downloadInfo == null) {
                CoreLog.i(TAG, "release, report, download info is null")
                return
            }
            fileDownloadBytes = downloader.getDownloadedLength()
            fileCompleteBytes = downloadInfo.totalBytes
            DownloadManager.getInstance(AppContextHolder.getContext()).cancelTask(url)
        }
        CoreLog.d(
            TAG,
            "reportDownloadSection, file length = $fileDownloadBytes, total length = $fileCompleteBytes"
        )
        VideoPlayTimeMarker.markInfos.remove(adInfo.playSeq)
        // Reported only when both byte counts are positive; the message joins videoSectionTime and
        // videoPreloadTime with "#".
        if (fileDownloadBytes > 0 && fileCompleteBytes > 0) {
            ReportUtil.reportWithRandomFilter {
                PerformanceInfo("video_download_section").setPosId(adInfo.posId)
                    .setExperimentIdss(adInfo.experimentId)
                    .setDownBytes(fileDownloadBytes)
                    .setUploadBytes(fileCompleteBytes)
                    .setErrorMsg("${adInfo.base?.videoSectionTime ?: 0}#${adInfo.base?.videoPreloadTime ?: 0}")
            }
        }
    }

    /**
     * 视频下载回调
     */
    class VideoDownloadListener(
        val videoUrl: String,
        val softRef: SoftReference<BaseMediaNativeAdAsset>
    ) : DownloadListener {
        /**
         * totalSize comes from onConnected and startTime from onStarted, both used in the monitor
         * reports; partialCompleteCount limits the first-partial notifications to one.
         */
        var totalSize = 0L
        var startTime = 0L
        var partialCompleteCount = 0

        override fun onCanceled() {}

        /**
         * Each step calls softRef.get() again, so if the asset is collected partway through, the
         * remaining steps are skipped.
         */
        override fun onCompleted() {
            CoreLog.d(TAG, "[downloadVideo] $videoUrl 下载完了!")
            softRef.get()?.adListener?.onDownloadFinished()
            // A pending preload callback is completed here and then cleared by onCacheSuccess.
            if (softRef.get()?.errorCallback != null) {
                softRef.get()?.onCacheSuccess()
            }
            softRef.get()?.notifyIfReady()
            // The view switches to the downloaded file when useCache is on together with
            // monitorNetwork, or when useCache is off; a proxy stream without monitoring keeps its
            // source, and a null mediaOption switches nothing.
            if (softRef.get()?.mediaOption?.useCache == true &&
                softRef.get()?.mediaOption?.monitorNetwork == true) {
                CoreLog.d(TAG, "downloadVideo onComplete, reset data source")
                softRef.get()?.mediaView?.setDataSource(
                    "${FileUtils.getVideoDir()}${File.separator}${EncryptManager.computeMd5(videoUrl)}")
            } else if (softRef.get()?.mediaOption?.useCache == false) {
                softRef.get()?.mediaView?.setDataSource(
                    "${FileUtils.getVideoDir()}${File.separator}${EncryptManager.computeMd5(videoUrl)}")
            }
            // From now on updateDownloadSection does nothing for this asset.
            softRef.get()?.usingLocalFile = true
            softRef.get()?.let { asset ->
                ReportUtil.record(asset.adInfo.playSeq) {
                    PerformanceInfo("monitor_img").setResLink(videoUrl)
                        .setCostTime(System.currentTimeMillis() - startTime)
                        .setDownBytes(totalSize)
                        .setResult(1)
                        .setResourceType(2L)
                        .setImgPos(2L)
                        .setTicket("realPartPreDownloadStrategy: 0")
                }
            }
        }

        /**
         * The total is kept both for the monitor report and on adInfo; a partial download also
         * records a start event.
         */
        override fun onConnected(total: Long, isRangeSupport: Boolean, partialDownload: Boolean) {
            CoreLog.d(TAG, "[downloadVideo-onConnected] total = $total, isRangeSupport = $isRangeSupport")
            totalSize = total
            softRef.get()?.let { asset ->
                asset.adInfo.totalSize = total
                if (partialDownload) {
                    ReportUtil.record(asset.adInfo.playSeq) {
                        PerformanceInfo("download_complete").setSubAction("partial_download_start")
                            .setPosId(asset.adInfo.posId)
                    }
                }
            }
        }

        override fun onConnecting() {}

        override fun onFailed(e: DownloadException) {
            CoreLog.i(TAG, "onFailed--videoUrl:$videoUrl 下载失败，e:${e.errorCode},${e.httpCode},${e.errorMessage}")
            // A pending preload is failed with the download's codes and cleared; otherwise the
            // failure goes to the player error path and the listener.
            if (softRef.get()?.errorCallback != null) {
                softRef.get()?.errorCallback?.onAdLoadFailed(e.errorCode, e.errorMessage)
                softRef.get()?.errorCallback = null
            } else {
                softRef.get()?.onVideoLoadError(e.errorMessage)
                softRef.get()?.adListener?.onDownloadFailed()
            }
            softRef.get()?.adListener?.onAdLandingPage("ad_element_download_fail")
            softRef.get()?.adListener?.onAdLandingPage("ad_download_fail")
            softRef.get()?.let { asset ->
                ReportUtil.record(asset.adInfo.playSeq) {
                    PerformanceInfo("monitor_img").setResLink(videoUrl)
                        .setCostTime(System.currentTimeMillis() - startTime)
                        .setDownBytes(totalSize)
                        .setErrorCode(e.errorCode)
                        .setErrorMsg(e.errorMessage)
                        .setResult(0)
                        .setResourceType(2L)
                        .setImgPos(2L)
                }
            }
            AttaReporter.reportAtta("preload", softRef.get()?.adInfo, "error", null, null,
                e.httpCode.toString(), e.errorMessage, e.errorCode.toLong())
            // The task is cancelled after all reports have been sent.
            DownloadManager.getInstance(AdCore.getContext()).cancelTask(videoUrl)
            // Only an httpCode of 1002 with an existing cache task retries through
            // resetDataSource, which spends one of retryLeft.
            if (e.httpCode == 1002 && softRef.get()?.videoCacheTask != null) {
                softRef.get()?.resetDataSource()
            }
        }

        override fun onPartialDownloadCompleted(downloadedSize: Long, strategy: Int, total: Long) {
            // Listener and preload notifications happen only on the first partial completion, but
            // the sizes and strategy on adInfo are updated on every call.
            if (partialCompleteCount == 0) {
                softRef.get()?.adListener?.onDownloadFinished()
                if (softRef.get()?.errorCallback != null) {
                    softRef.get()?.onCacheSuccess()
                }
                partialCompleteCount++
            }
            softRef.get()?.let { asset ->
                asset.adInfo.partPreDownloadSize = downloadedSize
                asset.adInfo.totalSize = total
                asset.adInfo.partialDownloadStrategy = strategy
                val currentTimeMillis = System.currentTimeMillis()
                ReportUtil.record(asset.adInfo.playSeq) {
                    PerformanceInfo("monitor_img").setCostTime(currentTimeMillis)
                        .setSubAction("partial_download_complete")
                        .setPosId(asset.adInfo.posId)
                        .setDownBytes(downloadedSize)
                        .setResult(1)
                        .setResourceType(2L)
                        .setImgPos(2L)
                        .setTicket("realPartPreDownloadStrategy: $strategy")
                }
            }
        }

        override fun onPaused() {
            softRef.get()?.adListener?.onDownloadPaused()
        }

        /**
         * Progress drives the view's loading indicator and the listener's download state.
         */
        override fun onProgress(finished: Long, total: Long, progress: Int) {
            CoreLog.i(TAG, "[downloadVideo-onProgress] finished = $finished, total = $total, progress = $progress, $videoUrl")
            softRef.get()?.mediaView?.setVideoLoadingProgress(progress)
            softRef.get()?.adListener?.onDownloadActive(progress)
        }

        /**
         * Start of the download, used for the cost in the completion and failure reports.
         */
        override fun onStarted() {
            CoreLog.d(TAG, "[downloadVideo] $videoUrl 下载开始!")
            startTime = System.currentTimeMillis()
        }
    }

    companion object {
        private const val TAG = "BaseMediaNativeAdAsset"

        @JvmField
        val RATIO_16_9: Pair<Int, Int> = 16 to 9

        @JvmField
        val RATIO_9_16: Pair<Int, Int> = 9 to 16
    }

}
