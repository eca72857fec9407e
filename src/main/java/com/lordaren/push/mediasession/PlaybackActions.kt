package com.lordaren.push.mediasession

import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import cn.zenrevik.player.bean.Music
import com.lordaren.push.remote3.UserManager

/**
 * Custom actions of the media session's playback state.
 */
internal object PlaybackActions {
    const val ACTION_FAVORITE = "cn.zenrevik.audio_player.collect"

    /**
     * Adds the favourite action for the song: its icon shows liked / not liked from the last known
     * favourite state, or "off" when nobody is signed in. Without a song nothing is added.
     */
    fun addFavoriteAction(builder: PlaybackStateCompat.Builder, music: Music?): PlaybackStateCompat.Builder {
        if (music == null) return builder
        val icons: FavIconProvider = if (Build.VERSION.SDK_INT >= 33) FavIcons28 else FavIcons
        val liked = CollectApi.getLastResult().second == true
        val icon = when {
            !UserManager.getInstance().isLogin() -> icons.favOffIconRes
            liked -> icons.favSuccessIconRes
            else -> icons.favIconRes
        }
        return builder.addCustomAction(ACTION_FAVORITE, if (liked) "unlike" else "like", icon)
    }
}
