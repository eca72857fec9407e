/*
 * Wraps a VideoView and an ExpressMediaControllerView into one ad media widget, configures both
 * from a PlayerConfig at construction, then routes BaseMediaView calls to them. Most playback
 * commands go to the VideoView, and several are message codes posted to its asyncMediaPlayer
 * rather than direct calls. Cover, loading indicator and progress-bar calls go to the controller.
 * The play sequence string is held here and copied into the VideoView whenever it is set or a data
 * source is loaded, so timing marks and saved positions use the same key. release() clears
 * listeners, recycles the cover and last-frame bitmaps and drops the controller listener, so no
 * other call should follow it.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norratra.ad.store.VideoCache
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.SafeJob
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.loadingui.LoadingViewImpl
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.http.StringLogger
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.player.PlayAction
import com.norratra.ad.player.VideoPlayTimeMarker
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.task.ViewRefreshTask
import com.norratra.ad.tmead.core.loading.CircleProgressBar

open class MediaView(
    context: Context,
    private val viewType: Int,
    coverImageUrl: String?,
    needProgressBar: Boolean,
    mediaOption: PlayerConfig,
    addViewsInLayout: Boolean = true,
    useThumbPlayer: Boolean,
    usePcdn: Boolean,
    playSeq: String,
    posId: String,
    loadingView: LoadingView? = null,
    originUrl: String? = "",
    group: ViewGroup? = null,
    replayResetSurface: Boolean = false,
    retryPrepare: Boolean = false
) : BaseMediaView(context, mediaOption, originUrl, group) {

    /**
     * Overlay holding the cover image, progress bar and optional loading indicator; init hands it
     * to the VideoView as its media controller.
     */
    private val mediaController: ExpressMediaControllerView
    var controllerListener: com.norratra.ad.core.player.MediaControllerListener? = null
    /**
     * 获取媒体播放器
     */
    val videoView: VideoView
    /**
     * Local copy of the auto-release flag; isAutoRelease reads and writes only this field, while
     * the VideoView receives its own value once in init.
     */
    private var autoRelease = false
    /**
     * Most recent non-null frame returned by the VideoView, kept so a frame can still be returned
     * when the player has none; recycled and cleared in release().
     */
    private var lastFrame: Bitmap? = null

    /**
     * 视频唯一序列号
     */
    private var videoPlaySeq: String = playSeq

    /**
     * 自定义loading view
     */
    val loadingView: LoadingView? = loadingView

    /**
     * Order matters here: the controller must exist before the VideoView is linked to it, and
     * attachLoadingView needs the finished controller.
     */
    init {
        autoRelease = mediaOption.autoRelease
        mediaController = ExpressMediaControllerView(
            context, coverImageUrl, needProgressBar, mediaOption, posId
        )
        // The VideoView starts with this view's play sequence; setPlaySeq and setDataSource later
        // overwrite it to keep both in step.
        videoView = VideoView(context, mediaOption.playerProxy, this.videoPlaySeq, posId).apply {
            setNetworkErrorRetryCount(mediaOption.networkErrorRetryCount)
            initPlayerAsync(useThumbPlayer, usePcdn)
            setReplayResetSurface(replayResetSurface)
            setRetryPrepare(retryPrepare)
        }

        // Both children fill the parent and are pinned to all four parent edges, so the controller
        // lies exactly over the video.
        val videoViewLp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }
        val mediaControllerLp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }
        // When false, neither child is added here and both must be added elsewhere to be shown;
        // the rest of the setup still runs.
        if (addViewsInLayout) {
            addView(videoView, videoViewLp)
            addView(mediaController, mediaControllerLp)
        }

        videoView.run {
            setMediaController(this@MediaView.mediaController)
            setDisableChangeControllerVisibility(true)
            setResumeVideoWhenCompleted(false)
            playWithAudioFocus = mediaOption.playWithAudioFocus
            setAutoRelease(mediaOption.autoRelease)
            showLastFrame = mediaOption.showLastFrame
            setPauseOnDetach(mediaOption.pauseOnDetach)
            // 是否使用窗口焦点来判断播放
            setCheckWindowFocus(mediaOption.checkWindowFocus)
            setAutoGainAudioFocus(mediaOption.autoGainAudioFocus)
            // renderMode 1 gives CROP, 2 CENTER_CROP, 3 CENTER_INSIDE, 4 FIT_START; 0 and any
            // other value give DEFAULT. The same renderMode is also passed to the controller's
            // cover image at the end of init.
            when (mediaOption.renderMode) {
                1 ->
                    setScaleType(VideoView.ScaleType.CROP)
                2 ->
                    setScaleType(VideoView.ScaleType.CENTER_CROP)
                3 ->
                    setScaleType(VideoView.ScaleType.CENTER_INSIDE)
                4 ->
                    setScaleType(VideoView.ScaleType.FIT_START)
                else ->
                    setScaleType(VideoView.ScaleType.DEFAULT)
            }
        }
        mediaController.lockControls()
        if (isSpecialViewType()) {
            mediaController.updateCoverVisibility()
            mediaController.alwaysShowCover = true
        }

        attachLoadingView(mediaController, mediaOption)

        mediaController.setCoverImageScaleTpe(mediaOption.renderMode)
        // Assigned after every child is configured; notifyVisibilityChanged reads
        // mediaOption.autoPlay, not this field.
        autoPlay = mediaOption.autoPlay
    }

    /**
     * True only for viewType 2, the case in which init sets the controller's cover to always show.
     */
    fun isSpecialViewType(): Boolean {
        return viewType == 2
    }


    /**
     * Creates or reuses the loading indicator, hides it, stores it on the controller and adds its
     * view centred there; when none is chosen the controller is left untouched.
     */
    private fun attachLoadingView(
            mediaController: ExpressMediaControllerView,
            mediaOption: PlayerConfig
    ) {
        // No loading view is attached unless enablePlayLoadingIcon is set. In that case a custom loadingView
        // takes priority. Otherwise loadingStyle 1 gives a circle progress bar, and any other value
        // gives the default loading view.
        val loadingView = if (!mediaOption.enablePlayLoadingIcon) {
            null
        } else {
            loadingView ?: when {
                mediaOption.enablePlayLoadingIcon -> when (mediaOption.loadingStyle) {
                    1 -> CircleProgressBar(context)
                    else -> LoadingViewImpl(context)
                }
                else -> null
            }
        }

        if (loadingView != null) {
            loadingView.hide()
            val view = loadingView.view
            with(mediaController) {
                // Example: a CircleProgressBar gets a square playIconSize on each side, while a
                // LoadingViewImpl or a custom view gets WRAP_CONTENT in both directions.
                val size = if (loadingView is CircleProgressBar) playIconSize else FrameLayout.LayoutParams.WRAP_CONTENT
                val lp = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.CENTER
                }
                this.loadingView = loadingView
                addView(view, lp)
            }
        }
    }

    /**
     * 获取MediaController
     */
    val mMediaController: ExpressMediaControllerView
        get() = mediaController

    fun getPlaySeq(): String = videoPlaySeq

    /**
     * A null sequence is ignored and the current one kept; otherwise the VideoView gets the same
     * value and a VIEW_CREATE mark is recorded under the new sequence with the VideoView's
     * creation time.
     */
    fun setPlaySeq(playSeq: String?) {
        if (playSeq == null) return
        videoPlaySeq = playSeq
        videoView.playSeq = playSeq
        VideoPlayTimeMarker.markTime(playSeq, PlayAction.VIEW_CREATE, videoView.createTime)
    }

    override fun getVideoState(): Int {
        return videoView.videoState
    }

    override fun getCurrentPosition(): Int {
        return videoView.currentPosition
    }

    /**
     * Returns the current frame and caches it when the VideoView has one; otherwise returns the
     * last cached frame, or null if none was ever captured or release() has run.
     */
    override fun getVideoLastFrameBitmap(): Bitmap? {
        val bitmap = videoView.bitmap
        if (bitmap != null) {
            lastFrame = bitmap
        }
        return lastFrame
    }

    val duration: Int
        get() = videoView.duration

    /**
     * Changing this does not call videoView.setAutoRelease, so the player keeps the
     * mediaOption.autoRelease value given in init.
     */
    override var isAutoRelease: Boolean
        get() = autoRelease
        set(value) {
            autoRelease = value
        }

    override fun isPlaying(): Boolean {
        return videoView.playing
    }

    /**
     * The VideoView is told about visibility on every call, whatever the playback state; the
     * skipVisibleCheck value is then logged.
     */
    override fun notifyVisibilityChanged(isVisible: Boolean, id: Int?) {
        CoreLog.info(TAG, "notifyVisibilityChanged, source:$id")
        videoView.changeViewVisibleState(1, isVisible)
        BooleanAppendLogUtils.appendAndLog(
            StringBuilder("notifyVisibilityChanged, isViewAvailable = "),
            videoView.skipVisibleCheck,
            "VideoView"
        )
        // Playback restarts only when the view becomes visible in state 1 while not playing, and
        // only if autoPlay allows it.
        if (isVisible && mState == 1 && !videoView.playing) {
            CoreLog.debug(TAG, "autoPlay = ${mediaOption.autoPlay}")
            if (mediaOption.autoPlay) {
                CoreLog.info(TAG, "notifyVisibilityChanged, start play video")
                videoView.play()
            }
        }
    }

    /**
     * The playing flag is cleared at once, before the async player handles message 3, so
     * isPlaying() returns false immediately; the pause event carries the position at call time.
     */
    override fun pausePlay() {
        videoView.apply {
            playing = false
            asyncMediaPlayer.sendEmptyMessageWhat(3)
            reportEvent(currentPosition, "pause")
        }
    }

    /**
     * The async player is created first if needed so the message has a receiver; checkAutoReplay
     * travels with message 2, and a play event is reported at the current position.
     */
    override fun play(checkAutoReplay: Boolean) {
        videoView.initAsyncMediaPlayerIfNeeded()
        videoView.asyncMediaPlayer.sendMessageWhat(2, checkAutoReplay)
        videoView.reportEvent(videoView.currentPosition, "play")
    }

    /**
     * Base cleanup runs first, then VideoView listeners, then controller state; bitmaps recycled
     * here must not be used afterwards.
     */
    override fun release() {
        super.release()
        videoView.releaseListeners()
        mediaController.run {
            CoreLog.info("ExpressMediaControllerView", "release")
            // Pending messages 10001 and 10002 are removed so none of them is handled after
            // release.
            uiHandler?.let {
                it.removeMessages(10002)
                it.removeMessages(10001)
            }
            coverBitmap?.let {
                it.recycle()
                coverBitmap = null
            }
            listenerWrapper = null
            releaseWorker()
            // 在主线程上处理封面视图
            val task = ViewRefreshTask(this, coverView)
            // On the main thread the cover refresh runs at once inside SafeJob; from any other
            // thread it is handed to runOnMainThread.
            if (ExecutorUtils.isMainThread()) {
                SafeJob.wrap(task, false).run()
            } else {
                ExecutorUtils.runOnMainThread(task, true)
            }
        }

        // After this, getVideoLastFrameBitmap returns null until the VideoView yields a new frame.
        lastFrame?.let { it.recycle() }
        lastFrame = null
        controllerListener = null
        CoreLog.info(TAG, "release, ${System.identityHashCode(this)}, adId = $adId")
    }

    override fun resume() {
        videoView.play()
    }

    override fun rework(videoPath: String) {
        videoView.reworkNow(videoPath)
    }

    /**
     * With autoReplay on, 0 is saved instead of the given position, e.g. a completion at 15000 is
     * stored as 0; either way the value is stored under the VideoView's playSeq.
     */
    override fun saveCompletePosition(position: Long) {
        super.saveCompletePosition(position)
        videoView.run {
            var savePos = position
            if (autoReplay) {
                CoreLog.info("VideoView", "saveCompletePosition, isAutoReplay, reset to 0")
                savePos = 0
            }
            VideoCache.savePlayPosition(playSeq, savePos)
        }
    }

    /**
     * The seek message is queued only when a media player proxy is set, so with none the call does
     * nothing. Any exception from the check or the send is logged and not rethrown.
     */
    override fun seekTo(time: Int) {
        LogHelper.logWithInt("seekTo, time:", time, TAG)
        videoView.apply {
            kotlin.runCatching {
                if (mediaPlayerProxy != null) {
                    asyncMediaPlayer.sendMessageWhat(5, time)
                }
            }.onFailure {
                CoreLog.error("VideoView", "seekTo, error: ", it)
            }
        }
    }

    override fun setAttaBean(stat: AttaReport) {
        videoView.setAttaBean(stat)
    }

    fun setCoverImgUrl(url: String?) {
        mediaController.setCoverImageUrl(url)
    }

    override fun setCustomLoadingView(loadingView: LoadingView?) {
        if (loadingView != null) {
            mediaController.setCustomLoadingView(loadingView)
        }
    }

    /**
     * The sequence is copied to the VideoView and the VIEW_CREATE mark recorded before loading, so
     * both use the current sequence; the controller gets the URL before the VideoView does.
     */
    override fun setDataSource(url: String) {
        videoView.apply {
            playSeq = videoPlaySeq
            VideoPlayTimeMarker.markTime(videoPlaySeq, PlayAction.VIEW_CREATE, createTime)
        }

        mediaController.setDataSource(url)
        videoView.setDataSource(url, false)
    }

    override fun setMediaAutoPause(mediaAutoPause: Boolean) {
        autoPause = mediaAutoPause
    }

    override fun setMediaAutoPlay(mediaAutoPlay: Boolean) {
        super.setMediaAutoPlay(mediaAutoPlay)
        mediaController.setMediaAutoPlay(mediaAutoPlay)
    }

    override fun setMediaAutoReplay(isLoop: Boolean) {
        videoView.autoReplay = isLoop
    }

    /**
     * The listener is stored here, wrapped for the controller and adapted as the VideoView's size
     * listener; passing null gives the controller a wrapper around null and removes the size
     * listener.
     */
    override fun setMediaControllerListener(listener: com.norratra.ad.core.player.MediaControllerListener?) {
        controllerListener = listener
        mediaController.listenerWrapper = ExpressMediaControllerView.ListenerWrapper(listener)
        videoView.setOnVideoSizeListener(listener?.let { l ->
            VideoView.VideoSizeListener { width: Int, height: Int, ratioWidth: Int, ratioHeight: Int ->
                l.onVideoSizeChanged(width, height, ratioWidth, ratioHeight)
            }
        })
    }

    /**
     * true mutes directly; false posts message 7 to the async player instead of calling a method.
     */
    override fun setMediaMute(muteOnStart: Boolean) {
        if (muteOnStart) {
            videoView.mute()
        } else {
            videoView.asyncMediaPlayer.sendEmptyMessageWhat(7)
        }
    }

    override fun setMediaPlayInBackground(isPlayInBackground: Boolean) {
        CoreLog.debug("BaseMediaView", "setMediaPlayInBackground, playInBackground = $isPlayInBackground")
        // Only the base field changes; nothing is forwarded to the VideoView here.
        mPlayInBackground = isPlayInBackground
    }

    override fun setMediaPlayerProxy(proxy: IMediaPlayerProxy) {
        videoView.setMediaPlayerProxy(proxy)
    }

    override fun setOriginUrl(url: String) {
        super.setOriginUrl(url)
        videoView.setOriginUrl(url)
    }

    override fun setPauseAfterLossAudioFocus(isPauseAfterLossAudioFocus: Boolean) {
        videoView.setPauseAfterLossAudioFocus(isPauseAfterLossAudioFocus)
    }

    override fun setPlayWithAudioFocus(isPlayWithAudioFocus: Boolean) {
        videoView.playWithAudioFocus = isPlayWithAudioFocus
    }

    /**
     * @param isProgressEnabled 是否显示进度条
     */
    fun setProgressShown(isProgressEnabled: Boolean) {
        mediaController.setNeedProgressBar(isProgressEnabled)
    }

    /**
     * 设置当前视频宽高比
     */
    override fun setRatio(width: Int, height: Int) {
        videoView.apply {
            ratioWidth = width
            ratioHeight = height
            StringLogger.logTwoInts("[setRatio], width = ", width, ", height= ", height, "VideoView")
        }
        // The controller's cover view, when it has one, gets the same width and height; a null
        // coverView skips this step.
        mediaController.coverView?.run {
            videoWidth = width
            videoHeight = height
        }
    }

    /**
     * 设置当播放h265视频出错时是否重试
     */
    fun setRetryWhenH265Fail(isRetry: Boolean) {
        videoView.setRetryWhenH265Fail(isRetry)
    }

    fun setScaleType(type: VideoView.ScaleType) {
        videoView.setScaleType(type)
    }

    override fun setVideoLoadingProgress(progress: Int) {
        mediaController.setVideoLoadingProgress(progress)
    }

    fun setVideoShowLastFrame(showLastFrame: Boolean) {
        videoView.showLastFrame = showLastFrame
    }

    /**
     * A null volume is ignored and the current volume is kept.
     */
    override fun setVolume(volume: Float?) {
        if (volume != null) {
            videoView.setVolume(volume)
        }
    }

    /**
     * Only posts message 6; unlike pausePlay it neither clears playing nor reports an event.
     */
    override fun stopPlay() {
        videoView.asyncMediaPlayer.sendEmptyMessageWhat(6)
    }

    companion object {
        private const val TAG = "MediaView"
    }
}
