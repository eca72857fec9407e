/*
 * Wraps a RewardADListener for one placement. Each callback first writes its own log entry, where
 * it has one, and then forwards the same call and arguments to the wrapped listener inside a
 * runIfNeeded block. Click, load, expose, show and error are logged through LogTypes.REWARD_AD and
 * close through CoreLog, while the remaining callbacks are forwarded without logging. Because the
 * listener may be null, a null listener leaves the logged callbacks writing their log only and the
 * others doing nothing.
 */
package com.norratra.ad.rewardlistener

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes

/**
 * desc   : 激励视频监听器包装类，记录日志后通过 runIfNeeded 转发回调
 */
internal class RewardListenerWrapper(
    private val listener: RewardADListener?,
    private val placementId: String
) : RewardADListener {
    /**
     * The placement id goes into every log call so entries can be told apart per placement.
     */
    override fun onADClick() {
        LogTypes.REWARD_AD.logClick(placementId)
        runIfNeeded { listener?.onADClick() }
    }

    /**
     * Close is logged directly through CoreLog with a fixed tag and a Success suffix rather than
     * through LogTypes.
     */
    override fun onADClose() {
        CoreLog.d(
            "CoreLogger",
            "[RewardAd]Close-$placementId-Success"
        )
        runIfNeeded { listener?.onADClose() }
    }

    override fun onADExpose() {
        LogTypes.REWARD_AD.logExpose(placementId)
        runIfNeeded { listener?.onADExpose() }
    }

    override fun onADLoad() {
        LogTypes.REWARD_AD.logLoad(placementId)
        runIfNeeded { listener?.onADLoad() }
    }

    /**
     * Show is recorded with the same logExpose call as onADExpose, so a show followed by an expose
     * writes two expose entries.
     */
    override fun onADShow() {
        LogTypes.REWARD_AD.logExpose(placementId)
        runIfNeeded { listener?.onADShow() }
    }

    /**
     * From here on, every callback except onError is forwarded without any log.
     */
    override fun onADSkip() {
        runIfNeeded { listener?.onADSkip() }
    }

    override fun onAdCustomContainer(customContainer: FrameLayout) {
        runIfNeeded { listener?.onAdCustomContainer(customContainer) }
    }

    override fun onCloseAutoOpen(type: Int) {
        runIfNeeded { listener?.onCloseAutoOpen(type) }
    }

    /**
     * The error is logged through its toString before it is forwarded.
     */
    override fun onError(error: AdError) {
        LogTypes.REWARD_AD.logError(placementId, error.toString())
        runIfNeeded { listener?.onError(error) }
    }

    override fun onExtraReward() {
        runIfNeeded { listener?.onExtraReward() }
    }

    override fun onLandingPageOrdered() {
        runIfNeeded { listener?.onLandingPageOrdered() }
    }

    override fun onLandingPageReward() {
        runIfNeeded { listener?.onLandingPageReward() }
    }

    override fun onOpenVipShow() {
        runIfNeeded { listener?.onOpenVipShow() }
    }

    override fun onReward() {
        runIfNeeded { listener?.onReward() }
    }

    override fun onRewardADEvent(event: RewardADEvent) {
        runIfNeeded { listener?.onRewardADEvent(event) }
    }

    override fun onRewardDataPassthrough(msg: String) {
        runIfNeeded { listener?.onRewardDataPassthrough(msg) }
    }

    override fun onRewardGradient(gradient: Int) {
        runIfNeeded { listener?.onRewardGradient(gradient) }
    }

    override fun onRewardGradientLevelAndTime(level: Int, time: Int) {
        runIfNeeded { listener?.onRewardGradientLevelAndTime(level, time) }
    }

    override fun onRewardGradientLive(level: Int, time: Int, count: Int, token: String) {
        runIfNeeded { listener?.onRewardGradientLive(level, time, count, token) }
    }

    override fun onShowCloseDialog(view: View, closeDialogType: Int) {
        runIfNeeded { listener?.onShowCloseDialog(view, closeDialogType) }
    }

    override fun onVideoCached(cached: Boolean) {
        runIfNeeded { listener?.onVideoCached(cached) }
    }

    override fun onVideoComplete() {
        runIfNeeded { listener?.onVideoComplete() }
    }

    override fun onVideoError() {
        runIfNeeded { listener?.onVideoError() }
    }

    override fun onVideoVolumeChanged(muted: Boolean) {
        runIfNeeded { listener?.onVideoVolumeChanged(muted) }
    }

    override fun onVipAdCustomContainer(customContainer: FrameLayout) {
        runIfNeeded { listener?.onVipAdCustomContainer(customContainer) }
    }

    /**
     * Overload of onExtraReward carrying an amount; it is forwarded separately from the
     * no-argument version.
     */
    override fun onExtraReward(extraReward: Int) {
        runIfNeeded { listener?.onExtraReward(extraReward) }
    }

    /**
     * Bundle overload of onRewardGradientLive, forwarded unchanged.
     */
    override fun onRewardGradientLive(bundle: Bundle) {
        runIfNeeded { listener?.onRewardGradientLive(bundle) }
    }
}
