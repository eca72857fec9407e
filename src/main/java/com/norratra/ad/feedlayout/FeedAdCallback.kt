package com.norratra.ad.feedlayout

import android.view.View
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo

/**
 * Events of a click-reward feed ad that its current reward strategy handles (see
 * ClickRewardFeedAdLayout.BaseRewardStrategy).
 */
interface FeedAdCallback {
    fun onAdShow()

    fun showBigCard()

    fun onAdJumpActionCall(info: AdJumpActionInfo?)

    /** A click on view: viewVisible is true for the reward button, false for the click area. */
    fun setViewVisible(view: View, viewVisible: Boolean)

    fun onSizeChanged(duration: Int, position: Int)

    fun onRewardInfo(kbInfo: FeedAdKbRewardInfo)

    fun setCanShowRewardAd(canShow: Boolean)

    fun setNoRewardAd()

    fun onClickAreaClicked(view: View)
}
