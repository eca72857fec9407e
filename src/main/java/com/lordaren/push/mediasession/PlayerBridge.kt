/*
 * Keeps an Android MediaSessionCompat in step with the player. playControlObserver turns player
 * callbacks into playback states through pushPlaybackState and into metadata through
 * updateMetadata. lyricsObserver and the LyricController listener feed lyric lines in as the
 * metadata title. Favourite status arrives asynchronously from CollectApi.queryCollected and is
 * folded in by a later updateMetadata call. applyPlayerDuration caches a newly reported duration
 * on the Music, refreshes the notification and re-sends metadata only when the duration changed,
 * so its callers fall back to updateMetadata themselves when it returns false. The observers are
 * attached once in init, and extras, mediaSession and lyricsEnabled are state shared across these
 * methods.
 */
package com.lordaren.push.mediasession

import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import cn.zenrevik.player.bean.Music
import cn.zenrevik.player.notify.AudioPlayerState

import com.lordaren.push.app.AppManager
import com.lordaren.push.carlink.VivoMusicMixHelper as LyricSyncHelper
import com.lordaren.push.carlink.MediaSessionBridge
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.desklyric.DeskLyricController
import com.lordaren.push.log.PushLog
import com.lordaren.push.v2.Lyric
import com.lordaren.push.v2.Lyrics
import com.lordaren.push.observer.EventKey
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.notify.MusicNotifier
import com.lordaren.push.listener.PlayerListener
import com.lordaren.push.listener.SimpleLyricsObserver
import com.lordaren.push.playback.LyricController
import com.lordaren.push.playback2.ConfigStore
import com.lordaren.push.provider.DefaultPlaybackProvider
import com.lordaren.push.provider.PlaybackProvider
import com.lordaren.push.remote3.UserManager
import com.lordaren.push.util.DeviceChecker

import kotlin.jvm.JvmStatic

object PlayerBridge {
    /**
     * Exposes the object to Java callers as the static field PlayerBridge.instance.
     */
    @JvmField
    val instance: PlayerBridge = this

    /**
     * Assigned in init and attached to the states built by pushPlaybackState and updateMetadata;
     * pushPlaybackSpeed leaves it out.
     */
    lateinit var extras: Bundle
    /**
     * While this is null, every push here is skipped through the safe calls, so states and
     * metadata built before a session is set are not kept for later.
     */
    var mediaSession: MediaSessionCompat? = null
        set(value) {
            field = value
        }
    /**
     * Source of the paused flag and current position whenever a caller gives no explicit state or
     * position.
     */
    var playbackProvider: PlaybackProvider = DefaultPlaybackProvider()
        private set
    /**
     * Gates the lyric updater in updateLyricsService: updates run only while this is true and the
     * caller reports playing.
     */
    private var lyricsEnabled = false

    private val lyricsObserver = object : SimpleLyricsObserver() {

        override fun onLyricsStatusChanged(
                lyricsStatus: Lyrics.LyricsStatus?,
                newLyricsItem: Lyric?,
                lyrics: Lyric?,
                isTheSameLyricsItem: Boolean
        ) {
            // Only a successful load triggers a push; other statuses leave the session unchanged.
            if (lyricsStatus == Lyrics.LyricsStatus.SUCCESS){
                //歌词加载成功,立即同步
                LyricSyncHelper.pushLyricToSession()
                MediaSessionBridge.onPlayerUpdate()
            }
        }
    }

    /**
     * Called by the LyricController listener registered in init. The line goes in as musicTag, so
     * updateMetadata shows it as the title and moves "name-artist" into the artist field. Lines
     * that arrive in the INIT or STOP state are dropped, so an idle player shows no lyric.
     */
    private fun updateLyricText(lyric: String) {
        val playState = ConfigManager2.getPlayControl().getPlayState()
        if (playState != ConfigStore.PlayState.INIT && playState != ConfigStore.PlayState.STOP) {
            updateMetadata(musicTag = lyric)
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(duration: Int): String {
        // The value is milliseconds shown as mm:ss.fff. For example, 83045 gives "01:23.045".
        // padStart(3) keeps sub-100 values at three digits, so 83005 gives "01:23.005".
        val mi = duration / 1000 / 60
        val s = duration / 1000 % 60
        val ms = (duration % 1000).toString().padStart(3, '0')
        return String.format("%02d:%02d.%s", mi, s, ms)
    }

    /**
     * Renders the current lyric as one "[mm:ss.fff]text" line per item, each ending in a newline.
     * Returns null when there is no current lyric and an empty string when it has no lines; a line
     * at 83045 ms reading "Hello" becomes "[01:23.045]Hello\n".
     */
    fun getLyricsText(): String? {
        val lyric = ConfigManager2.getLyricsControl().getCurrent() ?: return null
        val items = lyric.getLines()
        val sb = StringBuffer()
        items.forEach {
            sb.append("[" + formatTime(it.time) + "]")
            sb.append(it.text)
            sb.append("\n")
        }
        return sb.toString()
    }

    /**
     * Reports the desktop lyric on/off and lock flags as 1 or 0 in a session event; nothing is
     * sent without a session.
     */
    fun sendLyricStateEvent() {
        val data = Bundle()
        data.putInt(
                "KEY_LYRIC_STATE",
                if (DeskLyricController.isEnabled()) 1 else 0
        )
        data.putInt(
                "KEY_LYRIC_LOCK_STATE",
                if (DeskLyricController.isLocked()) 1 else 0
        )
        mediaSession?.sendSessionEvent("EVENT_LYRIC_STATE_CHANGED", data)
    }

    /**
     * The flag itself is passed as the playing argument, so enabling starts lyric updates and
     * disabling stops them, whatever the current play state is.
     */
    fun setLyricsEnabled(enabled: Boolean) {
        lyricsEnabled = enabled
        updateLyricsService(enabled)
    }

    /**
     * Uses the same action mask as pushPlaybackState, but with a caller-given speed and no extras;
     * the state is only PAUSED or PLAYING, read from playbackProvider.
     */
    fun pushPlaybackSpeed(speed: Float) {
        val state = if (playbackProvider.isPaused()) {
            PlaybackStateCompat.STATE_PAUSED
        } else
            PlaybackStateCompat.STATE_PLAYING
        val position = playbackProvider.getCurrentPosition()
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(0x3FB7L)
            .let {
                // addFavoriteAction receives the builder and the current music, and the builder it
                // returns is the one the chain continues with.
                return@let PlaybackActions.addFavoriteAction(
                    it,
                    MusicNotifier.getInstance().getCurrentMusic()
                )
            }
            .setState(state, position, speed)
            .build()
        mediaSession?.setPlaybackState(playbackState)
    }

    /**
     * The position default is evaluated on each call, so callers that omit it get the provider's
     * position at that moment.
     */
    fun pushPlaybackState(state: Int, position: Long = playbackProvider.getCurrentPosition()) {
        // Any player type other than 0 reports speed 1.0; only type 0 uses the stored speed
        // setting.
        val speed = if (ConfigManager2.getPlayControl().getPlayerType() != 0) {
            1.0f
        } else {
            ConfigManager2.getInstance().store.getSpeed()
        }
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(0x3FB7L)
            .let {
                return@let PlaybackActions.addFavoriteAction(
                    it,
                    MusicNotifier.getInstance().getCurrentMusic()
                )
            }
            .setState(state, position, speed)
            .setExtras(extras)
            .build()
        mediaSession?.setPlaybackState(playbackState)
    }

    /**
     * Registered in init under OBSERVER_PLAYCONTROL. Each callback maps a player event to a
     * session playback state and, where playback starts or ends, switches the lyric updater.
     */
    private val playControlObserver = object : PlayerListener() {
        override fun onRealPlay() {
            pushPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            updateLyricsService(true)
        }

        override fun onContinue() {
            pushPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            updateLyricsService(true)
        }

        override fun onPause() {
            pushPlaybackState(PlaybackStateCompat.STATE_PAUSED)
            updateLyricsService(false)
        }

        override fun onBufferProgress(playerDuration: Int, currentPosition: Int, loadPercent: Boolean) {
            // A duration is applied only when it is positive and differs from the cached
            // playerDur, or when there is no current music; applyPlayerDuration then sends
            // metadata itself.
            if (playerDuration > 0) {
                val currentMusic = MusicNotifier.getInstance().currentMusic
                if (currentMusic == null || currentMusic.playerDur != playerDuration) {
                    applyPlayerDuration(playerDuration)
                }
            }
        }

        /**
         * 音频播放状态改变
         */
        override fun onPlayerStateChanged(@AudioPlayerState playerState: String, currentPosition: Int, duration: Int) {
            // The state arrives as a string. PLAYING maps to STATE_PLAYING and STOPPED to
            // STATE_STOPPED; any other string yields STATE_PAUSED.
            val isPlaying = TextUtils.equals(playerState, "AudioPlayerState.PLAYING")
            if (duration > 0) {
                val currentMusic = MusicNotifier.getInstance().currentMusic
                if (currentMusic == null || currentMusic.playerDur != duration) {
                    // Passes the real playing flag, so the refreshed notification shows the right
                    // play state.
                    applyPlayerDuration(duration, playing = isPlaying)
                }
            }
            updateLyricsService(isPlaying)
            pushPlaybackState(
                if (isPlaying) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    if (TextUtils.equals(playerState, "AudioPlayerState.STOPPED")) {
                        PlaybackStateCompat.STATE_STOPPED
                    } else {
                        PlaybackStateCompat.STATE_PAUSED
                    }
                },
                currentPosition.toLong()
            )
        }



        override fun onPrepare(shouldPlay: Boolean) {
            // The favourite lookup is asynchronous: its callback re-sends metadata with the loved
            // flag, while BUFFERING is pushed right away below.
            val errorMusicId = ConfigManager2.getPlayControl().getPlayingMusic()
            CollectApi.queryCollected("${errorMusicId.rid}") { loved ->
                updateMetadata(favorite = loved)
            }
            pushPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        }

        override fun onPlayerPaused(forcePause: Boolean) {
            super.onPlayerPaused(forcePause)
            // A forced pause sends nothing from here; only a normal pause re-queries the favourite
            // flag and pushes PAUSED.
            if (forcePause) {
                //强制暂停,不处理
            } else {
                val music = MusicNotifier.getInstance().currentMusic
                CollectApi.queryCollected("${music.rid}") { loved ->
                    updateMetadata(favorite = loved)
                }

                pushPlaybackState(PlaybackStateCompat.STATE_PAUSED)
            }
        }

        override fun onStop(music: Music?, duration: Int, currentProgress: Int, useCache: Boolean) {
            pushPlaybackState(PlaybackStateCompat.STATE_STOPPED)
            updateLyricsService(false)
        }

        override fun onProgress(duration: Int, currentProgress: Int, isPlaying: Boolean) {
            pushPlaybackState(
                if (isPlaying) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }, currentProgress.toLong()
            )
        }

        // This overload has no playing flag, so one is derived from the provider, and the call
        // goes to the three-argument form above.
        override fun onProgress(total: Int, cur: Int, buffered: Int) {
            onProgress(total, cur, !playbackProvider.isPaused())
        }

        override fun onDurationUpdated(duration: Int) {
            if (duration > 0) {
                val currentMusic = MusicNotifier.getInstance().currentMusic
                if (currentMusic == null || duration != currentMusic.playerDur) {
                    // applyPlayerDuration already calls updateMetadata when it reports a change.
                    // This fallback sends metadata only when it returned false, so metadata is not
                    // pushed twice.
                    if (!applyPlayerDuration(duration)) {
                        updateMetadata()
                    }
                }
            }
        }

        override fun onSeek(position: Long) {
            pushPlaybackState(
                if (playbackProvider.isPaused()) {
                    PlaybackStateCompat.STATE_PAUSED
                } else {
                    PlaybackStateCompat.STATE_PLAYING
                },
                position
            )
        }

        // Offset, duration and isLocal are not used here, and the playing flag comes from the
        // provider.
        override fun onMusicChanged(music: Music, offset: Int, duration: Int, isLocal: Boolean) {
            onMusicChanged(music, !playbackProvider.isPaused())
        }

        // Metadata for the new music waits for the favourite lookup callback, while the playback
        // state below is pushed immediately.
        override fun onMusicChanged(music: Music, isPlaying: Boolean) {
            CollectApi.queryCollected("${music.rid}") { loved ->
                updateMetadata(music, loved)
            }

            pushPlaybackState(
                if (isPlaying) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
            )
            // Lyric updates are requested even when isPlaying is false; they still run only while
            // lyricsEnabled is true.
            updateLyricsService(true)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both observer
     * fields above already hold their objects when they are attached here.
     */
    init {
        TaskScheduler.attach(EventKey.OBSERVER_PLAYCONTROL, playControlObserver)
        TaskScheduler.attach(EventKey.OBSERVER_LYRICS, lyricsObserver)
        LyricController.getInstance().setListener { s -> updateLyricText(s) }
        extras = Bundle()

    }

    /**
     * Starts the lyric updater only when playing and enabled; every other combination stops it.
     */
    fun updateLyricsService(isPlaying: Boolean) {
        if (isPlaying && lyricsEnabled) {
            LyricController.getInstance().startUpdate()
        } else {
            LyricController.getInstance().stopUpdate()
        }
    }

    /**
     * Defaults are read on each call: the current music, and the second value of CollectApi's last
     * result as the favourite flag. With a null music the builder stays empty, yet the playback
     * state is still refreshed and empty metadata is set.
     */
    fun updateMetadata(
            music: Music? = MusicNotifier.getInstance().currentMusic,
            favorite: Boolean? = CollectApi.getLastResult().second,
            musicTag: String? = null
    ) {
        //歌词更新太快时延迟处理
        if (DeviceChecker.needDelayLyricUpdate()) {
            // Applies only on devices flagged by DeviceChecker, and only to tagged (lyric)
            // updates. If the last notification update was less than 500 ms ago, the update is
            // deferred until 500 ms have passed; for example, 120 ms since lastUpdateTime gives a
            // 380 ms delay.
            val lastDuration = SystemClock.uptimeMillis() - MusicNotifier
                .getInstance().lastUpdateTime
            if (lastDuration < 500 && !TextUtils.isEmpty(musicTag)) {
                TaskScheduler.runDelayed(
                    AppManager.getMainHandler(),
                    (500 - lastDuration.toInt()).toLong(),
                    DelayedMetadataUpdate(500, music, favorite, musicTag)
                )
                return
            }
        }
        val metadata = MediaMetadataCompat.Builder()
        music?.let {
            // Without a tag, title and artist are the song's own; with a tag, the tag becomes the
            // title and the artist field reads "name-artist".
            if (TextUtils.isEmpty(musicTag)) {
                metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "${it.name}")
                metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "${it.artist}")
            } else {
                metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, musicTag)
                metadata.putString(
                    MediaMetadataCompat.METADATA_KEY_ARTIST,
                    "${it.name}-${it.artist}"
                )
            }
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "${it.album}")
            // A positive rid is used as the media id; otherwise localId is used.
            val rid = it.rid?.toInt() ?: 0
            if (rid > 0) {
                metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${it.rid}")
            } else {
                metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${it.localId}")
            }
            // Heart ratings are set only for a logged-in user and music without
            // isShieldAllAndCollect. A null favourite counts as not loved.
            if (UserManager.getInstance().isLogin() && !it.isShieldAllAndCollect) {
                metadata.putRating(
                    MediaMetadataCompat.METADATA_KEY_USER_RATING,
                    RatingCompat.newHeartRating(favorite == true)
                )
                metadata.putRating(
                    MediaMetadataCompat.METADATA_KEY_RATING,
                    RatingCompat.newHeartRating(favorite == true)
                )
            }
            metadata.putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                "${it.albumPic}"
            )
            metadata.putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                "${it.albumPic}"
            )

            // A failure putting the cover is logged, and the metadata still goes out without album
            // art.
            val coverBitmap = it.albumPic?.let { pic ->
                MusicNotifier.getInstance().getCoverBitmap(
                    pic
                )
            }
            if (coverBitmap != null) {
                try {
                    metadata.putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        coverBitmap
                    )
                } catch (e: Exception) {
                    PushLog.errorThrowable("PlayerBridge", e)
                }
            }
            // Duration is left out entirely for isShieldAll music.
            if (!it.isShieldAll()) {
                metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.getDur().toLong())
            }
            // Both hooks receive the builder before it is built, so anything they add is included
            // in the metadata sent below.
            LyricSyncHelper.fillMetadata(metadata)
            MediaSessionBridge.onSetMetadata(metadata)
        }
        // The playback state is refreshed before the metadata is set. An exception from either is
        // logged, and nothing after it is sent.
        try {
            // Same speed rule as pushPlaybackState: only player type 0 uses the stored speed.
            if (ConfigManager2.getPlayControl().getPlayerType() != 0) {
                1f
            } else {
                ConfigManager2.getInstance().store.getSpeed()
            }.let { speed ->
                val state = if (playbackProvider.isPaused()) {
                    PlaybackStateCompat.STATE_PAUSED
                } else PlaybackStateCompat.STATE_PLAYING
                val position = playbackProvider.getCurrentPosition()
                val playbackState = PlaybackStateCompat.Builder()
                        .setActions(0x3FB7L)
                        .let {
                            return@let PlaybackActions.addFavoriteAction(
                                    it,
                                    MusicNotifier.getInstance().getCurrentMusic()
                            )
                        }.setState(state, position, speed)
                        .setExtras(extras)
                        .build()
                mediaSession?.setPlaybackState(playbackState)
            }

            mediaSession?.setMetadata(metadata.build())
        } catch (e: Exception) {
            PushLog.errorThrowable("PlayerBridge", e)
        }
    }

    @JvmStatic
    fun syncNowPlaying() {
        // With no playerDuration, applyPlayerDuration only refreshes the notification with
        // pendingTag and returns false, so the metadata update with the pending tag below runs
        // every time.
        if (!applyPlayerDuration(tag = MusicNotifier.getInstance().pendingTag)) {
            updateMetadata(
                    MusicNotifier.getInstance().currentMusic,
                    musicTag = MusicNotifier.getInstance().pendingTag
            )
        }
    }

    /**
     * Returns true only for a positive playerDuration that differs from music.playerDur, or that
     * comes with a null music. For example, 215000 against a cached 0 stores 215000, refreshes the
     * notification, calls updateMetadata and returns true; a null or 0 duration returns false and
     * refreshes only the notification.
     */
    @JvmStatic
    fun applyPlayerDuration(
            playerDuration: Int? = null,
            music: Music? = MusicNotifier.getInstance().currentMusic,
            playing: Boolean? = MusicNotifier.getInstance().isPlaying,
            tag: String? = null
    ): Boolean {
        var durationChanged = false
        if (playerDuration != null && playerDuration > 0) {
            durationChanged = music == null || playerDuration != music.playerDur
            // The duration is written onto the Music object itself, so later playerDur comparisons
            // by the observers see it.
            music?.playerDur = playerDuration
        }
        //刷新歌曲时长参数
        PlayerBridge.let {
            // The notification is refreshed on every call, whether or not the duration changed; an
            // empty tag falls back to pendingTag.
            MusicNotifier.getInstance().updateNotification(
                    music,
                    playing == true,
                    if (TextUtils.isEmpty(tag)) {
                        MusicNotifier.getInstance().pendingTag
                    } else {
                        tag
                    }
            )
            if (durationChanged) {
                updateMetadata()
            }
        }
        return durationChanged
    }

    /**
     * 延迟刷新媒体元数据
     */
    private class DelayedMetadataUpdate constructor(
        private val sampleDepth: Int,
        private val music: Music?,
        private val favorite: Boolean?,
        private val musicTag: String?
    ) : TaskScheduler.Task<Any?>() {
        override fun call() {
            // Task scheduled by updateMetadata, with sampleDepth as the quiet interval in ms. If
            // lastUpdateTime is still within sampleDepth of now, the task sends nothing and is not
            // rescheduled. Otherwise it replays the deferred update with its saved arguments,
            // which now passes the 500 ms check in updateMetadata.
            if (SystemClock.uptimeMillis() - MusicNotifier.getInstance().lastUpdateTime < sampleDepth) {

            } else {
                updateMetadata(music, favorite, musicTag)
            }
        }

    }
}
