/*
 * Holds state shared by the olympic banner: a maximum offset equal to 48% of the screen width,
 * computed once on first access, and a concurrent map of bound card views and tilt angles keyed by
 * position minus one.
 */
package com.norratra.ad.olympicbanner

import android.app.Application
import android.content.Context
import android.view.View
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.BitmapUtils2
import java.util.concurrent.ConcurrentHashMap

internal object RotationHelper {

     val maxOffsetPx: Int

    init {
        // TmeAdSdk.appContext is preferred, then a cached application, then reflection.
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    // SDK 未初始化时通过反射获取当前 Application
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    // Caches the reflected Application in AppUtils2 so that later lookups can skip
                    // reflection.
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                // Any failure ends up here, including a null or non-Application result. Because it
                // is thrown during object initialisation, the first caller sees it as an
                // ExceptionInInitializerError.
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        // A 1080-pixel-wide screen gives 518.
        maxOffsetPx = (BitmapUtils2.getScreenWidth(context) * 0.48f).toInt()
    }

    data class ItemViewRotateInfo(val itemView: View, val initDegree: Float, val finalDegree:Float)

     val rotateInfos = ConcurrentHashMap<Int, ItemViewRotateInfo>()
}
