package com.tencent.ams.dynamicwidget.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowInsets
import com.tencent.ams.dsdk.utils.DynamicUtils

object Utils {

    /**
     * Runs the task on the UI thread (at once when already there).
     */
    fun runOnUiThread(task: Runnable) {
        DynamicUtils.runOnUiThread(task)
    }

    /**
     * Height in pixels of the navigation bar the Activity's window shows now (its bottom inset);
     * 0 for other contexts, before the window has insets, or when the bar is hidden.
     */
    fun getCurrentNavigationBarHeight(context: Context): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0
        }
        val insets = (context as? Activity)?.window?.decorView?.rootWindowInsets ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets.getInsets(WindowInsets.Type.navigationBars()).bottom
        } else {
            @Suppress("DEPRECATION")
            insets.systemWindowInsetBottom
        }
    }
}
