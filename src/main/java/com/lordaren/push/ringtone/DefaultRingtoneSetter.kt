/*
 * Sets the system default sound for ringtone type 128 through RingtoneManager as this subclass's
 * extra ringtone write.
 */
package com.lordaren.push.ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

class DefaultRingtoneSetter : RingtoneSetter() {

    override fun applyRingtone(context: Context, uri: Uri): Boolean {
        var result = false
        try {
            // 铃声类型 128，不是 RingtoneManager 的公开常量
            RingtoneManager.setActualDefaultRingtoneUri(context, 128, uri)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
