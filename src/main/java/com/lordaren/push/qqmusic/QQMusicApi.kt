package com.lordaren.push.qqmusic

/**
 * Calls of the music app's open API: each answers a JSON string through the callback.
 */
interface QQMusicApi {
    fun execute(action: String, params: String, callback: (String?) -> Unit)
}
