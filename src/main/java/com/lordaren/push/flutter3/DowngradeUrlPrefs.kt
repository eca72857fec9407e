/*
 * Opens a private SharedPreferences file and keeps it with one editor; both stay null until
 * initPreferences is called.
 */
package com.lordaren.push.flutter3

import android.content.Context
import android.content.SharedPreferences

/**
 * 降级url本地持久化管理类
 */
object DowngradeUrlPrefs {
    private var prefs: SharedPreferences? = null
    private var prefsEditor: SharedPreferences.Editor? = null

    fun initPreferences(context: Context) {
        prefs = context.getSharedPreferences(
            "FLUTTER_DOWNGRADE_URLS_NAME",
            Context.MODE_PRIVATE
        )
        prefsEditor = prefs?.edit()
    }
}
