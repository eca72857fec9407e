/*
 * On tablets, narrows a pop-up view to 48% of the screen width and centers it horizontally, while
 * phones and WebViews are left untouched. How it centers depends on the type of the view's layout
 * params, which match its parent container.
 */
package com.norratra.ad.reward6

import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.BitmapUtils2

/**
 * 大屏适配：弹窗宽度从设备宽度改为设备宽度 * 48%
 */
object LargeScreenPopHandler {
    private const val TAG = "RewardAd_LargeScreenPopHandler"

    /**
     * 处理大屏激励的弹窗：宽度改为屏幕48%
     */
    fun handleMatchWidthPop(view: ViewGroup) {
        val isLargeScreen = BitmapUtils2.isTablet(view.context.resources)
        val isWebView = view is WebView

        if (!isLargeScreen || isWebView) {
            CoreLog.i(TAG, "折叠屏:$isLargeScreen, isWebView:$isWebView, 不需要更改宽高")
            return
        }

        val screenWidth = view.context.resources.displayMetrics.widthPixels
        CoreLog.i(TAG, "handleMatchWidthPop, isLargeScreen:$isLargeScreen, screenWidth:$screenWidth")
        // Expects the view to already carry layout params; on a screen 2000 px wide the width
        // becomes 960 px.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        // 设置宽度为屏幕48%
        layoutParams.width = (screenWidth * 0.48f).toInt()
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else if (layoutParams is ConstraintLayout.LayoutParams) {
            // Constraining both start and end to the parent centers the view horizontally.
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        } else if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            CoreLog.i(TAG, "set gravity, unsupported layout:${layoutParams::class.java.name}")
        }

        // Reassigning the params makes the view request a new layout, which changing their fields
        // alone would not do.
        view.layoutParams = layoutParams
    }
}
