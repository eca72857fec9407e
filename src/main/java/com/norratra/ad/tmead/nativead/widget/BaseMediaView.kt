/*
 * Starts and pauses the player from view visibility: attach, view visibility, window visibility
 * and window focus events either start a main-thread polling loop or stop it and pause. The loop
 * runs through mHandler, which calls playIfNeeded every 500 ms until the video is started or
 * paused, polling ends, or 30 checks pass. Subclasses supply the real player through the abstract
 * methods and receive each visibility result through notifyVisibilityChanged, with a number that
 * marks which event produced it. Flags set by callers (autoPlay, autoPause, mPlayInBackground,
 * pausedByDeveloper, mState) decide whether a visible view plays and whether a hidden one pauses.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.logging.AdLogFormatter
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.logtext.TextLogFormatter
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.tracking.ViewVisibilityCalculator

/**
 * 媒体视图基类，暂停播放、获得视频位置等方法抽离为抽象接口，供应用层调用；
 * 并根据视图可见性自动播放或暂停
 */
abstract class BaseMediaView(
    context: Context,
    val mediaOption: PlayerConfig,
    val adId: String?,
    var adContainer: ViewGroup?
) : ConstraintLayout(context) {

    /**
     * The first poll runs 100 ms after startCheckVisibility and later ones every
     * DELAY_CHECK_PLAY_INTERVAL. MAX_CHECK_COUNT caps the polls, so if nothing plays or pauses,
     * polling ends about 15 s after it starts (100 + 30 × 500 ms).
     */
    companion object {
        const val MSG_CHECK_VIDEO_VISIBILITY = 1
        const val DELAY_CHECK_PLAY_INTERVAL = 500L
        const val STATE_NORMAL = 1
        const val STATE_PAUSE_BY_INITIATIVE = 2 // 用户主动触发的暂停
        const val STATE_PLAY_BY_INITIATIVE = 3 // 用户主动触发的播放
        const val MAX_CHECK_COUNT = 30 // 可见性检查的最大次数
        private const val TAG = "BaseMediaView"
    }

    var autoPlay = false
    /**
     * While true, playIfNeeded will not start playback; it changes only through
     * setCloseDialogShowing.
     */
    private var closeDialogShowing = false
    var mPlayInBackground = false
    var pausedByDeveloper = false
    private var limitMediaClickable = false
    /**
     * mState becomes STATE_PLAY_BY_INITIATIVE only after pausedByDeveloper(false); in that state
     * playIfNeeded starts a visible video even when autoPlay is false.
     */
    var mState = STATE_NORMAL
    var autoPause = true
    /**
     * Counts polls since the last startCheckVisibility; it is reset there and incremented only by
     * polls that neither played nor paused.
     */
    private var checkCount = 0
    /**
     * Holds the delayed re-check posted on detach, so a later detach or release can remove it
     * first.
     */
    private var detachedCheckVisibilityRunnable: Runnable? = null
    open fun setMediaAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        BoolLogger.logWithFlag("=== autoPlay: ", autoPlay, TAG)
    }

    abstract fun setMediaPlayInBackground(playInBackground: Boolean)
    abstract fun setMediaMute(mute: Boolean)
    abstract fun setVolume(volume: Float?)
    abstract fun setRatio(width: Int, height: Int)
    abstract fun setMediaControllerListener(listener: MediaControllerListener?)
    abstract fun play(checkAutoReplay: Boolean = false)

    // 调用方法，由开发者决定是否继续播放
    open fun pausedByDeveloper(pausedByDeveloper: Boolean) {
        this.pausedByDeveloper = pausedByDeveloper
        if (pausedByDeveloper) {
            this.mState = STATE_PAUSE_BY_INITIATIVE
        } else {
            this.mState = STATE_PLAY_BY_INITIATIVE
        }
    }

    abstract fun pausePlay()

    abstract fun stopPlay()

    abstract fun resume()

    abstract fun setDataSource(url: String)
    abstract fun setMediaAutoPause(autoPause: Boolean)

    abstract fun setMediaAutoReplay(autoReplay: Boolean)

    abstract fun setPlayWithAudioFocus(playWithAudioFocus: Boolean)
    abstract fun isPlaying(): Boolean
    abstract fun getCurrentPosition(): Int
    abstract fun getVideoState(): Int

    open fun setPauseAfterLossAudioFocus(pause: Boolean) {
    }

    abstract var isAutoRelease: Boolean

    abstract fun seekTo(time: Int)

    open fun setAttaBean(attaBean: AttaReport) {
    }

    open fun setOriginUrl(url: String) {
        // Stores into url, the field declared after the setters.
        this.url = url
    }

    open fun rework(videoPath: String) {
    }

    open fun release() {
        // Drops the delayed check posted by onDetachedFromWindow, so it does not report visibility
        // after release.
        detachedCheckVisibilityRunnable?.let {
            ExecutorUtils.removeCallbacks2(it)
        }
        detachedCheckVisibilityRunnable = null
    }

    open fun setVideoLoadingProgress(progress: Int) {
    }

    open fun saveCompletePosition(position: Long) {
    }

    open fun setMediaPlayerProxy(proxy: IMediaPlayerProxy) {
    }

    open fun setCustomLoadingView(loadingView: LoadingView?) {
    }

    fun setCheckView(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    fun setCloseDialogShowing(isShowing: Boolean) {
        closeDialogShowing = isShowing
    }

    fun setLimitMediaClickable(limitMediaClickable: Boolean) {
        this.limitMediaClickable = limitMediaClickable
    }

    var url = ""
    /**
     * Bound to the main looper, so every poll and its calls to isPlaying, play and pausePlay run
     * on the UI thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_CHECK_VIDEO_VISIBILITY) {
                CoreLog.debug(
                        TAG, "[MSG_CHECK_VIDEO_VISIBILITY]--" +
                        "pausedByDeveloper:$pausedByDeveloper, autoPause:$autoPause, checkCount:$checkCount"
                )
                // Returning without sending a new message ends the loop; only startCheckVisibility
                // restarts it.
                if (pausedByDeveloper) {
                    return
                }
                if (!autoPause) {
                    return
                }
                if (checkCount >= MAX_CHECK_COUNT) {
                    removeMessages(MSG_CHECK_VIDEO_VISIBILITY)
                    return
                }
                // True means playIfNeeded has just called play or pausePlay, so polling stops.
                if (playIfNeeded()) {
                    removeMessages(MSG_CHECK_VIDEO_VISIBILITY)
                    return
                }
                // Only inconclusive polls are counted. If the view never becomes visible, polls
                // with checkCount 0 through 29 run, and the 31st sees 30 and stops.
                checkCount++
                val videoState = getVideoState()
                // 正在播放且状态不为1、4时不再继续检查
                if (isPlaying() && videoState != 1 && videoState != 4) {
                    // Reached when the video is playing in a state other than 1 or 4; every other
                    // case queues the next poll 500 ms later.
                    removeMessages(MSG_CHECK_VIDEO_VISIBILITY)
                } else {
                    sendEmptyMessageDelayed(MSG_CHECK_VIDEO_VISIBILITY, DELAY_CHECK_PLAY_INTERVAL)
                }
            }
        }
    }

    /**
     * Runs one poll. It measures the visibility of adContainer when set, otherwise of this view,
     * against mediaOption.canPlayVisibleRatio and reports it with source 7. It plays if the view
     * is visible, not playing, no close dialog is showing, and autoPlay or user-initiated play is
     * set. It pauses if autoPause is on, the video is playing, background play is off and the view
     * is not visible. It returns true only after play or pausePlay. Example: visible, stopped,
     * autoPlay false and mState STATE_NORMAL returns false, so polling continues.
     */
    private fun playIfNeeded(): Boolean {
        val playing = isPlaying()
        AdLogFormatter.appendAndLog(
                StringBuilder().append(
                        "isPlaying = ").append(playing).append(
                        ",  closeDialogShowing = ").append(
                        closeDialogShowing).append(
                        ", mPlayInBackground = ").append(
                        mPlayInBackground).append(
                        " adId = ").append(
                        adId).append(
                        ", canPlayVisibleRatio = "),
                mediaOption.canPlayVisibleRatio,
                TAG
        )
        var visibleView: ViewGroup = this
        if (adContainer != null) {
            visibleView = adContainer ?: this
        }
        val isVisible = ViewVisibilityCalculator.isGroupVisible(context, visibleView, mediaOption.canPlayVisibleRatio, mediaOption.checkWindowFocus)
        notifyVisibilityChanged(isVisible, 7)
        CoreLog.debug(TAG, "isVisible = $isVisible")
        if (!playing && !closeDialogShowing && isVisible) {
            AdLogFormatter.appendAndLog(
                    StringBuilder("autoPlay = ").append(autoPlay).append(", mState = "), mState, TAG
            )
            if (autoPlay || mState == STATE_PLAY_BY_INITIATIVE) {
                play(true)
                CoreLog.debug(TAG, "start play, remove checking task")
                return true
            }
        } else if (autoPause && playing && !mPlayInBackground && !isVisible) {
            // 视频不可见，且不需要后台播放，则不继续播放
            CoreLog.info(TAG, "playIfNeeded, pause video because is not visible now, adId = $adId")
            pausePlay()
            return true
        }
        return false
    }

    abstract fun notifyVisibilityChanged(visibility: Boolean, source: Int? = null)

    /**
     * Resets checkCount and drops any queued poll before posting a new one, so repeated events
     * never run two loops and each start gets the full 30 polls.
     */
    private fun startCheckVisibility() {
        checkCount = 0
        mHandler.removeMessages(MSG_CHECK_VIDEO_VISIBILITY)
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_VISIBILITY, 100)
    }

    /**
     * Always cancels polling; it pauses only when autoPause is on, background play is off and the
     * video is playing.
     */
    private fun stopCheckVisibility() {
        mHandler.removeMessages(MSG_CHECK_VIDEO_VISIBILITY)
        if (!autoPause) {
            TextLogFormatter.appendAndLog(StringBuilder("autoPause = ").append(autoPause).append(", adId = "), adId, TAG)
            return
        }
        if (mPlayInBackground) {
            CoreLog.debug(TAG, "mPlayInBackground = $mPlayInBackground")
            return
        }
        if (isPlaying()) {
            CoreLog.debug(TAG, "stopCheckVisibility, pause play, adId = $adId")
            // video不可见了，暂停播放
            pausePlay()
        }
    }

    /**
     * Attaching starts polling. Detaching, a hidden view or window, and focus loss stop it.
     */
    public override fun onAttachedToWindow() {
        CoreLog.warn(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        startCheckVisibility()
    }

    public override fun onDetachedFromWindow() {
        CoreLog.warn(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        try {
            // Uses a fixed ratio of 50 rather than mediaOption.canPlayVisibleRatio and reports
            // with source 5; any Throwable here is caught and logged.
            val visibleView = adContainer ?: this
            notifyVisibilityChanged(
            ViewVisibilityCalculator.isGroupVisible(context, visibleView, 50, mediaOption.checkWindowFocus),
                    5
            )
        } catch (throwable: Throwable) {
            CoreLog.errorWithThrowable(TAG, "onDetachedFromWindow, notifyVisibilityChanged error", throwable)
        }
        // Removes any earlier delayed check so repeated detaches leave only one pending, then
        // posts a new one that reports visibility again with source 6 after 1000 ms.
        detachedCheckVisibilityRunnable?.let {
            ExecutorUtils.removeCallbacks2(it)
        }
        // 延时1s后再检查一次可见性
        detachedCheckVisibilityRunnable = Runnable {
            val visibleView = adContainer ?: this
            notifyVisibilityChanged(
            ViewVisibilityCalculator.isGroupVisible(context, visibleView, 50, mediaOption.checkWindowFocus),
                    6
            )
        }
        ExecutorUtils.postDelayed2(detachedCheckVisibilityRunnable!!, 1000)
        stopCheckVisibility()
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        CoreLog.warn(TAG, "onVisibilityChanged, visibility = $visibility")
        // Any value other than VISIBLE, such as INVISIBLE or GONE, stops polling, may pause, and
        // reports not visible with source 3.
        if (visibility == View.VISIBLE) {
            startCheckVisibility()
        } else {
            stopCheckVisibility()
            notifyVisibilityChanged(false, 3)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        TextLogFormatter.appendAndLog(
                StringBuilder("onWindowFocusChanged, hasWindowFocus = ").append(hasWindowFocus).append(", adId = "), adId, TAG
        )
        // Focus gain restarts polling with a fresh count. Focus loss stops it and reports not
        // visible with source 2, whatever mediaOption.checkWindowFocus is.
        if (hasWindowFocus) {
            startCheckVisibility()
        } else {
            stopCheckVisibility()
            notifyVisibilityChanged(false, 2)
        }
    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        CoreLog.warn(TAG, "onWindowVisibilityChanged, visibility = $visibility")
        // Same handling for the window's own visibility, reporting source 4 when it is hidden.
        if (visibility == View.VISIBLE) {
            startCheckVisibility()
        } else {
            stopCheckVisibility()
            notifyVisibilityChanged(false, 4)
        }
    }

    /**
     * @return bitmap (may be null)
     */
    open fun getVideoLastFrameBitmap(): Bitmap? {
        return null
    }
}
