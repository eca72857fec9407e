/*
 * Runs one 500 ms vibration at default amplitude. It uses VibrationEffect on API 26 and later and
 * the duration-only call below that. The Vibrator comes from the application context and is cached
 * after the first successful lookup. It returns false when no vibrator is found or any error is
 * thrown, and logs the error.
 */
package com.norratra.ad.vibration

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.norratra.ad.log2.CoreLog

class Vibrator2(private val context: Context) {

    private var vibrator: Vibrator? = null

    fun vibrate(): Boolean {
        return try {
            // While no vibrator has been found, each call repeats the lookup.
            if (vibrator == null) {
                vibrator =
                    context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            }
            vibrator?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator?.vibrate(500)
                }
                true
            } ?: false
        } catch (t: Throwable) {
            CoreLog.e("TMEVibrator", "vibrate error", t)
            false
        }
    }
}
