/*
 * Describes a video player in the style of Android's MediaPlayer: a data source is set, prepared
 * with prepareAsync, then started, paused, sought and stopped. Results come back through the
 * nested listener interfaces that are registered by the setters.
 */
package com.norratra.ad.integration

import android.view.Surface
import android.view.TextureView
import com.norratra.ad.annotation.KeepAnnotation
import java.io.IOException

@KeepAnnotation
interface IMediaPlayerProxy {
    val videoWidth: Int
    val videoHeight: Int
    val playerType: Int
    val isPlaying: Boolean
    val duration: Int
    val currentPosition: Int

    fun setLooping(l: Boolean)

    /**
     * Can throw IOException when the source cannot be set.
     */
    @Throws(IOException::class)
    fun setDataSource(vid: String)

    fun setOnPreparedListener(onPreparedListener: OnPreparedListener?)

    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?)

    fun setOnCompletionListener(onCompletionListener: OnCompletionListener?)

    fun setOnErrorListener(onErrorListener: OnErrorListener?)

    fun setOnPlayerInfoListener(onPlayerInfoListener: OnPlayerInfoListener)

    fun setOnVideoSizeChangedListener(onVideoSizeChangedListener: OnVideoSizeChangedListener)

    fun pause()

    fun prepareAsync()

    fun start()

    fun stop()

    fun release()

    fun reset()

    /**
     * Seeks to a position given in milliseconds as an Int; the Long overload below also takes a
     * seek mode.
     */
    fun seekTo(p: Int)

    fun onSurfaceTextureDestroyed()

    /**
     * Both arguments are nullable, so callers can detach output by passing null.
     */
    fun setSurface(surface: Surface?, textureView: TextureView?)

    fun setScreenOnWhilePlaying(screenOn: Boolean)

    fun seekTo(msec: Long, mode: Int)

    fun setVolume(leftVolume: Float, rightVolume: Float)

    fun setOutputMute(isMute: Boolean)

    interface OnPreparedListener {
        // The player argument may be null here and in onCompletion, but it is never null in
        // onSeekComplete.
        fun onPrepared(iPlayer: IMediaPlayerProxy?)
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete(iPlayer: IMediaPlayerProxy)
    }

    interface OnCompletionListener {
        fun onCompletion(iPlayer: IMediaPlayerProxy?)
    }

    interface OnErrorListener {
        /**
         * The Boolean result reports whether the listener handled the error.
         */
        fun onError(what: Int, extra: Int): Boolean
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    /**
     * onInfoChanged passes the raw what and extra codes through, while the other methods report
     * specific start, buffering and not-playing events.
     */
    interface OnPlayerInfoListener {
        //相当于回调全播放器的Listener监听的what和extra
        fun onInfoChanged(info: Int, extra: Int)

        fun onVideoStarted()
        fun onVideoBufferingStart()
        fun onVideoBufferingEnd()
        fun onVideoNotPlay(code: Int, detail: Int)
    }
}
