/*
 * Reads and writes a SharedPreferences file through SPUtils, prefixing every key with "flutter.",
 * the naming Flutter's shared_preferences plugin uses. Integers are written as Long and read back
 * as Long first, then as Int. Every call catches its own exceptions and returns a default, so
 * callers never see a type mismatch or a storage error.
 */
package com.lordaren.push.audio2

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.JvmStatic

object FlutterPrefs {
    /**
     * Mutable: prefs looks the name up again on each access, so changing prefsName redirects all
     * later reads and writes.
     */
    var prefsName = "FlutterSharedPreferences"
    val prefs: SPUtils
        get() = SPUtils.getInstance(prefsName, Context.MODE_MULTI_PROCESS)

    @JvmStatic
    fun contains(key: String): Boolean {
        return prefs.contains("flutter.$key")
    }

    @JvmStatic
    fun getBoolean2(key: String): Boolean {
        // A key stored with another type throws inside getBoolean; that is swallowed and false is
        // returned.
        var res = false
        try {
            res = prefs.getBoolean("flutter.$key", false)
        } catch (e: Exception) {
        }
        return res
    }

    @JvmStatic
    fun getInt(key: String): Int {
        var res = 0
        try {
            res = getIntWithFallback(key, 0)
        } catch (e: Exception) {
        }
        return res
    }

    @JvmStatic
    fun getString(key: String, def: String?): String {
        var res = ""
        try {
            // A missing key with a null def makes getString return null, so !! throws and the
            // catch below returns "".
            res = prefs.getString("flutter.$key", def)!!
        } catch (e: Exception) {
            res = def ?: ""
        }
        return res
    }

    @JvmStatic
    fun getBooleanWithDefault(key: String, def: Boolean): Boolean {
        var res = def
        try {
            res = prefs.getBoolean("flutter.$key", def)
        } catch (e: Exception) {
        }
        return res
    }
    @JvmStatic
    fun getIntWithFallback(key: String, default: Long): Int {
        return try {
            // Long is tried first because putInt stores Long; a value beyond Int range wraps, e.g.
            // 4294967297L becomes 1.
            prefs.getLong("flutter.$key", default).toInt()
        } catch (e: Exception) {
            // 如果 Int 存出来的 SP 文件，要用 Int 读取
            try {
                // Reached when the key holds an Int, since reading it as Long throws a
                // ClassCastException.
                prefs.getInt("flutter.$key", default.toInt()).toInt()
            } catch (e: Exception) {
                default.toInt()
            }
        }
    }
    @JvmStatic
    fun putInt(key: String, value: Int) {
        try {
            // Written as Long so getIntWithFallback's first branch reads it; true makes SPUtils
            // commit synchronously.
            prefs.put("flutter.$key", value.toLong(),true)
        } catch (e: Exception) {
        }
    }
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        try {
            prefs.put("flutter.$key", value,true)
        } catch (e: Exception) {
        }
    }
}
