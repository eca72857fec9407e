package com.lordaren.push.account

import com.lordaren.push.audio2.FlutterPrefs

/**
 * The signed-in user as the native side sees it: the uid the Dart side stores in the Flutter
 * preferences under "uid" (-1 when nobody is signed in). [refresh] reads it again.
 */
object SignedInUser {
    private const val UID_KEY = "uid"

    @JvmStatic
    val instance: SignedInUser
        get() = this

    @Volatile
    private var cachedUid: Long = -1L

    init {
        refresh()
    }

    /** Re-reads the signed-in uid from the preferences. */
    @JvmStatic
    fun refresh() {
        cachedUid = readUid()
    }

    @JvmStatic
    fun getUid(): Long {
        refresh()
        return cachedUid
    }

    private fun readUid(): Long {
        val text = FlutterPrefs.getString(UID_KEY, "")
        if (text.isNotEmpty()) {
            return text.toLongOrNull() ?: -1L
        }
        return try {
            FlutterPrefs.prefs.getLong("flutter.$UID_KEY", -1L)
        } catch (e: Exception) {
            -1L
        }
    }
}
