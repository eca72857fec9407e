/*
 * Gives web-facing reward ad callers a base listener whose callbacks are empty by default, plus a
 * way to report events through whichever ad object it holds. rewardAdAsset and rewardVideoAd are
 * public, and within this class only reportAdEvent reads them. gradientReceived and gradientLevel
 * are filled in by onRewardGradientLevelAndTime. Callbacks marked final either do nothing or call
 * the interface's own version, so subclasses cannot change them.
 */
package com.norratra.ad.integration.rewardvideo

import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.log2.CoreLog

/**
 * 激励广告回调封装
 */
open class WebRewardADListener : RewardADListener {

    var rewardVideoAd: TMERewardVideoAD? = null
    var rewardAdAsset: TMERewardVideoAdAsset? = null

    var gradientReceived: Boolean = false
    var gradientLevel = 0
    var rewardTitle = ""
    var rewardDesc = ""
    var rewardTip = ""

    /**
     * Reports through rewardAdAsset when it is set, otherwise through rewardVideoAd, and returns
     * true. It returns false when both are null. It also returns false whenever event is null,
     * because the null inner result falls through both elvis operators to return false. For
     * example, with the asset set and a non-null event, the asset reports and the result is true.
     */
    fun reportAdEvent(event: MadReportEvent?): Boolean {
        CoreLog.i("WebReward", "showRewardAd = $rewardAdAsset, loadRewardAd = $rewardVideoAd")
        rewardAdAsset?.let {
            event?.let(it::reportEvent)
        } ?: rewardVideoAd?.let {
            event?.let(it::reportEvent)
        } ?: let {
            return false
        }

        return true
    }

    /**
     * 广告收到
     */
    override fun onADLoad() {
    }

    /**
     * 广告展现
     */
    override fun onADShow() {
    }

    /**
     * 获得激励
     */
    override fun onReward() {
    }

    /**
     * 额外获得激励
     */
    override fun onExtraReward() {
    }

    /**
     * 广告曝光
     */
    override fun onADExpose() {

    }

    /**
     * 广告点击
     */
    override fun onADClick() {
    }

    /**
     * 广告关闭
     */
    override fun onADClose() {
    }

    /**
     * 错误回调
     */
    override fun onError(error: AdError) {
    }

    /**
     * Because these are final, subclasses cannot react to skip, caching, volume or landing-page
     * events.
     */
    final override fun onADSkip() {
    }

    final override fun onCloseAutoOpen(type: Int) {
        super.onCloseAutoOpen(type)
    }

    final override fun onVideoCached(cached: Boolean) {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
    }

    /**
     * Only level is kept; time is not stored. Nothing here resets gradientReceived, so once set it
     * stays true.
     */
    override fun onRewardGradientLevelAndTime(level: Int, time: Int) {
        gradientReceived = true
        gradientLevel = level
    }

    final override fun onRewardGradient(level: Int) {
        super.onRewardGradient(level)
    }


    final override fun onOpenVipShow() {
        super.onOpenVipShow()
    }

    final override fun onVipAdCustomContainer(container: FrameLayout) {
        super.onVipAdCustomContainer(container)
    }

    final override fun onAdCustomContainer(container: FrameLayout) {
        super.onAdCustomContainer(container)
    }

    final override fun onLandingPageOrdered() {

    }

    final override fun onVideoVolumeChanged(volumeOn: Boolean) {

    }

    final override fun onShowCloseDialog(adView: View, type: Int) {
        super.onShowCloseDialog(adView, type)
    }
}
