/*
 * Adds a "loading next ad" tip to the reward end card for multi-ad playback. showLoadingNextTips
 * inflates the tip once, gives its text a rounded background and shows a count in it. showEndCard
 * hides the tip again when the controller is on its last ad. multiModeController is assigned from
 * outside and may be null, in which case showEndCard adds nothing to the parent's behavior.
 */
package com.norratra.ad.reward2

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norratra.adsdk.R
import com.norratra.ad.color.ColorParser
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.MultiModeRewardController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.ScreenUtils2

class MultiModeEndCardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: SingleModeRewardAd) : RewardEndcardDelegate(rewardLogic, adInfo, singleMode) {

    @JvmField
    var multiModeController: MultiModeRewardController? = null

    @JvmField
    var loadingNextContainer: ViewGroup? = null

    @JvmField
    var loadingNextText: TextView? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showEndCard() {
        super.showEndCard()
        val controller = multiModeController
        if (controller != null) {
            val adList = controller.adList
            // A null ad list counts as size 0, so any index hides the tip. With three ads, index 3
            // hides it and index 2 leaves it alone.
            if (controller.currentIndex >= (adList?.size ?: 0)) {
                CoreLog.debug("RewardAd_MultiModeEndcardDelegate", "showEndCard, last ad not show next loading tips")
                val viewGroup = loadingNextContainer
                if (viewGroup != null) {
                    viewGroup.visibility = View.GONE
                }
            }
        }
    }

    fun showLoadingNextTips(count: Int) {
        // The stub is inflated and styled only once; later calls just show the tip and update its
        // text.
        if (loadingNextContainer == null) {
            inflateViewStub(R.id.tme_ad_loading_next_ad_view_stub)
            loadingNextContainer = rewardLogic.findView(R.id.tme_ad_loading_next_ad_container) as ViewGroup?
            loadingNextText = rewardLogic.findView(R.id.tme_ad_tv_loading_next) as TextView?
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setShape(GradientDrawable.RECTANGLE)
            val parsedColor = ColorParser.parseColor("")
            // Falls back to a translucent black when the parser returns null.
            gradientDrawable.setColor(parsedColor ?: 0x4D000000)
            // A 50 dp corner radius rounds the ends of the text background.
            gradientDrawable.setCornerRadius(ScreenUtils2.dpToPx(rewardLogic.activity, 50.0f).toFloat())
            val textView = loadingNextText
            if (textView != null) {
                textView.background = gradientDrawable
            }
        }
        val viewGroup = loadingNextContainer
        if (viewGroup != null) {
            viewGroup.visibility = View.VISIBLE
        }
        val textView = loadingNextText
        if (textView != null) {
            // The count is formatted into the string resource on every call.
            textView.text = rewardLogic.activity.getString(R.string.tme_ad_reward_enter_next_ad, count)
        }
    }

    /**
     * Overrides the parent's onStart with no work.
     */
    override fun onStart() {
    }
}
