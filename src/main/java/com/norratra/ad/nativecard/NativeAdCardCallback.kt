package com.norratra.ad.nativecard

import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent

/**
 * What the mid card and end card of a native ad tell the ad asset that owns them, and what the
 * asset asks of its cards. Card-side notifications default to doing nothing.
 */
interface NativeAdCardCallback {
    fun releaseAsset()
    fun showMidcard()
    fun onMadEvent(event: MadReportEvent)
    fun notifyMidcardHide()
    fun isMidcardReady(): Boolean
    fun pauseAsset()
    fun notifyEndcardComplete()
    fun onViewExpose(viewType: String)
    fun resumeAsset()
    fun onEndcardProgress(currentTime: Int, duration: Int)
    fun onWidgetClick(view: View, type: String)

    fun beforeEndcardShow() {}
    fun onEndcardShow() {}
    fun onEndcardShowTimeReached() {}
    fun onCardShow(source: String) {}
    fun onCardClick(view: View, source: String) {}
    fun onMidcardShown() {}
    fun onMidcardEnd() {}
}
