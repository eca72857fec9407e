/*
 * Wraps an Android MediaPlayer in a controller that tracks a numeric state and a set of flags.
 * Calls that come too early are remembered and replayed once the player reaches the right stage:
 * play before prepare or surface, and seek before prepare. initPlayer wires the player's callbacks
 * to the companion dispatchers, prepareAndStart starts async preparation, and onPrepared replays
 * the pending seek and play. While playing, an AsyncPollingWorker runs PositionPoller every 250
 * ms, which posts ProgressTask updates to the listener; completion, error and pause stop it.
 * measureView sizes the view from the video's metadata size and tells a TransformListener how to
 * scale, while subclasses supply requestRedraw and release.
 */
package com.norratra.ad.core.player.nativeanim

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.view.View
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.concurrent.AsyncPollingWorker
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.logging.AdLogFormatter
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * Holds all player state in plain fields. Subclasses only add drawing through requestRedraw and
 * release.
 */
abstract class BaseVideoController(context: Context) {

    /**
     * play() returns early until this is true. Nothing in this class sets it.
     */
    var dataSourceSet = false
    /**
     * play() waits for this unless renderPending is set. handleInfo pauses on the first rendered
     * frame if it is still false.
     */
    var surfaceReady = false
    /**
     * Set only by onPrepared and cleared by initPlayer. play() waits on it.
     */
    var prepared = false
    /**
     * Remembers an unfinished play request so onPrepared and prepareAndStart can call play()
     * again. pause() clears it, and initPlayer does not.
     */
    var playRequested = false
    var autoPlay = false
    /**
     * A seek asked for while the player cannot seek is parked here and in pendingSeekPosition.
     * onPrepared replays it, and a successful seekTo or initPlayer clears it.
     */
    var seekPending = false
    var pendingSeekPosition = 0
    /**
     * Set only when pause() actually paused a running MediaPlayer. It sends play() down the resume
     * path.
     */
    var pausedByUser = false

    var mediaPlayer: MediaPlayer? = null
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var listener: MediaControllerListener? = null

    /**
     * Volatile so a read on another thread sees the latest write.
     */
    @Volatile
    var playing: Boolean = false

    /**
     * When set, completion seeks to the end and pauses there. pause() then reports "end" instead
     * of "pause".
     */
    var showLastFrame: Boolean = false

    /**
     * Created lazily in play() and nulled by clearTimeTask, so each start or resume after a stop
     * builds a new worker.
     */
    var timeTask: AsyncPollingWorker? = null
    /**
     * Last position in ms read by PositionPoller. It is sent as timeCost in play reports.
     */
    var currentPosition: Int = 0
    var playbackSpeed: Float = 1.0f
    var cacheTask: CacheTask? = null
    /**
     * Lets play() start without a surface. It is cleared on the first rendering-start info.
     */
    var renderPending: Boolean = false
    /**
     * Template for play reports. reportPlay does nothing while it is null.
     */
    var reportInfo: AttaReport? = null
    /**
     * Result of the last measureView call, exposed through viewWidth and viewHeight.
     */
    var measuredWidth: Int = 0
    var measuredHeight: Int = 0

    /**
     * One PositionPoller per controller, reused by every timeTask. It holds the controller only
     * weakly, so polling does not keep the controller alive.
     */
    val lazyPoller = lazy {
        PositionPoller(WeakReference(this))
    }

    companion object {
        private fun dispatchPrepared(video: BaseVideoController, player: MediaPlayer) {
            video.onPrepared(player)
        }

        private fun dispatchCompletion(video: BaseVideoController, player: MediaPlayer) {
            // Ignores a repeated completion so the listener and timer cleanup run once per
            // playback.
            if (video.state == 8) return /* STATE_PLAYBACK_COMPLETED */
            video.playing = false
            video.state = 8
            video.listener?.onVideoComplete(video.getDuration(), false)
            CoreLog.info("BaseTransparentVideoView", "onCompletion, show last frame = " + video.showLastFrame)
            video.clearTimeTask()
            if (video.showLastFrame) {
                // Seeks to the duration so the last frame stays on screen.
                video.seekTo(video.getDuration())
                video.pause()
            }
        }

        private fun dispatchError(video: BaseVideoController, player: MediaPlayer, what: Int, extra: Int): Boolean {
            // Returning true marks the error as handled for MediaPlayer, so it does not also
            // invoke the completion listener.
            if (video.state == 0) return true /* STATE_ERROR */
            video.playing = false
            video.state = 0
            CoreLog.error("BaseTransparentVideoView", "Video encountered error, what = $what, extra = $extra")
            video.listener?.onVideoError(what, extra)
            video.clearTimeTask()
            return true
        }

        private fun dispatchInfo(video: BaseVideoController, player: MediaPlayer, what: Int, extra: Int): Boolean {
            // Handing the work to ExecutorUtils.runNow keeps listener calls out of the callback
            // itself. The callback returns true for every info code.
            ExecutorUtils.runNow {
                handleInfo(what, video)
            }
            return true
        }

        private fun handleInfo(what: Int, video: BaseVideoController) {
            // Listener exceptions are caught and logged so they do not leave this handler.
            try {
                when (what) {
                    3 /* MEDIA_INFO_VIDEO_RENDERING_START */ -> {
                        CoreLog.info("BaseTransparentVideoView", "start rendering")
                        video.listener?.onVideoRenderingStart()
                        // A start made without a surface (renderPending) is paused as soon as the
                        // first frame renders if the surface is still missing.
                        if (video.renderPending) {
                            video.renderPending = false
                            if (!video.surfaceReady) {
                                video.pause()
                            }
                        }
                    }
                    // Codes 701 and 702 are logged as buffer start and end and forwarded to the
                    // listener.
                    701 -> {
                        CoreLog.info("BaseTransparentVideoView", "info buffer start")
                        video.listener?.onVideoBufferingStart()
                    }
                    702 -> {
                        CoreLog.info("BaseTransparentVideoView", "info buffer end")
                        video.listener?.onVideoBufferingEnd()
                    }
                }
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable("BaseTransparentVideoView", "error rendering", e)
            }
        }
    }

    fun getDuration(): Int {
        return try {
            // States 0 (error) and 1 (reset, not prepared) return 0 without asking MediaPlayer.
            // Any exception from the player also yields 0.
            if (mediaPlayer != null && state != 0 && state != 1) {
                mediaPlayer!!.duration
            } else 0
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("BaseTransparentVideoView", "getDuration", e)
            0
        }
    }

    abstract fun requestRedraw()

    abstract fun release()

    /**
     * Reads the video size from file metadata, then asks the subclass to redraw. A missing key
     * leaves that side at 0, which makes measureView skip sizing. Any failure is logged and the
     * old size stays.
     */
    fun readVideoSize(path: String) {
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(path)
            val widthText =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            // The stored width is halved: a file reporting 1080x960 gives videoWidth 540 and
            // videoHeight 960.
            videoWidth = if (widthText == null) 0 else Integer.valueOf(widthText) / 2
            val heightText =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            videoHeight = if (heightText == null) 0 else Integer.valueOf(heightText)
            CoreLog.debug(
                "BaseTransparentVideoView",
                "videoWidth:$videoWidth,videoHeight:$videoHeight"
            )
            mediaMetadataRetriever.release()
            requestRedraw()
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("BaseTransparentVideoView", "getVideoSize", e)
        }
    }

    /**
     * Values used in this class: 0 error, 1 reset, 3 preparing, 4 prepared, 5 playing, 6 stopped,
     * 7 paused, 8 completed. Nothing here sets 6.
     */
    var state = 1

    /**
     * Reuses an existing player through reset() and clears the per-source flags. The listeners are
     * registered again on every call. playRequested survives, so an earlier play still runs after
     * the next prepare.
     */
    fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer?.reset()
        }
        prepared = false
        pausedByUser = false
        seekPending = false
        pendingSeekPosition = 0
        state = 1
        // A failure here is only logged, so listener setup still happens.
        try {
            mediaPlayer?.setScreenOnWhilePlaying(true)
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("setScreenOnWhilePlaying error: "), "BaseTransparentVideoView")
        }
        mediaPlayer?.setOnPreparedListener { mp ->
            dispatchPrepared(this, mp)
        }
        mediaPlayer?.setOnCompletionListener { mp ->
            dispatchCompletion(this, mp)
        }
        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            dispatchError(this, mp, what, extra)
        }
        mediaPlayer?.setOnInfoListener { mp, what, extra ->
            dispatchInfo(this, mp, what, extra)
        }
    }

    fun pause() {
        try {
            // Cleared before any check, so even an ignored pause cancels a queued play.
            playRequested = false
            if (mediaPlayer == null) {
                CoreLog.error("BaseTransparentVideoView", "pause() was called but mediaPlayer is null")
                return
            }
            if (state == 1) {
                CoreLog.info("BaseTransparentVideoView", "pause() was called but video is not initialized.")
                return
            }
            if (state == 4) {
                CoreLog.info("BaseTransparentVideoView", "pause() was called but video is just prepared, not playing.")
                return
            }
            if (state == 7) {
                CoreLog.info("BaseTransparentVideoView", "pause() was called but video already paused.")
                return
            }
            if (state == 6) {
                CoreLog.info("BaseTransparentVideoView", "pause() was called but video already stopped.")
                return
            }
            if (state == 8) {
                CoreLog.info("BaseTransparentVideoView", "pause() was called but video already ended.")
                return
            }
            // Reached from states 0, 3 and 5. The state becomes 7 either way, but
            // MediaPlayer.pause() and pausedByUser happen only if the player reports playing.
            playing = false
            state = 7
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                pausedByUser = true
                mediaPlayer?.pause()
            }
            listener?.onVideoPause()
            clearTimeTask()
            // With showLastFrame the pause is reported as "end".
            if (showLastFrame) {
                reportPlay("end", currentPosition.toLong())
            } else {
                reportPlay("pause", currentPosition.toLong())
            }
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("pause error: "), "BaseTransparentVideoView")
        }
    }

    fun play() {
        try {
            if (mediaPlayer == null) {
                CoreLog.error("BaseTransparentVideoView", "play() was called but mediaPlayer is null")
                return
            }
            if (!dataSourceSet) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but video data source was not set.")
                return
            }
            // Recorded only after the player and data source exist. The waits below rely on
            // onPrepared or prepareAndStart calling play() again.
            playRequested = true
            if (!prepared) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but video is not prepared yet, waiting.")
                return
            }
            if (!renderPending && !surfaceReady) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but SurfaceTexture is not available yet, waiting.")
                return
            }
            if (state == 5) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but video is already playing.")
                return
            }
            // The resume path restarts the player and poller and returns before the final
            // reportPlay. So "play" is reported only on a fresh start or after a caught exception.
            if (pausedByUser || state == 7) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but video is paused, resuming.")
                playing = true
                state = 5
                pausedByUser = false
                mediaPlayer?.start()
                listener?.onVideoResume()
                try {
                    if (timeTask == null) {
                        // The poller runs every 250 ms.
                        timeTask = AsyncPollingWorker(lazyPoller.value, 250L, false, "TransparentVideo")
                    }
                    timeTask?.startPolling(250L)
                } catch (e: Throwable) {
                    CoreLog.errorWithThrowable("BaseTransparentVideoView", "startTimeTask error, ", e)
                }
                return
            }
            // Ended or stopped playback is not restarted here. initPlayer is what moves the state
            // back to 1.
            if (state == 8 || state == 6) {
                CoreLog.info("BaseTransparentVideoView", "play() was called but video already ended/stopped, return")
                return
            }
            playing = true
            state = 5
            mediaPlayer?.start()
            listener?.onVideoStart()
            try {
                if (timeTask == null) {
                    timeTask = AsyncPollingWorker(lazyPoller.value, 250L, false, "TransparentVideo")
                }
                timeTask?.startPolling(250L)
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable("BaseTransparentVideoView", "startTimeTask error, ", e)
            }
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("play error: "), "BaseTransparentVideoView")
        }
        // Runs only when the try block finished without returning.
        reportPlay("play", currentPosition.toLong())
    }

    fun prepareAndStart() {
        BooleanAppendLogUtils.appendAndLog(
            StringBuilder("prepareAndStartMediaPlayer state = ").append(state).append(" isPlayCalled"),
            playRequested,
            "BaseTransparentVideoView"
        )
        // Once the player is prepared or beyond, preparation is never repeated. A remembered play
        // is just re-issued.
        if (state == 4 || state == 7 || state == 5 || state == 8 || state == 6) {
            if (playRequested) {
                play()
            }
            return
        }
        // State 3 means prepareAsync is already in flight, so a second call does nothing.
        if (state == 3) return
        try {
            mediaPlayer?.prepareAsync()
            // Set only if prepareAsync did not throw. A failure leaves the state unchanged.
            state = 3
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("BaseTransparentVideoView", "prepare", e)
        }
    }

    fun seekTo(position: Int) {
        try {
            // A seek in error, reset or preparing state is parked for onPrepared. Only the latest
            // position is kept.
            if (mediaPlayer == null || state == 0 || state == 1 || state == 3) {
                seekPending = true
                pendingSeekPosition = position
                return
            }
            // From API 26, SEEK_CLOSEST lands on the exact frame rather than the nearest sync
            // frame.
            if (Build.VERSION.SDK_INT >= 26) {
                mediaPlayer!!.seekTo(position.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer!!.seekTo(position)
            }
            seekPending = false
            pendingSeekPosition = 0
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("seekTo error, "), "BaseTransparentVideoView")
        }
    }

    /**
     * Runs from the MediaPlayer prepared callback or the prepare/attachMediaPlayer wrappers. The
     * mp argument is not used.
     */
    fun onPrepared(mp: MediaPlayer) {
        state = 4
        prepared = true
        CoreLog.debug("BaseTransparentVideoView", "Video is prepared.")
        listener?.onVideoReady()
        // The seek comes before play so playback starts at the parked position.
        if (seekPending) {
            CoreLog.debug("BaseTransparentVideoView", "Player is prepared and seekTo() was called.")
            seekTo(pendingSeekPosition)
        }
        if (playRequested) {
            CoreLog.debug("BaseTransparentVideoView", "Player is prepared and play() was called.")
            play()
        }
    }

    /**
     * Stops the poller and removes the most recently posted ProgressTask, so no progress arrives
     * after pause, completion or error. Only that last task is tracked.
     */
    fun clearTimeTask() {
        try {
            CoreLog.info("BaseTransparentVideoView", "[clearTimeTask]")
            timeTask?.stopPolling()
            timeTask = null
            if (clearTask != null) {
                ExecutorUtils.removeCallbacks(clearTask!!)
            }
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("BaseTransparentVideoView", "clearTimeTask error, ", e)
        }
    }

    /**
     * timeCost carries the playback position in ms that the caller passes, not an elapsed time.
     */
    fun reportPlay(subAction: String, playedTime: Long) {
        reportInfo?.let {
            // AttaReport.action is fixed at construction, so the play report is a copy of the
            // request fields under the action "play".
            val report = AttaReport("play")
            report.reqSeq = it.reqSeq
            report.uin = it.uin
            report.code = it.code
            report.posId = it.posId
            report.adId = it.adId
            report.adSource = it.adSource
            report.ticket = it.ticket
            report.hotLaunch = it.hotLaunch
            report.ext = it.ext
            report.reqProtocol = it.reqProtocol
            report.subAction = subAction
            report.timeCost = playedTime
            AttaReportManager.report(report)
        }
    }

    /**
     * Returns the view size as [width, height]. The incoming measureWidth and measureHeight are
     * also copied into locals that shadow the videoWidth/videoHeight fields, while this.videoWidth
     * and this.videoHeight are the metadata size. For scaleType 1 to 4, the returned size stays
     * the incoming one and only a scale is sent.
     */
    fun measureView(widthMeasureSpec: Int, heightMeasureSpec: Int, measureWidth: Int, measureHeight: Int): IntArray {
        val videoWidth = measureWidth
        val videoHeight = measureHeight
        var measureWidth = measureWidth
        var measureHeight = measureHeight
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            var width = View.MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            var height = View.MeasureSpec.getSize(heightMeasureSpec)
            when (scaleType) {
                // The larger ratio fills the view. A 1000x500 view with a 500x500 video gives dw=2
                // and dh=1, so scale (1, 2) around pivot (500, 250).
                1, 2 -> {
                    val dw = videoWidth * 1.0f / this.videoWidth
                    val dh = videoHeight * 1.0f / this.videoHeight
                    val max = Math.max(dw, dh)
                    val px = videoWidth / 2
                    val py = videoHeight / 2
                    scaleCallback?.onScaleChanged(max / dw, max / dh, px, py)
                }
                // The smaller ratio fits inside the view. The same 1000x500 view with a 500x500
                // video gives scale (0.5, 1) around the centre.
                3 -> {
                    val dw = videoWidth * 1.0f / this.videoWidth
                    val dh = videoHeight * 1.0f / this.videoHeight
                    val min = Math.min(dw, dh)
                    scaleCallback?.onScaleChanged(min / dw, min / dh, videoWidth / 2, videoHeight / 2)
                }
                // Only Y is scaled, from the top-left: the same example gives scale (1, 2) at
                // pivot (0, 0).
                4 -> {
                    val dw = videoWidth * 1.0f / this.videoWidth
                    val zoom = dw / (videoHeight * 1.0f / this.videoHeight)
                    scaleCallback?.onScaleChanged(1.0f, zoom, 0, 0)
                }
                else -> {
                    when {
                        // With both sides exact, the side that is too long for the video aspect
                        // is shortened: a 1000x1000 spec with video 500x250 yields 1000x500.
                        widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY -> {
                            if (this.videoWidth * height < width * this.videoHeight) {
                                measureWidth = height * this.videoWidth / this.videoHeight
                                measureHeight = height
                            } else if (this.videoWidth * height > width * this.videoHeight) {
                                measureHeight = width * this.videoHeight / this.videoWidth
                                measureWidth = width
                            } else {
                                measureWidth = width
                                measureHeight = height
                            }
                        }
                        // Height follows the aspect ratio and is capped under AT_MOST. Width 800
                        // with a 400x300 video gives height 600.
                        widthMode == View.MeasureSpec.EXACTLY -> {
                            measureWidth = width
                            measureHeight = this.videoHeight * width / this.videoWidth
                            if (heightMode == View.MeasureSpec.AT_MOST && measureHeight > height) {
                                measureHeight = height
                            }
                        }
                        // The mirror case: width follows the height, capped under AT_MOST.
                        heightMode == View.MeasureSpec.EXACTLY -> {
                            measureHeight = height
                            measureWidth = this.videoWidth * height / this.videoHeight
                            if (widthMode == View.MeasureSpec.AT_MOST && measureWidth > width) {
                                measureWidth = width
                            }
                        }
                        else -> {
                            // With no exact side, sizing starts from the video size and shrinks
                            // under each AT_MOST bound while keeping the aspect ratio.
                            measureWidth = this.videoWidth
                            measureHeight = this.videoHeight
                            if (heightMode == View.MeasureSpec.AT_MOST && measureHeight > height) {
                                measureHeight = height
                                measureWidth = measureHeight * this.videoWidth / this.videoHeight
                            }
                            if (widthMode == View.MeasureSpec.AT_MOST && measureWidth > width) {
                                measureWidth = width
                                measureHeight = measureWidth * this.videoHeight / this.videoWidth
                            }
                        }
                    }
                    // In this branch, reached for scaleType values other than 1 to 4, any scale
                    // left by an earlier mode is reset.
                    if (scaleType != 2 && scaleType != 3) {
                        scaleCallback?.onFitReset()
                    }
                }
            }
        } else {
            // Without a metadata size, the incoming size is returned unchanged.
            CoreLog.debug("BaseTransparentVideoView", "videoWidth or videoHeight is 0")
            scaleCallback?.onFitReset()
        }
        AdLogFormatter.appendAndLog(
            MessageBuilder.build("measureView result: width=", measureWidth, ", height=", measureHeight, ", scaleType="),
            scaleType,
            "BaseTransparentVideoView"
        )
        measuredHeight = measureHeight
        measuredWidth = measureWidth

        // The listener hears of a size change only once the video size is known.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            listener?.onVideoSizeChanged(this.videoWidth, this.videoHeight, measureWidth, measureHeight)
        }

        return intArrayOf(measureWidth, measureHeight)
    }

    /**
     * Last ProgressTask posted by PositionPoller, kept so clearTimeTask can remove it.
     */
    var clearTask: ProgressTask? = null

    /**
     * Delivers one progress update to the listener, if it is still alive.
     */
    class ProgressTask(val position: Int, val duration: Int, val listenerRef: SoftReference<MediaControllerListener>) : Runnable {
        override fun run() {
            // Integer percent: position 1500 of 6000 ms gives 25. A duration of 0 gives 0 instead
            // of dividing by zero.
            val percent = if (duration > 0) (position * 100 / duration) else 0
            listenerRef.get()?.onProgressUpdate(position, duration, percent)
        }
    }

    /**
     * measureView calls onScaleChanged for scaleType 1 to 4 and onFitReset otherwise.
     */
    interface TransformListener {
        fun onScaleChanged(scaleX: Float, scaleY: Float, pivotX: Int, pivotY: Int)
        fun onFitReset()
    }

    /**
     * Reads the current playback position and posts a progress update.
     */
    class PositionPoller(val videoViewRef: WeakReference<BaseVideoController>) : Runnable {
        override fun run() {
            // Stops quietly once the controller has been collected, and skips the update when
            // there is no listener.
            val video = videoViewRef.get() ?: return
            val listener = video.listener
            if (listener != null) {
                var position = 0
                try {
                    // If reading the position throws, an update with position 0 is still posted.
                    position = video.mediaPlayer?.currentPosition ?: 0
                    video.apply { currentPosition = position }
                } catch (t: Throwable) {
                    CoreLog.error("BaseTransparentVideoView", "getDuration error")
                }
                val duration = video.getDuration()
                ProgressTask(position, duration, SoftReference(listener)).also {
                    video.clearTask = it
                    ExecutorUtils.postInternal(it, true)
                }
            }
        }
    }

    /**
     * Receives scale changes from measureView. setTransformListener sets it.
     */
    var scaleCallback: TransformListener? = null

    /**
     * 视频的填充方式，默认CENTER_CROP
     */
    var scaleType = 2


    /** Set by setMediaMute; volume is the last applied value, restored on unmute. */
    var muted = false
    var volume = 1.0f

    /** Stored by AnimMediaView.setSkipFirstVisibleCheckUntilVideoStart before the first play. */
    var skipFirstVisibleCheck = false

    // Other call forms of the members above, as AnimMediaView and the two views use them.
    var surfaceSet: Boolean
        get() = surfaceReady
        set(value) {
            surfaceReady = value
        }

    /** A play was asked for before the surface existed, so it starts once the surface is set. */
    val autoStart: Boolean
        get() = playRequested

    var mediaControllerListener: MediaControllerListener?
        get() = listener
        set(value) {
            listener = value
        }

    var mediaListener: MediaControllerListener?
        get() = listener
        set(value) {
            listener = value
        }

    var renderMode: Int
        get() = scaleType
        set(value) {
            scaleType = value
        }

    var playState: Int
        get() = state
        set(value) {
            state = value
        }

    /**
     * JvmName makes the Java setter setIsPlaying instead of Kotlin's default setPlaying.
     */
    @set:JvmName("setIsPlaying")
    var isPlaying: Boolean
        get() = playing
        set(value) {
            playing = value
        }

    var isPlayCalled: Boolean
        get() = playRequested
        set(value) {
            playRequested = value
        }

    var attaBean: AttaReport?
        get() = reportInfo
        set(value) {
            reportInfo = value
        }

    /**
     * Reads and writes showLastFrame, so it changes completion and pause behaviour.
     */
    var hardwareDecode: Boolean
        get() = showLastFrame
        set(value) {
            showLastFrame = value
        }

    /**
     * Both sizes are 0 until measureView has run.
     */
    val viewWidth: Int
        get() = measuredWidth

    val viewHeight: Int
        get() = measuredHeight

    fun setTransformListener(transformListener: TransformListener?) {
        scaleCallback = transformListener
    }

    fun startPlayback() = play()

    fun pausePlayback() = pause()

    fun releaseSurface() = release()

    fun clearState() = clearTimeTask()

    fun initMediaPlayer() = initPlayer()

    fun prepareSource(path: String) = readVideoSize(path)

    /**
     * Both prepare and attachMediaPlayer run onPrepared, which moves the state to 4 whatever
     * player is passed.
     */
    fun prepare(mp: MediaPlayer) = onPrepared(mp)

    fun attachMediaPlayer(mp: MediaPlayer) = onPrepared(mp)

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int, measureWidth: Int, measureHeight: Int): IntArray =
        measureView(widthMeasureSpec, heightMeasureSpec, measureWidth, measureHeight)

    fun measureVideo(widthMeasureSpec: Int, heightMeasureSpec: Int, measureWidth: Int, measureHeight: Int): IntArray =
        measureView(widthMeasureSpec, heightMeasureSpec, measureWidth, measureHeight)

    /**
     * Widens the int position to the long timeCost.
     */
    fun reportAction(subAction: String, position: Int) = reportPlay(subAction, position.toLong())

    /**
     * Where a stopped video rests: on the last frame when showLastFrame is set (as on completion),
     * otherwise back at the start.
     */
    fun getSeekPosition(): Int = if (showLastFrame) getDuration() else 0

}
