/*
 * Connects a car media browser service and its media session to the Flutter side. Browser and
 * session callbacks become named events or child-list requests sent through ScreenViewPlugin.
 * Until onUCarMainInit marks the session ready, these are held in pendingEvents and then replayed
 * in arrival order. isConnected is set by onGetRoot or onLoadChildren and cleared by disconnect;
 * it gates the skip, remove, play, custom-action and metadata callbacks. In the other direction,
 * onMethodCall turns Flutter method calls into session extras, queue, metadata or custom session
 * events, converting their maps to Bundles.
 */
package com.lordaren.push.carlink

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.media.MediaBrowserServiceCompat.Result
import com.lordaren.push.app.AppManager
import com.lordaren.push.audio.ScreenViewPlugin
import com.lordaren.push.audio2.FlutterPrefs
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.log.PushLog
import com.lordaren.push.mediasession.CollectApi
import com.lordaren.push.mediasession.MediaSessionHolder
import com.lordaren.push.mediasession.PlayerBridge
import com.lordaren.push.notify.MusicNotifier
import com.lordaren.push.remote3.UserManager
import io.flutter.plugin.common.MethodCall
import java.io.IOException
import java.io.InputStream
import java.io.Serializable

object MediaSessionBridge {

    private const val TAG = "VivoCarLink_MediaSession"

    /**
     * True once a browser client asked for the root or for children; the gated callbacks return
     * silently while it is false.
     */
    private var isConnected = false
    /**
     * Only onUCarMainInit sets this, and nothing shown resets it, so queuing happens only before
     * the first init.
     */
    private var isSessionReady = false
    /**
     * Holds PendingEvent and PendingChildren entries in arrival order; onUCarMainInit drains them.
     */
    private val pendingEvents = ArrayList<Any>()

    /**
     * Marks the client connected and emits onConnection, which is queued if the session is not
     * ready yet. A false agreeAcp preference yields the noPermissions root; otherwise the car root
     * advertises search support.
     */
    fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        isConnected = true
        sendEvent("onConnection", null, null)
        return if (!FlutterPrefs.getBoolean2("agreeAcp"))
            BrowserRoot("noPermissions", null)
        else BrowserRoot(
            "ucar.media.bodian.carlink_root",
            Bundle().also {
                it.putBoolean("android.media.browse.SEARCH_SUPPORTED", true)
            }
        )
    }

    /**
     * Turns the maps returned by Flutter into MediaItems. mediaItemFlags must be an Int; for
     * example, a Long 2 falls back to FLAG_BROWSABLE (1) instead of FLAG_PLAYABLE (2).
     */
    fun onLoadChildrenResult(
        parentId: String,
        result: Result<MutableList<MediaItem>>,
        it: List<Map<String, *>>
    ) {
        val list = mutableListOf<MediaItem>().apply {
            it.forEach { map ->
                val builder = buildDescription(map)
                val flags = map["mediaItemFlags"].let { flags ->
                    if (flags is Int) flags else MediaItem.FLAG_BROWSABLE
                }
                add(MediaItem(builder.build(), flags))
            }
        }
        PushLog.info(TAG, "onLoadChildren callback: $parentId 成功")
        // 子节点为空则传null
        if (list.isEmpty()) {
            result.sendResult(null)
        } else {
            result.sendResult(list)
        }
    }

    /**
     * Flattens the option Bundle into a map that Flutter can read. Numbers, strings and booleans
     * are copied, and a MediaDescription becomes a four-field map; any other value type is
     * dropped. It always returns true, and the result is answered later through the callback.
     */
    fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaItem>>,
        b: Bundle
    ): Boolean {
        isConnected = true
        val map = mutableMapOf<String, Any>()
        //option里面的MediaDescription也转换为map
        b.keySet().forEach {
            val value = b[it]
            when (value) {
                is Number, is String, is Boolean -> {
                    map[it] = value as Serializable
                }
                is MediaDescription -> {
                    map[it] = mapOf(
                        "mediaId" to value.mediaId,
                        "title" to value.title?.toString(),
                        "subtitle" to value.subtitle?.toString(),
                        "description" to value.description?.toString()
                    )
                }
            }
        }
        dispatchLoadChildren(parentId, map) {
            onLoadChildrenResult(parentId, result, it)
        }
        return true
    }

    /**
     * Before readiness, the request is stored together with its callback. The replay in
     * onUCarMainInit calls this again, and by then the flag is set, so the request reaches
     * ScreenViewPlugin.
     */
    fun dispatchLoadChildren(
        parentId: String,
        map: Map<String, *>,
        callback: ((List<Map<String, *>>) -> Unit)?,
    ) {
        if (!isSessionReady) {
            PushLog.info(TAG, "onLoadChildren 暂存:$parentId")
            pendingEvents.add(PendingChildren(parentId, map, callback))
        } else {
            ScreenViewPlugin.requestChildren(parentId, map, callback)
        }
    }

    fun onSkipToQueueItem(id: Long?) {
        if (!isConnected) return
        sendEvent("onSkipToQueueItem", mapOf("id" to id), null)
    }

    /**
     * A null description sends the event with null arguments instead of an empty map.
     */
    fun onRemoveQueueItem(description: MediaDescriptionCompat?) {
        if (!isConnected) return
        val args = if (description != null) {
            mapOf(
                "mediaId" to description.mediaId,
                "title" to description.title?.toString(),
                "subtitle" to description.subtitle?.toString(),
                "description" to description.description?.toString(),
            )
        } else null
        sendEvent("onRemoveQueueItem", args, null)

    }

    fun onPlayFromSearch(query: String?, extras: Bundle?) {
        if (!isConnected) return
        sendEvent("onPlayFromSearch", mapOf(
            "query" to query,
        ), extras)
    }

    fun disconnect() {
        isConnected = false
        sendEvent("onDisconnect", null, null)
    }

    fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        if (!isConnected) return
        sendEvent("onPlayFromMediaId", mapOf(
            "mediaId" to mediaId,
        ), extras)
    }

    fun onCustomAction(action: String?, extras: Bundle?) {
        if (!isConnected) return
        sendEvent("onCustomAction", mapOf(
            "action" to action,
        ), extras)
    }

    /**
     * 更新当前播放的元数据
     */
    fun onPlayerUpdate() {
        if (!isConnected) return
        PlayerBridge.instance.updateMetadata()
    }

    /**
     * Every outgoing event passes through here, so anything sent before onUCarMainInit waits in
     * pendingEvents.
     */
    fun sendEvent(
        method: String,
        options: Map<String, Any?>?,
        extras: Bundle?
    ) {
        if (!isSessionReady) {
            PushLog.info(TAG, "onSendEven 暂存:$method")
            pendingEvents.add(PendingEvent(method, options, extras))
        } else ScreenViewPlugin.sendMediaSessionEvent(method, options, extras)
    }

    /**
     * The collect state is written only for a logged-in user: "1" when the pair's second value is
     * true, and "0" for false or null. The music fields are added only while MusicNotifier has a
     * current song.
     */
    fun onSetMetadata(builder: MediaMetadataCompat.Builder) {
        if (!isConnected) return
        val isLogin = UserManager.getInstance().isLoggedIn
        if (isLogin) builder.putString(
            "ucar.media.metadata.COLLECT_STATE",
            CollectApi.instance.getCollectState().second.let { if (it == true) "1" else "0" }
        )
        val music = MusicNotifier.getInstance().currentMusic
        if (music != null) {
            builder
                .putLong("ucar.media.metadata.PLAY_MODE", getPlayMode().toLong())
                .putString("ucar.media.metadata.UCAR_TITLE", music.name.toString())
                .putString("ucar.media.metadata.UCAR_ARTIST", music.artist.toString())
                .putString("ucar.media.metadata.LYRICS_WHOLE", PlayerBridge.instance.getLyricsText())
                .putString("ucar.media.metadata.PARENT_ID", "ucar.media.bodian.current")
                .putString("ucar.media.metadata.VIP", if (music.isPay3) "1" else "0")
        }
    }

    /**
     * Shared by browse children and queue items. Keys of the extras map must be Strings, because
     * the cast throws otherwise; inside setQueue that throw drops the item. Only Int, Long, String
     * and Boolean extras are kept.
     */
    fun buildDescription(map: Map<String, *>): MediaDescriptionCompat.Builder {
        val bundle = Bundle()
        (map["extras"] as? Map<*, *>)?.forEach {
            val key = it.key as String
            when (val value = it.value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
            }
        }
        val builder: MediaDescriptionCompat.Builder = MediaDescriptionCompat.Builder()
            .setMediaId(map["mediaId"].toString())
            .setTitle(map["title"]?.toString())
            .setExtras(bundle)
        // A missing subTitle is treated as empty and no subtitle is set.
        val subTitle = map["subTitle"]?.toString()
        if (!TextUtils.isEmpty(subTitle)) {
            builder.setSubtitle(subTitle)
        }
        // An icon path containing "assets" is loaded from the app package, for example
        // "assets/img/a.png" becomes "flutter_assets/assets/img/a.png". Any other non-empty value
        // is used as a Uri.
        val iconUri = map["iconUri"]?.toString() ?: ""
        if (!TextUtils.isEmpty(iconUri)) {
            if (iconUri.contains("assets")) builder.setIconBitmap(
                loadAssetBitmap("flutter_assets/$iconUri")
            ) else if (iconUri.isNotEmpty()) builder.setIconUri(Uri.parse(iconUri))
        }
        return builder
    }

    /**
     * Returns null when the asset cannot be opened. The stream is closed in every case.
     */
    fun loadAssetBitmap(path: String): Bitmap? {
        var am: InputStream? = null
        try {
            am = AppManager.getApplication().assets.open(path)
            return BitmapFactory.decodeStream(am)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            am?.close()
        }
        return null
    }

    /**
     * Maps toggleMode to the PLAY_MODE metadata value: 0→2, 1→1, 2→0, and any other value →2.
     */
    fun getPlayMode(): Int = when (ScreenViewPlugin.toggleMode) {
        0 -> 2
        1 -> 1
        2 -> 0
        else -> 2
    }

    /**
     * 释放等待处理事件
     * 在此之前发送的事件会暂存在等待队列中
     */
    fun onUCarMainInit() {
        PushLog.info(TAG, "sendSessionEvent:isUCarMainInit listSize:${pendingEvents.size}")
        // The flag is set before the replay, so the replayed sendEvent and dispatchLoadChildren
        // calls forward directly. Otherwise they would add to the list while it is being iterated.
        isSessionReady = true
        try {
            pendingEvents.forEach {
                when (it) {
                    is PendingEvent -> sendEvent(it.method, it.options, it.extras)
                    is PendingChildren -> dispatchLoadChildren(it.parentId, it.map, it.callback)
                }
            }
            // If a replayed entry throws, the exception is swallowed, the rest are skipped and the
            // list is kept, so a later init replays everything again.
            pendingEvents.clear()
        } catch (e: Exception) {
        }
    }

    /**
     * Five event names are handled locally. Any other event is forwarded as a custom session event
     * whose options become a Bundle of Int, Long, String and Boolean values. It always returns
     * true.
     */
    fun onMethodCall(call: MethodCall): Boolean {
        val event = call.argument<String>("event")
        when (event) {
            "setMediaSessionExtras" -> {
                setMediaSessionExtras(call)
                return true
            }
            "isUCarMainInit" -> {
                onUCarMainInit()
                return true
            }
            "setExtras" -> {
                setExtras(call)
                return true
            }
            "setQueue" -> {
                setQueue(call)
                return true
            }
            "setMetadata" -> {
                setMetadata(call)
                return true
            }
        }
        val options = call.argument<Map<String, Any?>>("options")
        PushLog.info(TAG, "sendSessionEvent:$options")
        val bundle = Bundle()
        options?.forEach {
            when (val value = it.value) {
                is Int -> bundle.putInt(it.key, value)
                is Long -> bundle.putLong(it.key, value)
                is String -> bundle.putString(it.key, value)
                is Boolean -> bundle.putBoolean(it.key, value)
            }
        }
        MediaSessionHolder.instance.session.sendSessionEvent(event, bundle)
        return true
    }

    /**
     * Ints are widened to Long here. Pushing a playback state afterwards publishes the new extras:
     * playing in car mode, paused otherwise.
     */
    fun setExtras(call: MethodCall) {
        val options = call.argument<Map<String, Any>>("options")
        PushLog.info(TAG, "setExtras:$options")
        val bundle = Bundle()
        options?.forEach {
            when (val value = it.value) {
                is Int -> bundle.putLong(it.key, value.toLong())
                is Long -> bundle.putLong(it.key, value)
                is String -> bundle.putString(it.key, value)
                is Boolean -> bundle.putBoolean(it.key, value)
            }
        }
        PlayerBridge.instance.extras = bundle
        PlayerBridge.instance.pushPlaybackState(
            if (ConfigManager2.getInstance().isCarMode) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        )
    }

    /**
     * Nothing happens without a key. An option entry named "key" is skipped, Longs are narrowed to
     * Int, nested maps become Bundles, and lists become Bundle arrays. For example, key "a" with
     * {"x":1,"key":"a"} sets session extras {"a":{"x":1}}.
     */
    fun setMediaSessionExtras(call: MethodCall) {
        val options = call.argument<Map<String, Any>>("options")
        PushLog.info(TAG, "setMediaSessionExtras:$options")
        val key = call.argument<String>("key")
        val bundle = Bundle()
        key ?: return
        options?.forEach {
            when (val value = it.value) {
                is Int -> if (it.key == "key") {} else bundle.putInt(it.key, value)
                is Long -> if (it.key == "key") {} else bundle.putInt(it.key, value.toInt())
                is String -> if (it.key == "key") {} else bundle.putString(it.key, value)
                is Boolean -> if (it.key == "key") {} else bundle.putBoolean(it.key, value)
                is Map<*, *> -> if (it.key == "key") {}  else bundle.putBundle(it.key, toBundle((value)))
                is List<*> -> if (it.key == "key") {}  else bundle.putParcelableArray(
                    it.key,
                    toBundleArray (value)
                )
            }
        }
        MediaSessionHolder.instance.session.setExtras(Bundle().also { it.putParcelable(key, bundle) })
    }

    /**
     * Replaces the whole session metadata with only the Int, Long and String options, with Ints
     * widened to Long.
     */
    fun setMetadata(call: MethodCall) {
        val options = call.argument<Map<String, Any>>("options")
        PushLog.info(TAG, "setMetadata:$options")
        val builder = MediaMetadataCompat.Builder()
        options?.forEach {
            when (val value = it.value) {
                is Int -> builder.putLong(it.key, value.toLong())
                is Long -> builder.putLong(it.key, value)
                is String -> builder.putString(it.key, value)
            }
        }
        MediaSessionHolder.instance.session.setMetadata(
            builder.build()
        )
    }

    /**
     * A queueId that is not an Int becomes 0. A missing or non-list queueList passes null to
     * setQueue. The title is changed only when one is given and non-empty.
     */
    fun setQueue(call: MethodCall) {
        val options = call.argument<Map<String, Any>>("options")
        val title = options?.get("queueTitle") as? String
        PushLog.info(TAG, "setQueue:$title")
        val queueItems = (options?.get("queueList") as? List<Map<String, Any?>>)?.mapNotNull { map ->
            try {
                val queueId = (map["queueId"] as? Int) ?: 0
                val builder = buildDescription(map)
                MediaSessionCompat.QueueItem(builder.build(), queueId.toLong())
            } catch (e: Exception) {
                PushLog.error(TAG, "Error converting to QueueItem: ${e.message}")
                null
            }
        }
        val session = MediaSessionHolder.instance
        session.session.setQueue(queueItems)
        if (!title.isNullOrEmpty()) session.session.setQueueTitle(title)
    }

    /**
     * A non-map argument yields an empty Bundle. Keys are stringified, and values other than Int,
     * Long, String and Boolean are dropped.
     */
    fun toBundle(map: Any?) = Bundle().also { bundle ->
        if (map is Map<*, *>) map.forEach {
            when (val value = it.value) {
                is Int -> bundle.putInt(it.key.toString(), value)
                is Long -> bundle.putLong(it.key.toString(), value)
                is String -> bundle.putString(it.key.toString(), value)
                is Boolean -> bundle.putBoolean(it.key.toString(), value)
            }
        }
    }

    fun toBundleArray(list:List<*>) = list.map { toBundle(it) }.toTypedArray()

    /**
     * Holds the arguments of a deferred sendEvent or dispatchLoadChildren call so it can be
     * replayed unchanged.
     */
    class PendingEvent(val method: String, val options: Map<String, Any?>?, val extras: Bundle?)
    class PendingChildren(val parentId: String, val map: Map<String, *>, val callback: ((List<Map<String, *>>) -> Unit)?)

}
