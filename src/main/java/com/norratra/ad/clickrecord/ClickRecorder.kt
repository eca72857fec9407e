package com.norratra.ad.clickrecord

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Remembers the last clicked ad and when it was clicked.
 */
object ClickRecorder {

    @Volatile
    var lastClickedAd: AdInfo? = null
        private set

    @Volatile
    var lastClickTime: Long = 0L
        private set

    @JvmStatic
    fun record(adInfo: AdInfo) {
        lastClickedAd = adInfo
        lastClickTime = System.currentTimeMillis()
    }
}
