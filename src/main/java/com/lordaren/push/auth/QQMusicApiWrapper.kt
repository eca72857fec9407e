package com.lordaren.push.auth

import android.content.Context
import com.lordaren.push.qqmusic.QQMusicApi
import com.lordaren.push.qqmusic.QQMusicLauncher
import org.json.JSONObject

/**
 * Auth requests over the music app's open API: the app answers with an encrypted payload
 * (success) or a code and message (failure).
 */
class QQMusicApiWrapper(private val api: QQMusicApi) {

    fun requestAuth(onEncrypted: (String) -> Unit, onError: (Int, String) -> Unit) {
        api.execute("requestAuth", "{}") { answer ->
            if (answer == null) {
                onError(-1, "no answer")
                return@execute
            }
            val json = try {
                JSONObject(answer)
            } catch (e: Exception) {
                onError(-1, "bad answer")
                return@execute
            }
            val code = json.optInt("code", -1)
            if (code == 0 && json.has("encryptString")) {
                onEncrypted(json.getString("encryptString"))
            } else {
                onError(code, json.optString("error", ""))
            }
        }
    }

    fun openUrl(context: Context, url: String) {
        QQMusicLauncher.launch(context, url)
    }
}
