/*
 * Bridges a car head unit's MusicMix browse and control protocol to the app's player and media
 * session. Browse requests enter through onLoadChildren, which answers the root with three fixed
 * list folders. For those list IDs, it asks ScreenViewPlugin for a page of tracks and turns the
 * reply into playable items via sendMediaItems. Playback of a browsed track comes back through
 * onPlayFromMediaId, keyed by the list ID in its extras, while custom actions, metadata, playback
 * state and lyrics are written to the shared PlayerBridge.mediaSession. updatePlaybackState,
 * pushLyricToSession, handleCustomAction and fillMetadata return at once when isPrivacyAgreed is
 * false.
 */
package com.lordaren.push.carlink

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.media.MediaBrowserServiceCompat.Result

import cn.zenrevik.player.notify.NotifyReceiver

import com.lordaren.push.audio.ScreenViewPlugin
import com.lordaren.push.lyric.Callback2
import com.lordaren.push.log.PushLog
import com.lordaren.push.mediasession.PlayerBridge
import com.lordaren.push.musicmix.LoopModeMapper
import com.lordaren.push.musicmix.SupportedEvents
import com.lordaren.push.notify.MusicNotifier
import com.lordaren.push.remote3.UserManager
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.util.DeviceChecker

/**
 * vivo 车联 MusicMix 车机接入入口。
 */
object VivoMusicMixHelper {
    @JvmField
    val instance: VivoMusicMixHelper = this


    fun updatePlaybackState() {
        if (!isPrivacyAgreed()) return
        // The action flags are OR-ed into one Long mask that advertises every control the session
        // accepts.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_SET_RATING or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                PlaybackStateCompat.ACTION_PLAY_FROM_URI
            )
        // Once past the guard above, this always publishes an error state at position 0 and speed
        // 1.0, paired with the authentication-expired code and message.
        stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, 1.0f)
        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED, "隐私声明未同意")
        // A null session means nothing is published.
        val session = PlayerBridge.mediaSession
        session?.setPlaybackState(stateBuilder.build())
    }

    /**
     * 构建 vivo 播放器的根目录节点列表。
     * 根节点只放入播放器模式对应的列表，歌曲占位不展示。
     */
    fun buildRootItems(): MutableList<MediaItem> {
        // These media IDs are the strings onLoadChildren matches by prefix and onPlayFromMediaId
        // matches as list keys, so renaming one means changing all three places.
        val items = mutableListOf<MediaItem>()
        // 当前播放
        // 说明：本节点为「播放器模式」对应的固定列表入口，不作为普通歌曲（子项）展示；
        // MediaId：vivomusicmix_current_list
        items.add(
            MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId("vivomusicmix_current_list")
                    .setTitle("当前播放")
                    .setSubtitle("当前播放")
                    .build(),
                MediaItem.FLAG_BROWSABLE
            )
        )

        // 我收藏的歌
        // 说明：本节点为「播放器模式」对应的固定列表入口，不作为普通歌曲（子项）展示；
        // MediaId：vivomusicmix_favorite_list
        items.add(
            MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId("vivomusicmix_favorite_list")
                    .setTitle("收藏列表")
                    .setSubtitle("收藏列表")
                    .build(),
                MediaItem.FLAG_BROWSABLE
            )
        )

        // 下载的歌曲
        // 说明：本节点为「播放器模式」对应的固定列表入口，不作为普通歌曲（子项）展示；
        items.add(
            MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId("vivomusicmix_local_list")
                    .setTitle("下载列表")
                    .setSubtitle("下载列表")
                    .build(),
                MediaItem.FLAG_BROWSABLE
            )
        )
        // Each entry is FLAG_BROWSABLE only, so the head unit opens it as a folder and fetches its
        // children through onLoadChildren instead of playing it.
        return items
    }

    fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        // The list comes from the extras key, not from mediaId; missing extras, a missing key, a
        // null mediaId or an unknown list ID all end after the log line with no playback.
        val listId = extras?.getString("vivomusicmix_key_list")
        PushLog.info("VivoAtom", "callback onPlayFromMediaId $listId")
        if (listId != null) {
            // Each list ID maps to the same type string that onLoadChildren passes to
            // requestMusicList, so the track ID is resolved in the list it was browsed from.
            when (listId) {
                "vivomusicmix_current_list" -> {
                    if (mediaId != null) {
                        ScreenViewPlugin.playMusic(mediaId, "current_list")
                    }
                }
                "vivomusicmix_favorite_list" -> {
                    if (mediaId != null) {
                        ScreenViewPlugin.playMusic(mediaId,"favorite_list")
                    }
                }
                "vivomusicmix_local_list" -> {
                    if (mediaId != null) {
                        ScreenViewPlugin.playMusic(mediaId,"local_list")
                    }
                }
            }
        }
    }

    fun pushLyricToSession() {
        if (!isPrivacyAgreed()) return
        // Both a current track with a non-null rid and a non-empty lyric are needed; if either is
        // missing, the method aborts and the session extras are left unchanged.
        val pendingMusic = MusicNotifier.getInstance().getCurrentMusic()
        val mId = pendingMusic?.rid ?: return

        val lyric = PlayerBridge.getLyricsText()
        if (TextUtils.isEmpty(lyric)) return

        val bundle = Bundle()
        // The action entry marks these extras as a lyric change, and lyric and media ID travel
        // together so the receiver can tie the text to its track.
        bundle.putString(
            "vivomusicmix.meida.extra.key.action",
            "vivomusicmix.extra.lrc_change"
        )
        bundle.putString("vivomusicmix.extra.key.lyric", lyric)
        bundle.putString("vivomusicmix.extra.key.meidia_id", mId)

        val session = PlayerBridge.mediaSession
        // setExtras replaces the session's whole extras bundle, so any extras set earlier are
        // overwritten.
        session?.setExtras(bundle)
    }

    fun handleCustomAction(action: String?, extras: Bundle?) {
        if (!isPrivacyAgreed()) return
        // 处理收藏
        if (action == "vivomusicmix.media.action.FAVORITE") {
            NotifyReceiver.collectCurrentMusic()
        }
        // 处理播放模式设置
        else if (action == "vivomusicmix.media.action.PLAY_MODE") {
            // The default of 1 applies only when extras is null; a non-null bundle without the key
            // yields 0, because Bundle.getInt returns 0 for an absent key.
            var vivoLoopMode: Int = 1
            if (extras != null) {
                vivoLoopMode = extras.getInt("vivomusicmix.media.metadata.LOOP_MODE")
            }

            // 转换为播放器的播放模式
            val playMode = LoopModeMapper.toPlayMode(vivoLoopMode)
            // Metadata is refreshed only from success, so the published loop mode changes after
            // the player reports the new mode applied.
            ScreenViewPlugin.setPlayMode(
                playMode,
                object : Callback2() {
                    /**
                     * 播放模式变更成功后的回调，刷新元数据。
                     *
                     * @param result 变更结果
                     */
                    override fun success(result: Any?) {
                        PlayerBridge.updateMetadata()
                    }
                }
            )
        }
    }

    fun sendMediaItems(result: Result<MutableList<MediaItem>>, res: List<Map<String, Any>>, page: Int) {
        val tracks : List<Map<String, Any>> = res
        val mediaItems = mutableListOf<MediaItem>()

        for (track  in tracks) {
            // Each value goes through toString, so a missing "id", "title" or "artist" key becomes
            // the text "null" rather than failing.
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(track.get("id").toString())
                .setTitle(track.get("title").toString())
                .setSubtitle(track.get("artist").toString())

            // Every item gets the same extras, has_more false and page 0.
            val bundle = Bundle()
            // 是否有更多：true 表示服务端还有下一页数据，false 表示本页是最后一页
            bundle.putBoolean("vivomusicmix_key_has_more", false)
            // 媒体页码：标记当前结果所属的列表页(0-based)，用于驱动更多数据的加载
            val mediapage: Int = 0
            bundle.putInt("vivomusicmix_key_media_page", mediapage)
            description.setExtras(bundle)

            val item = MediaItem(
                description.build(),
                MediaItem.FLAG_PLAYABLE
            )
            mediaItems.add(item)
        }
        // sendResult can throw, for example when this result was already sent; the exception is
        // only logged and the head unit receives no list.
        try {
            result.sendResult(mediaItems)
        } catch (e: Exception) {
            PushLog.error("VivoAtom","e:$e")
        }
    }


    fun fillMetadata(builder: MediaMetadataCompat.Builder) {
        if (!isPrivacyAgreed()) return
        // The loop mode is read from LoopModeMapper on each call, so it reflects the mode at the
        // moment the metadata is built.
        val vivoLoopMode = LoopModeMapper.currentLoopMode()
        // 播放模式
        builder.putLong("vivomusicmix.media.metadata.LOOP_MODE", vivoLoopMode)

        // 支持的 Event 列表
        val supportedEvents = (SupportedEvents.EVENT_1 or SupportedEvents.EVENT_2 or
                SupportedEvents.EVENT_3 or SupportedEvents.EVENT_4 or
                SupportedEvents.EVENT_6 or SupportedEvents.EVENT_7 or
                SupportedEvents.EVENT_8 or SupportedEvents.EVENT_9 or
                SupportedEvents.EVENT_5 or SupportedEvents.EVENT_10).toLong()
        // The ten event flags are OR-ed as Int and widened to Long; supporting another event means
        // adding its flag to this expression.
        builder.putLong(
            "vivomusicmix.media.metadata.support_event",
            supportedEvents
        )

    }

    fun scheduleLyricUpdate() {
        // Queues a fresh LyricUpdateTask after a delay of 500; when it runs, pushLyricToSession
        // repeats its own privacy, track and lyric checks.
        TaskScheduler.postDelayed(500, LyricUpdateTask())
    }

    fun isPrivacyAgreed(): Boolean {
        // The result comes solely from DeviceChecker.isSupportedDevice, and every guarded method
        // in this object depends on it.
        return DeviceChecker.isSupportedDevice()
    }

    fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaItem>>,
        options: Bundle
    ): Boolean {
        // 处理根节点
        if ("VIVO_MUSIC_MIX_ROOT" == parentId) {
            // Returning true tells the caller the root request was answered.
            result.sendResult(buildRootItems())
            return true
        }

        // The page defaults to 0 when options lack the key.
        val mediaPage = options.getInt("vivomusicmix_key_media_page", 0)


        var listType: String = ""
        // startsWith also accepts IDs that extend the base list ID, so "vivomusicmix_local_list_1"
        // still resolves to local_list.
        if (parentId.startsWith("vivomusicmix_current_list")) {
            listType = "current_list"
        } else if (parentId.startsWith("vivomusicmix_favorite_list")) {
            // 检查登录状态
            if (!UserManager.getInstance().isLogin()){
                // Favorites need a login. Without one, an error event with code 505 goes to the
                // session, and the result is completed with an empty list so the request does not
                // stay open.
                val errorBundle = Bundle()
                errorBundle.putString("key_action", "vivomusicmix.media.action.GET_LIST")
                errorBundle.putInt("error_code", 505)
                errorBundle.putString("error_msg", "登录后才可以获取收藏列表")
                PlayerBridge.mediaSession?.sendSessionEvent(
                    "vivomusicmix.session.event.error", errorBundle
                )
                result.sendResult(mutableListOf())
                return true
            }
            listType = "favorite_list"
        } else if (parentId.startsWith("vivomusicmix_local_list")) {
            listType = "local_list"
        }

        if (listType.isNotEmpty()) {
            // The result is completed later, inside this callback, by sendMediaItems.
            ScreenViewPlugin.requestMusicList(mediaPage, listType,
                { res: List<Map<String, Any>> ->
                    sendMediaItems(result, res, mediaPage)
                })
            return true
        }
        // false reports that no result was sent for this parent ID.
        return false
    }

    /**
     * Wraps pushLyricToSession so it can be queued on TaskScheduler; each scheduleLyricUpdate call
     * creates a new instance.
     */
    private class LyricUpdateTask() : TaskScheduler.Task<Any?>() {
        override fun call() {
            pushLyricToSession()
        }
    }
}
