/*
 * Saves the URI string under the ringtone2 system setting as the subclass ringtone write.
 */
package com.lordaren.push.ringtone

import android.content.Context
import android.net.Uri
import android.provider.Settings

/**
 * 第二张卡来电铃声写入器。
 */
class Slot2RingtoneSetter : RingtoneSetter() {


    override fun applyRingtone(context: Context, uri: Uri): Boolean {
        // Passes putString's result through, with false when it throws.
        return try {
            Settings.System.putString(context.contentResolver, "ringtone2", uri.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
