package com.norratra.ad.base.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object DensityUtil {

    /**
     * Paints the status bar of [activity] in [color]; on a light colour the bar's icons turn dark
     * (the same luma test as ScreenUtils2.setLightStatusBar, which does this for white only).
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val luma = (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0
        window.decorView.systemUiVisibility = if (1.0 - luma >= 0.5) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
