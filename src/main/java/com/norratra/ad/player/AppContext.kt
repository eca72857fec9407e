/*
 * Resolves the application Context once, when AppContext is first accessed, trying
 * AdSdkCore.appContext, then AppUtils.application, then ActivityThread.currentApplication through
 * reflection, and throws IllegalStateException if none yields one.
 */
package com.norratra.ad.player

import android.app.Application
import android.content.Context
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.core.AdSdkCore

/**
 * app级别context
 */
internal object AppContext {
    val appContext: Context = run {
        var context = AdSdkCore.appContext
        if (context == null) {
            context = AppUtils.application
            if (context == null) {
                context = try {
                    val activityThreadClazz = Class.forName("android.app.ActivityThread")
                    val method = activityThreadClazz.getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null) as Application
                    // Stores the reflected Application in AppUtils so later lookups there find it
                    // directly.
                    AppUtils.application = application
                    application
                } catch (e: Throwable) {
                    // Any reflection failure, including a null result failing the cast, becomes
                    // the same not-initialized error.
                    throw IllegalStateException("sdk not init. context is null")
                }
            }
        }
        context ?: throw IllegalStateException("sdk not init. context is null")
    }
}
