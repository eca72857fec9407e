package com.lordaren.push.auth

import android.content.Context
import android.content.pm.PackageManager
import com.lordaren.push.qqmusic.QQMusicApi

/**
 * Connection to the music app's open API service. This build has no such service to bind to: connect
 * and bind answer false (on the calling thread), so login ends with "start the app and retry".
 */
class QQMusicAuthClient(private val context: Context) {
    private var api: QQMusicApi? = null

    fun connect(callback: (Boolean) -> Unit) {
        callback(false)
    }

    fun bind(callback: (Boolean) -> Unit) {
        callback(false)
    }

    fun isConnected(): Boolean = api != null

    fun getApi(): QQMusicApi? = api

    fun isAppInstalled(): Boolean = try {
        context.packageManager.getPackageInfo(QQMusicLauncherPackage.NAME, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun release() {
        api = null
    }
}

internal object QQMusicLauncherPackage {
    const val NAME = "com.tencent.qqmusic"
}
