/*
 * Wraps a VideoView so the com.qq.e SDK can drive it through the IDynamicVideoView interface.
 * Commands either call VideoView methods directly or post numbered messages to its
 * asyncMediaPlayer. Playback events come back through the single PlaybackListener set up in init
 * and are passed on to whichever OnDynamicVideoViewListener is stored at that moment. That stored
 * listener is the only mutable state here. setDynamicVideoViewListener sets it and release clears
 * it.
 */
package com.norratra.ad.core.ams

import android.content.Context
import android.view.View
import com.qq.e.comm.pi.IDynamicVideoView
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.cache4.BooleanLogUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.SystemUtil
import org.json.JSONObject

/**
 * ams视频播放器封装
 *
 */
@KeepAnnotation
public class AmsDyanmicVideoViewImpl(context: Context) : IDynamicVideoView {

    /**
     * Written by setDynamicVideoViewListener and release, and read from player callbacks. Each
     * callback copies it to a local before the null check, so a clear that lands between the check
     * and the call cannot throw.
     */
    @Volatile
    private var hippyVideoViewListener: IDynamicVideoView.OnDynamicVideoViewListener? = null
    private val context: Context
    private val videoView: VideoView

    init {
        this.context = context
        // Each instance gets its own play sequence from SystemUtil.generatePlaySeq and the tag
        // amsDynamic.
        this.videoView = VideoView(context, null, SystemUtil.generatePlaySeq(), "amsDynamic")
        // Only start, resume, pause, stop, ready, end and error reach the listener. Info, release,
        // started, buffering, play and prepare events stop here.
        this.videoView.setMediaPlayerListener(object : VideoView.PlaybackListener {
            override fun onInfoChanged(info: PlayerInfo) {
            }

            override fun onVideoRelease() {
            }

            override fun onVideoResume() {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayResume()
                }
            }

            override fun onVideoStart() {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayStart()
                }
            }

            override fun onVideoStarted() {
            }

            override fun onVideoStop() {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayStop()
                }
            }

            override fun onVideoReady() {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPrepared()
                }
            }

            // Reported as completion whether completed is true or false, so the listener cannot
            // tell the two cases apart.
            override fun onVideoEnd(completed: Boolean) {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayComplete()
                }
            }

            override fun onVideoPause() {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayPause()
                }
            }

            // Only errorCode reaches the listener; extra is dropped.
            override fun onVideoError(errorCode: Int, extra: Int) {
                val listener = hippyVideoViewListener
                if (listener != null) {
                    listener.onPlayError(errorCode)
                }
            }

            override fun onVideoBufferingStart() {
            }

            override fun onVideoBufferingEnd() {
            }

            override fun onVideoPlay() {
            }

            override fun onVideoPrepare() {
            }
        })
    }

    override fun getVideoCurrentPosition(): Int {
        return this.videoView.getCurrentPosition()
    }

    override fun getVideoDuration(): Int {
        return this.videoView.getDuration()
    }

    override fun getVideoHeight(): Int {
        return this.videoView.getVideoHeight()
    }

    override fun getVideoView(): View {
        return this.videoView
    }

    override fun getVideoWidth(): Int {
        return this.videoView.getVideoWidth()
    }

    override fun isVideoPlaying(): Boolean {
        return this.videoView.playing
    }

    /**
     * Sets playing to false before posting message 3, so isVideoPlaying already returns false
     * while the pause is still queued. It then reports a pause event at the current position.
     */
    override fun pauseVideo() {
        CoreLog.info("AmsDyanmicVideoViewImpl", "pauseVideo")
        val videoView = this.videoView
        videoView.playing = false
        videoView.asyncMediaPlayer.sendEmptyMessageWhat(3)
        videoView.reportEvent(videoView.currentPosition, "pause")
    }

    override fun playVideo() {
        CoreLog.info("AmsDyanmicVideoViewImpl", "playVideo")
        this.videoView.play()
    }

    /**
     * Detaches the VideoView's listeners and clears the stored listener, so later player events
     * reach no one. It posts no message to the player itself.
     */
    override fun release() {
        CoreLog.info("AmsDyanmicVideoViewImpl", "release")
        this.videoView.releaseListeners()
        this.hippyVideoViewListener = null
    }

    /**
     * Seeks only when mediaPlayerProxy is present; otherwise the call does nothing. Any Throwable
     * from posting message 5 is logged and swallowed, so a seek never throws to the caller.
     */
    override fun seekToPosition(position: Int) {
        CardLogger.logInt("seekToPosition, position:", position, "AmsDyanmicVideoViewImpl")
        val videoView = this.videoView
        try {
            if (videoView.mediaPlayerProxy != null) {
                videoView.asyncMediaPlayer.sendMessageWhat(5, position)
            }
        } catch (e: Throwable) {
            CoreLog.error("VideoView", "seekTo, error: ", e)
        }
    }

    /**
     * The policy is accepted and ignored, as are the values passed to setVid and setVideoParams.
     */
    override fun setDynamicVideoPlayPolicy(policy: JSONObject?) {
    }

    override fun setDynamicVideoViewListener(listener: IDynamicVideoView.OnDynamicVideoViewListener?) {
        CoreLog.info("AmsDyanmicVideoViewImpl", "setDynamicVideoViewListener, listener:" + listener)
        this.hippyVideoViewListener = listener
    }

    /**
     * Muting and unmuting take different paths: true calls mute() directly, while false posts
     * message 7 to the async player.
     */
    override fun setMute(isMute: Boolean) {
        BooleanLogUtils.logBoolean("setMute, isMute:", isMute, "AmsDyanmicVideoViewImpl")
        if (isMute) {
            this.videoView.mute()
        } else {
            this.videoView.asyncMediaPlayer.sendEmptyMessageWhat(7)
        }
    }

    override fun setVid(vid: String?) {
    }

    /**
     * Only true has an effect, and it starts playback at once. False neither pauses nor stops a
     * video that is already playing.
     */
    override fun setVideoAutoPlay(isAutoPlay: Boolean) {
        BooleanLogUtils.logBoolean("setVideoAutoPlay, isAutoPlay:", isAutoPlay, "AmsDyanmicVideoViewImpl")
        if (isAutoPlay) {
            this.videoView.play()
        }
    }

    override fun setVideoCyclePlay(isCyclePlay: Boolean) {
        BooleanLogUtils.logBoolean("setVideoCyclePlay, isCyclePlay:", isCyclePlay, "AmsDyanmicVideoViewImpl")
        this.videoView.setAutoReplay(isCyclePlay)
    }

    override fun setVideoParams(params: JSONObject?) {
    }

    /**
     * The path, null included, is handed unchanged to setDataSource.
     */
    override fun setVideoPath(path: String?) {
        StringLogUtils.logConcat("setVideoPath, path:", path, "AmsDyanmicVideoViewImpl")
        this.videoView.setDataSource(path, false)
    }

    override fun setVideoVolume(volume: Float) {
        CoreLog.info("AmsDyanmicVideoViewImpl", "setVideoVolume, volume:" + volume)
        this.videoView.setVolume(volume)
    }

    /**
     * Stopping only posts message 6. Unlike pauseVideo, it neither changes playing nor reports an
     * event.
     */
    override fun stopVideo() {
        CoreLog.info("AmsDyanmicVideoViewImpl", "stopVideo")
        this.videoView.asyncMediaPlayer.sendEmptyMessageWhat(6)
    }

    private companion object {
        const val TAG = "AmsDyanmicVideoViewImpl"
    }
}
