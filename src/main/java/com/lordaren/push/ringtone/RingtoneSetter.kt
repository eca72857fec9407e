/*
 * Writes a chosen sound URI into the system settings by type, and lets each subclass add its own
 * ringtone write through applyRingtone, whose Boolean becomes the result for ringtone writes.
 */
package com.lordaren.push.ringtone

import android.content.Context
import android.net.Uri
import android.provider.Settings

abstract class RingtoneSetter {

    /**
     * Only the two ringtone paths take their result from applyRingtone and ignore putString's
     * return value. The notification path returns true, and an unknown type (for example 3) writes
     * nothing and returns true.
     */
    fun setRingtone(context: Context, uri: Uri, ringtoneType: Int): Boolean {
        return when (ringtoneType) {
            TYPE_RINGTONE -> {
                Settings.System.putString(context.contentResolver, Settings.System.RINGTONE, uri.toString())
                applyRingtone(context, uri)
            }

            TYPE_NOTIFICATION -> {
                Settings.System.putString(context.contentResolver, Settings.System.NOTIFICATION_SOUND, uri.toString())
                true
            }

            TYPE_ALL -> {
                Settings.System.putString(context.contentResolver, Settings.System.RINGTONE, uri.toString())
                val ringtone = applyRingtone(context, uri)
                Settings.System.putString(context.contentResolver, Settings.System.NOTIFICATION_SOUND, uri.toString())
                ringtone
            }

            else -> true
        }
    }

    abstract fun applyRingtone(context: Context, uri: Uri): Boolean

    companion object {
        const val TYPE_RINGTONE = 1
        const val TYPE_NOTIFICATION = 2
        const val TYPE_ALL = 7
    }
}
