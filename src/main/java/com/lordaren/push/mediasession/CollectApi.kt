package com.lordaren.push.mediasession

import android.util.Pair
import com.lordaren.push.audio.ScreenViewPlugin
import com.lordaren.push.lyric.Callback2

/**
 * Whether the current song is in the user's favourites. Dart owns the favourites: a query asks it
 * ("isCollected", answered 1 = collected, 0 = not, -1 = not signed in) and Dart reports changes
 * with setSongLike. The last known state is kept as (known, liked) for the notification and the
 * media session.
 */
object CollectApi {
    @JvmField
    val instance: CollectApi = this

    @Volatile
    private var lastMusicId: String = ""

    @Volatile
    private var lastState: Pair<Boolean, Boolean> = Pair(false, false)

    /** Asks Dart whether the song is collected; the callback gets true/false, or null when unknown. */
    @JvmStatic
    fun queryCollected(musicId: String, callback: (Boolean?) -> Unit) {
        ScreenViewPlugin.queryCollected(musicId, object : Callback2() {
            override fun success(result: Any?) {
                val liked = when (result) {
                    1, true -> true
                    0, false -> false
                    else -> null
                }
                if (liked != null) {
                    setLike(musicId, liked)
                }
                callback(liked)
            }
        })
    }

    @JvmStatic
    fun setLike(musicId: String, liked: Boolean) {
        lastMusicId = musicId
        lastState = Pair(true, liked)
    }

    @JvmStatic
    fun getLastResult(): Pair<Boolean, Boolean> = lastState

    fun getCollectState(): Pair<Boolean, Boolean> = lastState

    fun getLastMusicId(): String = lastMusicId
}
