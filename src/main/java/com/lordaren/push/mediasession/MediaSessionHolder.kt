package com.lordaren.push.mediasession

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import cn.zenrevik.player.notify.NotifyReceiver
import com.lordaren.push.app.AppManager
import com.lordaren.push.audio.AudioPlayerPlugin
import com.lordaren.push.audio.ScreenViewPlugin
import com.lordaren.push.carlink.MediaSessionBridge
import com.lordaren.push.carlink.VivoMusicMixHelper

/**
 * The app's one media session (lock screen, Bluetooth, car and notification controls). Transport
 * controls from the system go to the audio player plugin, which tells Dart (a seek goes to Dart as
 * ScreenViewPlugin's MediaSeek); browsing and custom actions go to
 * MediaSessionBridge and VivoMusicMixHelper. PlayerBridge publishes playback state and metadata on it.
 */
object MediaSessionHolder {
    @JvmField
    val instance: MediaSessionHolder = this

    private var mediaSession: MediaSessionCompat? = null

    /** The session; made on first use. */
    val session: MediaSessionCompat
        get() = mediaSession ?: createMediaSession()

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            AudioPlayerPlugin.onClickResume()
        }

        override fun onPause() {
            AudioPlayerPlugin.onClickPause()
        }

        override fun onSkipToNext() {
            AudioPlayerPlugin.onClickNext()
        }

        override fun onSkipToPrevious() {
            AudioPlayerPlugin.onClickPre()
        }

        override fun onSeekTo(pos: Long) {
            ScreenViewPlugin.seekMedia(pos)
        }

        override fun onSkipToQueueItem(id: Long) {
            MediaSessionBridge.onSkipToQueueItem(id)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: android.os.Bundle?) {
            MediaSessionBridge.onPlayFromMediaId(mediaId, extras)
        }

        override fun onPlayFromSearch(query: String?, extras: android.os.Bundle?) {
            MediaSessionBridge.onPlayFromSearch(query, extras)
        }

        override fun onCustomAction(action: String?, extras: android.os.Bundle?) {
            // the favourite the session shows is the notification's collect button
            if (action == PlaybackActions.ACTION_FAVORITE) {
                NotifyReceiver.collectCurrentMusic()
                return
            }
            VivoMusicMixHelper.handleCustomAction(action, extras)
            MediaSessionBridge.onCustomAction(action, extras)
        }
    }

    @Synchronized
    fun createMediaSession(): MediaSessionCompat {
        mediaSession?.let { return it }
        val context: Context = AppManager.getApplication()
            ?: throw IllegalStateException("AppManager not initialised")
        val s = MediaSessionCompat(context, "MusicNotifier")
        s.setCallback(callback)
        s.isActive = true
        mediaSession = s
        PlayerBridge.mediaSession = s
        return s
    }

    fun getSessionToken(): MediaSessionCompat.Token = session.sessionToken

    /** The session token, for the media style of the notification. */
    fun getPlaybackProvider(): MediaSessionCompat.Token = session.sessionToken

    @Synchronized
    fun release() {
        mediaSession?.let {
            it.isActive = false
            it.release()
        }
        mediaSession = null
        PlayerBridge.mediaSession = null
    }
}
