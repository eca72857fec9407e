/*
 * Converts dp values to pixels using an application Context's display density, and makes
 * percentage-based random decisions. Both conversion methods get their Context the same way. They
 * use the SDK's appContext first, then the Application cached in AppUtils2, and only then a
 * reflective lookup whose result is stored back into that cache, so later calls skip reflection.
 */
package com.norratra.ad.util

import android.app.Application
import android.content.Context
import android.util.TypedValue
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk

object DisplayUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        // Falls back to the current Application via reflection when the SDK context is not set
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    // A null or non-Application result fails the cast below, and the catch turns
                    // that into IllegalStateException, so a null Context is never returned.
                    val application = method.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        // Adding 0.5 before truncating rounds positive input to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float {
        // Falls back to the current Application via reflection when the SDK context is not set
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        return TypedValue.applyDimension(1, dp, context.applicationContext.resources.displayMetrics)
    }

    /** Returns true with a chance of [percent] out of 100. */
    @JvmStatic
    fun isHit(percent: Int): Boolean {
        // Values outside 0..100 return false, and since Math.random() stays below 1, 100 always
        // hits and 0 never does.
        return percent <= 100 && percent >= 0 && percent > Math.random() * 100
    }
}
