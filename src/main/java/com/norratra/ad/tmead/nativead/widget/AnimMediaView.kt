/*
 * Hosts a transparent-video view and forwards player commands to the controller that view exposes.
 * In init, a work handler is chosen: the main looper for one device brand below Android O,
 * otherwise a dedicated handler thread. Init then builds a surface-based or texture-based video
 * view, keeps its controller and posts the controller setup to the handler. Most commands go
 * through async, so they run one at a time in posting order on that handler, and any that arrive
 * after release are dropped. The position, listener and coordinate methods run directly on the
 * caller's thread.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.nativeanim.BaseVideoController
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.core.player.nativeanim.TransparentVideoViewSV
import com.norratra.ad.core.player.nativeanim.TransparentVideoViewTV
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.loader3.LogUtil2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.transparentvideo.TransparentVideoListener
import java.io.File
import java.lang.ref.SoftReference
import java.util.UUID

/**
 * 统一的动画媒体播放器
 */
open class AnimMediaView(
    context: Context,
    mediaOption: PlayerConfig,
    adInfo: AdInfo,
    group: ViewGroup?,
    transparentDependency: Boolean? = true
) : BaseMediaView(context, mediaOption, adInfo.posId, group) {

    /**
     * 是否自动释放
     */
    private var autoRelease: Boolean = false
    /**
     * Taken from the video view in init; stays null if init failed before that point, and then
     * every `?.` call in this class does nothing.
     */
    private var transparentVideoControl: BaseVideoController? = null
    /**
     * Every async job is posted here; release clears it as its last step, and async drops jobs
     * once it is null.
     */
    private var workHandler: Handler? = null
    /**
     * Set only when a dedicated thread was created; it stays null on the main-looper path, so
     * release's quit is skipped there.
     */
    private var handlerThread: IHandlerThread? = null

    /**
     * Reads the handler once into a local so the null check and the post use the same instance
     * even if release clears the field. Exceptions are caught inside the posted runnable, so a
     * failing job is logged and does not escape into the looper.
     */
    private fun async(block: () -> Unit) {
        val handler = workHandler
        if (handler == null) {
            CoreLog.info(TAG, "not init or released.")
            return
        }
        handler.post {
            try {
                block()
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable(TAG, "async job error", e)
            }
        }
    }

    /**
     * Returns null when there is no controller or when any video or view dimension is not
     * positive. Example: a 100x200 video in a 300x300 view in mode 1 gives ratios 3 and 1.5, scale
     * 3 and offsets 0 and 150, so video point (50,100) maps to (150,150), the view centre. In mode
     * 3 the scale is 1.5 and the offsets are 75 and 0, which gives the same point.
     */
    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        val control = transparentVideoControl
        if (control != null) {
            val videoWidth = control.videoWidth
            val videoHeight = control.videoHeight
            if (videoWidth <= 0 || videoHeight <= 0) {
                return null
            }
            val viewWidth = control.viewWidth
            val viewHeight = control.viewHeight
            if (viewWidth <= 0 || viewHeight <= 0) {
                return null
            }

            // Float division; integer division would truncate ratios such as 1.5 down to 1.
            val widthRatio = viewWidth.toFloat() / videoWidth
            val heightRatio = viewHeight.toFloat() / videoHeight
            var scaleX = 0.0f
            var scaleY = 0.0f
            var offsetX = 0f
            var offsetY = 0f

            // Every branch builds an object, so scaleInfo is never null and the let block below
            // always runs.
            val scaleInfo: TMEVideoScaleInfo? = when (control.renderMode) {
                1, 2 -> {
                    // centerCrop模式
                    val maxScale = widthRatio.coerceAtLeast(heightRatio)
                    // 缩放了多少
                    scaleX = maxScale
                    scaleY = maxScale
                    // 平移了多走
                    offsetX = (maxScale * videoWidth - viewWidth) / 2
                    offsetY = (maxScale * videoHeight - viewHeight) / 2
                    TMEVideoScaleInfo(scaleX, scaleY, offsetX, offsetY, control.renderMode)
                }
                3 -> {
                    // centerInside模式，缩放的比例一致
                    val maxScale = widthRatio.coerceAtMost(heightRatio)
                    // 缩放了多少
                    scaleX = maxScale
                    scaleY = maxScale
                    // 平移了多走
                    offsetX = (viewWidth - maxScale * videoWidth) / 2
                    offsetY = (viewHeight - maxScale * videoHeight) / 2

                    TMEVideoScaleInfo(scaleX, scaleY, offsetX, offsetY, control.renderMode)
                }
                // The height may overflow or leave a gap. Nothing is centred, so vertical
                // coordinates are measured from the top edge.
                4 -> {
                    // 按宽度比例等比缩放，不平移
                    scaleX = widthRatio
                    scaleY = widthRatio
                    offsetX = 0f
                    offsetY = 0f
                    TMEVideoScaleInfo(scaleX, scaleY, offsetX, offsetY, control.renderMode)
                }
                else -> {
                    // Any other mode stretches each axis on its own, so the aspect ratio is not
                    // kept.
                    scaleX = widthRatio
                    scaleY = heightRatio
                    offsetX = 0f
                    offsetY = 0f
                    TMEVideoScaleInfo(scaleX, scaleY, offsetX, offsetY, control.renderMode)
                }
            }

            // These branches mirror the ones above: subtract the offset for modes 1 and 2, add it
            // for mode 3, and use no offset otherwise.
            scaleInfo?.let {
                val screenX = when (control.renderMode) {
                    1, 2 -> {
                        scaleX * videoX - offsetX
                    }
                    3 -> {
                        // centerInside模式，缩放的比例一致
                        scaleX * videoX + offsetX
                    }
                    4 -> {
                        scaleX * videoX
                    }
                    else -> {
                        scaleX * videoX
                    }
                }

                val screenY = when (control.renderMode) {
                    1, 2 -> {
                        scaleY * videoY - offsetY
                    }
                    3 -> {
                        // centerInside模式，缩放的比例一致
                        scaleY * videoY + offsetY
                    }
                    4 -> {
                        scaleY * videoY
                    }
                    else -> {
                        scaleY * videoY
                    }
                }
                // The returned object carries the scale, the offsets and the mapped point
                // together.
                it.screenX = screenX
                it.screenY = screenY
                return it
            }
        }
        return null
    }

    /**
     * Runs on the caller's thread, not through async. It also stores the position into the
     * controller's currentPosition, which setDataSource passes to the cache proxy and stopPlay
     * reports. It gives 0 when there is no controller or player, or when reading fails.
     */
    override fun getCurrentPosition(): Int = transparentVideoControl?.run {
        var p = 0
        try {
            p = mediaPlayer?.currentPosition ?: 0
            currentPosition = p
        } catch (e: Throwable) {
            CoreLog.error("BaseTransparentVideoView", "getDuration error")
        }
        p
    } ?: 0

    /**
     * Always null; no last frame is captured here.
     */
    override fun getVideoLastFrameBitmap(): Bitmap? = null

    /**
     * 0 is also what stopPlay treats as the error state, so a missing controller reads the same as
     * an errored one.
     */
    override fun getVideoState(): Int = transparentVideoControl?.playState ?: 0

    /**
     * Backed by a private field; init assigns it from the player config.
     */
    override var isAutoRelease: Boolean
        get() = autoRelease
        set(value) {
            autoRelease = value
        }

    override fun isPlaying(): Boolean = transparentVideoControl?.isPlaying ?: false

    /**
     * Only logs; visibility changes do not pause or resume playback here.
     */
    override fun notifyVisibilityChanged(visibility: Boolean, source: Int?) {
        CoreLog.info(TAG, "notifyVisibilityChanged, source:$source")
    }

    /**
     * Posted, so it runs after any play or data-source job queued earlier.
     */
    override fun pausePlay() {
        async {
            CoreLog.info(TAG, "pauseInThread")
            transparentVideoControl?.pausePlayback()
        }
    }

    override fun pausedByDeveloper(pausedByDeveloper: Boolean) {
        super.pausedByDeveloper(pausedByDeveloper)
    }

    /**
     * checkAutoReplay is ignored; play and resume post the same startPlayback call.
     */
    override fun play(checkAutoReplay: Boolean) {
        async {
            CoreLog.info(TAG, "playInThread")
            transparentVideoControl?.startPlayback()
        }
    }

    /**
     * The base release runs at once. The player teardown is posted, so it runs after commands
     * already queued.
     */
    override fun release() {
        super.release()
        // 在工作线程中释放播放器及线程
        async {
            CoreLog.info(TAG, "releaseInThread")
            transparentVideoControl?.run {
                CoreLog.debug("BaseTransparentVideoView", "release")
                try {
                    val player = mediaPlayer
                    if (player != null) {
                        // reset precedes release. playState 1 is the state stopPlay treats as not
                        // initialized. The cache task is dropped, so a later setDataSource would
                        // create a new proxy.
                        player.reset()
                        player.release()
                        mediaPlayer = null
                        playState = 1
                        prepared = false
                        cacheTask?.release()
                        cacheTask = null
                    }
                    // Runs even when there is no player. Zeroing the video size makes
                    // convertVideoToScreenPosition return null after release.
                    releaseSurface()
                    videoWidth = 0
                    videoHeight = 0
                    clearState()
                } catch (e: Throwable) {
                    ThrowableLogger.log(e, StringBuilder("release error, "), "BaseTransparentVideoView")
                }
            }
            // Drops jobs this handler still has queued. On the main-looper path this removes only
            // this handler's messages, and no thread is quit.
            workHandler?.removeCallbacksAndMessages(null)
            handlerThread?.quit()
            handlerThread = null
            workHandler = null
        }
    }

    override fun resume() {
        async {
            CoreLog.info(TAG, "resumeInThread")
            transparentVideoControl?.startPlayback()
        }
    }

    override fun seekTo(time: Int) {
        async {
            transparentVideoControl?.seekTo(time)
        }
    }

    override fun setAttaBean(attaBean: AttaReport) {
        async {
            transparentVideoControl?.attaBean = attaBean
        }
    }

    /**
     * When the url is not an existing local file, a cache proxy is created once and the path
     * becomes the cached file or proxy URL, falling back to the url. prepareSource,
     * initMediaPlayer and setDataSource must run in that order before prepareAsync.
     */
    override fun setDataSource(url: String) {
        async {
            CoreLog.info(TAG, "setDataSource")
            transparentVideoControl?.run {
                var mp3Path: String? = url
                CoreLog.debug("BaseTransparentVideoView", "setDataSource, path = $mp3Path")
                if (!File(mp3Path).exists()) {
                    if (cacheTask == null) {
                        cacheTask = VideoCacheProxyWrapper.initProxy(mp3Path ?: url,
                                SoftReference(TransparentVideoListener()),
                                currentPosition.toString(),
                                UUID.randomUUID().toString(),
                                false,
                                null, 10)
                    }
                    // If the proxy returns null, the original url is kept.
                    mp3Path = cacheTask?.getCacheFileOrProxyUrl(mp3Path ?: url) ?: mp3Path
                }
                LogUtil2.appendAndLog("path:", mp3Path, "BaseTransparentVideoView")
                try {
                    prepareSource(mp3Path ?: url)
                    initMediaPlayer()
                    mediaPlayer?.setDataSource(mp3Path ?: url)
                    prepared = true
                    try {
                        // State 3 marks a prepare already started, so a repeated call does not
                        // prepare the player twice.
                        if (playState != 3) {
                            mediaPlayer?.prepareAsync()
                            playState = 3
                        }
                    } catch (e: Throwable) {
                        CoreLog.errorWithThrowable("BaseTransparentVideoView", "prepare", e)
                    }
                    CoreLog.debug("BaseTransparentVideoView", "setDataSource")
                } catch (e: Exception) {
                    CoreLog.errorWithThrowable("BaseTransparentVideoView", "setDataSource", e)
                    playState = 0
                    listener?.onVideoError(-1, 0)
                }
            }
        }
    }

    /**
     * Stored directly; the base implementation is not called.
     */
    override fun setMediaAutoPause(autoPause: Boolean) {
        this.autoPause = autoPause
    }

    override fun setMediaAutoPlay(autoPlay: Boolean) {
        super.setMediaAutoPlay(autoPlay)
    }

    /**
     * No-op; replay settings are not forwarded to the controller.
     */
    override fun setMediaAutoReplay(autoReplay: Boolean) {
    }

    /**
     * Applied synchronously. If there is no controller, the listener is silently dropped.
     */
    override fun setMediaControllerListener(listener: MediaControllerListener?) {
        transparentVideoControl?.run {
            this.listener = listener
        }
    }

    /**
     * Acts only when a player exists and the mute state actually changes. Unmuting restores the
     * controller's stored volume, not full volume.
     */
    override fun setMediaMute(mute: Boolean) {
        async {
            CoreLog.info(TAG, "setMediaMuteInThread $mute")
            transparentVideoControl?.run {
                if (mute) {
                    try {
                        if (mediaPlayer != null && !muted) {
                            CoreLog.debug("BaseTransparentVideoView", "Set volume off.")
                            mediaPlayer?.setVolume(0f, 0f)
                            muted = true
                        }
                    } catch (e: Throwable) {
                        ThrowableLogger.log(e, StringBuilder("setVolumeOff error, "), "BaseTransparentVideoView")
                    }
                } else {
                    try {
                        if (mediaPlayer != null && muted) {
                            CoreLog.debug("BaseTransparentVideoView", "Set volume on.")
                            mediaPlayer?.setVolume(volume, volume)
                            muted = false
                        }
                    } catch (e: Throwable) {
                        ThrowableLogger.log(e, StringBuilder("setVolumeOn error, "), "BaseTransparentVideoView")
                    }
                }
            }
        }
    }

    override fun setMediaPlayInBackground(playInBackground: Boolean) {
        // ignore
    }

    override fun setPlayWithAudioFocus(playWithAudioFocus: Boolean) {
        // ignore
    }

    override fun setRatio(width: Int, height: Int) {
        // ignore
    }

    /**
     * A null or false argument disables the skip. Once play has been called on the controller, the
     * request is only logged.
     */
    fun setSkipFirstVisibleCheckUntilVideoStart(check: Boolean? = true) {
        transparentVideoControl?.apply {
            val skipFirst = check == true
            if (!isPlayCalled) {
                this.skipFirstVisibleCheck = skipFirst
            } else {
                CoreLog.warn("BaseTransparentVideoView", "isPlayCalled: true, ignore setSkipFirstVisibleCheckUntilVideoStart")
            }
        }
    }

    /**
     * Applied only when not muted, a player exists, the state is not 0 and the value is strictly
     * between 0 and 1. For example, 1.0 or 0 is only logged and leaves the volume unchanged.
     */
    override fun setVolume(volume: Float?) {
        async {
            CoreLog.info(TAG, "setVolumeInThread")
            volume?.apply {
                transparentVideoControl?.run {
                    val vol = this@apply
                    try {
                        val mp = mediaPlayer
                        if (!muted && mp != null && playState != 0 && vol > 0f && vol < 1f) {
                            mp.setVolume(vol, vol)
                            this.volume = vol
                        } else {
                            CoreLog.debug("BaseTransparentVideoView", "mute : $muted, state : $playState, volume : $vol")
                        }
                    } catch (e: Throwable) {
                        ThrowableLogger.log(e, StringBuilder("setVolume error, "), "BaseTransparentVideoView")
                    }
                }
            }
        }
    }

    /**
     * No player, or states 1, 4, 6, 8 or 0, only log. Any other state is set to 6, notifies the
     * listener, pauses a playing player, clears state and reports a pause.
     */
    override fun stopPlay() {
        async {
            CoreLog.info(TAG, "stopInThread")
            transparentVideoControl?.run {
                try {
                    when {
                        mediaPlayer == null -> {
                            CoreLog.error("BaseTransparentVideoView", "stop() was called but mediaPlayer is null")
                        }
                        playState == 1 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video is not initialized.")
                        }
                        playState == 4 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video is just prepared, not playing.")
                        }
                        playState == 6 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already stopped.")
                        }
                        playState == 8 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already ended.")
                        }
                        playState == 0 -> {
                            CoreLog.debug("BaseTransparentVideoView", "stop() was called but video already encountered error.")
                        }
                        else -> {
                            playState = 6
                            listener?.onVideoStop()
                            if (mediaPlayer?.isPlaying == true) {
                                isPlaying = false
                                // The seek happens before the pause and only when the player is
                                // actually playing.
                                mediaPlayer?.seekTo(getSeekPosition())
                                mediaPlayer?.pause()
                            }

                            // Runs whether or not the player was playing.
                            clearState()

                            reportAction("pause", currentPosition)
                        }
                    }
                } catch (e: Throwable) {
                    CoreLog.errorWithThrowable("BaseTransparentVideoView", "stop", e)
                }
            }
        }
    }

    init {
        try {
            // A null or empty brand becomes an empty string, so toLowerCase below never sees null.
            val sysBrand = when (val brand = Build.BRAND) {
                null, "" -> {
                    ""
                }
                else -> brand
            }
            // On this brand below Android O, all async work runs on the main thread and no handler
            // thread is created.
            if (sysBrand.toLowerCase() == "oppo" && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                workHandler = Handler(Looper.getMainLooper())
            } else {
                // The thread is started before its looper is read; an unstarted thread has no
                // looper yet.
                val handlerThread = ExecutorUtils.createHandlerThread("AD-ANIM-PLAYER", -8)
                handlerThread.start()
                workHandler = Handler(handlerThread.looper)
                this.handlerThread = handlerThread
            }

            // The useSurfaceView option selects the video view type. Both view types expose the
            // controller that all calls below go through.
            val videoView = if (mediaOption.useSurfaceView) {
                // Passes the z-order option to the surface view only; the texture view does not
                // take it.
                com.norratra.ad.core.player.nativeanim.TransparentVideoViewSV(context, null, transparentDependency == true, mediaOption.zOrderMediaOverlay)
                        .apply {
                            transparentVideoControl = videoController
                        }
            } else {
                com.norratra.ad.core.player.nativeanim.TransparentVideoViewTV(context, null, transparentDependency == true)
                        .apply {
                            transparentVideoControl = getVideoController()
                        }
            }

            // The video view fills this layout in both directions.
            addView(videoView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))

            // Setup is posted, so it runs before any command posted after construction. autoPlay
            // on this view is assigned from the work thread.
            transparentVideoControl?.run {
                async {
                    initMediaPlayer()
                    // Hardware decoding follows the show-last-frame option.
                    hardwareDecode = mediaOption.showLastFrame
                    renderMode = mediaOption.renderMode
                    this@AnimMediaView.autoPlay = mediaOption.autoPlay
                    val attaBean = AttaReport("play")
                    attaBean.posId = adInfo.posId
                    attaBean.adId = adInfo.base?.cl
                    attaBean.reqSeq = adInfo.reqSeq
                    // adSource becomes its string form, or null when the base or the source is
                    // missing.
                    attaBean.adSource = adInfo.base?.adSource.run {
                        this?.toString()
                    }
                    this@run.attaBean = attaBean
                }
            }
        } catch (e: Throwable) {
            // If setup fails after the handler exists but before the controller is set, later
            // commands are posted and then do nothing.
            CoreLog.errorWithThrowable(TAG, "init error", e)
        }

        // The auto-release flag is set outside the try block, so
        // it is assigned even if the player setup above failed.
        isAutoRelease = mediaOption.autoRelease
    }

    /**
     * The log tag shared by this class's own messages; controller-level messages use a separate
     * literal tag.
     */
    private companion object {
        const val TAG = "AnimMediaView"
    }
}
