package com.norratra.ad.click

import android.view.View

/**
 * Told when the user clicks a view the host bound to a native ad (NativeAdAsset2.bindView /
 * bindTemplateView).
 */
fun interface TMEAdClickListener {
    fun onClick(view: View)
}
