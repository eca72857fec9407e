/*
 * Writes the URI string to a separate system-settings key as this subclass's ringtone step.
 */
package com.lordaren.push.ringtone

import android.content.Context
import android.net.Uri
import android.provider.Settings

/**
 * 双卡卡槽来电铃声写入器。
 */
class SimSlotRingtoneWriter : RingtoneSetter() {

    companion object {
        private const val KEY = "ringtone_sim2"
    }

    override fun applyRingtone(context: Context, uri: Uri): Boolean {
        // The result is putString's Boolean, and false is returned if it throws.
        return try {
            Settings.System.putString(context.contentResolver, KEY, uri.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
