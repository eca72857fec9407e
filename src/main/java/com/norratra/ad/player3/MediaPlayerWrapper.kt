/*
 * Adapts Android's MediaPlayer to IMediaPlayerProxy by delegating each call to one MediaPlayer
 * that is created with the wrapper. The listener setters turn MediaPlayer callbacks into proxy
 * callbacks and hand this wrapper, not the MediaPlayer, to listeners that receive a player.
 * Setters that accept null clear the underlying listener. Volumes passed to setVolume are kept so
 * that setOutputMute can unmute back to them. The usual MediaPlayer order applies: setDataSource,
 * then prepareAsync, then start once onPrepared fires, and finally release.
 */
package com.norratra.ad.player3

import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import androidx.annotation.RequiresApi
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.log2.CoreLog
import java.io.IOException

/**
 * 基于系统 MediaPlayer 的播放器实现
 */
class MediaPlayerWrapper : IMediaPlayerProxy {

    /**
     * Created once and never replaced. After release, most MediaPlayer calls throw
     * IllegalStateException, so playing again needs a new wrapper.
     */
    private val player = MediaPlayer()

    /**
     * Both channels start at 1f, so unmuting before any setVolume call restores full volume.
     */
    private var lastLeftVolume = 1f

    private var lastRightVolume = 1f

    override val currentPosition get() = player.currentPosition

    override val duration get() = player.duration

    override val playerType get() = 1

    override val videoHeight get() = player.videoHeight

    override val videoWidth get() = player.videoWidth

    override val isPlaying get() = player.isPlaying

    override fun onSurfaceTextureDestroyed() {
    }

    override fun pause() {
        player.pause()
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    /**
     * Errors from release are caught and logged, not thrown, so teardown code calling this never
     * fails here; reset and setSurface behave the same way.
     */
    override fun release() {
        try {
            player.release()
        } catch (t: Throwable) {
            CoreLog.e(TAG, "release error", t)
        }
    }

    override fun reset() {
        try {
            player.reset()
        } catch (t: Throwable) {
            CoreLog.e(TAG, "reset error", t)
        }
    }

    override fun seekTo(msec: Int) {
        player.seekTo(msec)
    }

    /**
     * The path is logged before the call, so a source that makes MediaPlayer throw IOException
     * still appears in the log before the exception reaches the caller.
     */
    @Throws(IOException::class)
    override fun setDataSource(path: String) {
        CoreLog.i(TAG, "setDataSource, $path")
        player.setDataSource(path)
    }

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun setOnCompletionListener(listener: IMediaPlayerProxy.OnCompletionListener?) {
        if (listener == null) {
            player.setOnCompletionListener(null)
        } else {
            // The proxy listener receives this wrapper, so callers only ever see
            // IMediaPlayerProxy.
            player.setOnCompletionListener { listener.onCompletion(this) }
        }
    }

    override fun setOnErrorListener(listener: IMediaPlayerProxy.OnErrorListener?) {
        if (listener == null) {
            player.setOnErrorListener(null)
        } else {
            // Known error codes are logged by name and any other code as MEDIA_ERROR_INNER; what
            // and extra are then passed on unchanged.
            player.setOnErrorListener { _, what, extra ->
                when (what) {
                    MediaPlayer.MEDIA_ERROR_UNKNOWN -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_UNKNOWN"
                    )
                    MediaPlayer.MEDIA_ERROR_SERVER_DIED -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_SERVER_DIED"
                    )
                    MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
                    )
                    MediaPlayer.MEDIA_ERROR_IO -> CoreLog.e(TAG, "MEDIA_ERROR_IO")
                    MediaPlayer.MEDIA_ERROR_MALFORMED -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_MALFORMED"
                    )
                    MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_UNSUPPORTED"
                    )
                    MediaPlayer.MEDIA_ERROR_TIMED_OUT -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_TIMED_OUT"
                    )
                    MediaPlayer.MEDIA_ERROR_SYSTEM -> CoreLog.e(
                        TAG,
                        "MEDIA_ERROR_SYSTEM"
                    )
                    else -> CoreLog.e(TAG, "MEDIA_ERROR_INNER")
                }

                // The lambda returns the listener's result. If it returns false, MediaPlayer
                // treats the error as unhandled and then calls the completion listener.
                listener.onError(what, extra)
            }
        }
    }

    override fun setOnPlayerInfoListener(listener: IMediaPlayerProxy.OnPlayerInfoListener) {
        // Unlike most setters here, this one takes a non-null listener and always installs a
        // handler that returns true, so MediaPlayer treats every info event as handled.
        player.setOnInfoListener { _, what, extra ->
            CoreLog.i(TAG, "onInfoChanged what:$what, extra:$extra")
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    listener.onVideoStarted()
                }
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    listener.onVideoBufferingStart()
                }
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    listener.onVideoBufferingEnd()
                }
                // Code 805 goes to onVideoNotPlay with its what and extra. Codes not matched above
                // fall through to onInfoChanged.
                805 -> {
                    listener.onVideoNotPlay(what, extra)
                }
                else -> {
                    listener.onInfoChanged(what, extra)
                }
            };
            true
        }
    }


    override fun setOnPreparedListener(listener: IMediaPlayerProxy.OnPreparedListener?) {
        if (listener == null) {
            player.setOnPreparedListener(null)
        } else {
            player.setOnPreparedListener { listener.onPrepared(this) }
        }
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayerProxy.OnSeekCompleteListener?) {
        if (listener == null) {
            player.setOnSeekCompleteListener(null)
        } else {
            player.setOnSeekCompleteListener { listener.onSeekComplete(this) }
        }
    }

    override fun setOnVideoSizeChangedListener(listener: IMediaPlayerProxy.OnVideoSizeChangedListener) {
        player.setOnVideoSizeChangedListener { _, width, height ->
            listener.onVideoSizeChanged(
                width,
                height
            )
        }
    }

    override fun setOutputMute(mute: Boolean) {
        // Muting sets the volume to zero, and passing false restores the last volume given to
        // setVolume.
        if (mute) {
            player.setVolume(0f, 0f)
        } else {
            player.setVolume(lastLeftVolume, lastRightVolume)
        }
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        player.setScreenOnWhilePlaying(screenOn)
    }

    override fun setSurface(surface: Surface?, textureView: TextureView?) {
        // A failure here is only logged, so the caller carries on as if the surface had been set.
        try {
            player.setSurface(surface)
        } catch (t: Throwable) {
            CoreLog.e(TAG, "setSurface error", t)
        }
    }

    /**
     * The values are stored even while muted. For example, setVolume(0.5f, 0.5f), then
     * setOutputMute(true) sets 0,0, and setOutputMute(false) restores 0.5,0.5. Calling setVolume
     * while muted makes the sound audible at once, because it also applies the values to the
     * player.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        lastLeftVolume = leftVolume
        lastRightVolume = rightVolume
        player.setVolume(leftVolume, rightVolume)
    }

    override fun start() {
        player.start()
    }

    override fun stop() {
        player.stop()
    }
    /**
     * The mode is one of MediaPlayer's SEEK_ constants. This overload needs API 26, while
     * seekTo(Int) uses the default seek mode.
     */
    @RequiresApi(26)
    override fun seekTo(msec: Long, mode: Int) {
        player.seekTo(msec, mode)
    }

    companion object {
        private const val TAG = "TMEMediaPlayer"
    }
}
