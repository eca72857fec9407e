package com.lordaren.push.qqmusic

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the music app through a deep link; does nothing when no app takes the link.
 */
object QQMusicLauncher {
    @JvmStatic
    fun launch(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
