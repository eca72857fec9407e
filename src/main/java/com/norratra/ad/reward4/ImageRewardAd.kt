/*
 * Shows a reward ad as a static image instead of a video, driving the inherited single-mode reward
 * flow with a one-second tick. onStart inflates the image view and works out the countdown length
 * and reward threshold from the ad's UI config. The image loader's completion callback runs the
 * first tick. Each onPlayTick updates progress, checks reward eligibility and re-posts message
 * 2000 one second later, and calls release once time runs out. A visibility callback on the
 * container records when the image became visible and reports stay time when it is hidden.
 */
package com.norratra.ad.reward4

import android.graphics.Bitmap
import android.view.View
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.Toast
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.image.ImageLoadingListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward2.ExtraCardDelegate
import com.norratra.ad.reward2.RewardEndcardDelegate
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.adsdk.R
import kotlin.math.max

/**
 * 激励广告 - 图片展示类型
 *
 * @param rewardLogic 激励广告控制逻辑
 * @param adInfo 广告数据
 */
class ImageRewardAd(rewardLogic: RewardAdController, adInfo: AdInfo?) : SingleModeRewardAd(rewardLogic, adInfo) {

    private val TAG = "RewardAd_SingleMode_ImageReward"

    // 图片展示容器
    private var rewardContainer: TMEAdCheckVisibleFrameLayout? = null

    private var rewardImageView: ImageView? = null

    private var muteView: ImageView? = null

    /**
     * Gates onPlayTick: ticks do nothing until the loader reports success, so after a failed load
     * time never advances and no reward is granted.
     */
    private var imageLoaded = false

    override fun getLogTag() = TAG

    override fun initEndcardView() {
        // Delegates are only built in "singleMode"; in other modes later calls reach them through
        // safe calls.
        if (mode == "singleMode") {
            endCardDelegate = RewardEndcardDelegate(rewardLogic, adInfo, this)
            extraCardDelegate = ExtraCardDelegate(rewardLogic, adInfo, this)
        }
    }

    private fun initView() {
        // Inflation and lookup run once; later calls reuse the cached views and only reset
        // visibility and reload the image.
        if (rewardContainer == null) {
            val viewStub = rewardLogic.findView<ViewStub>(R.id.tme_ad_image_reward_view_stub)
            // A ViewStub has no parent after it has inflated, so this check keeps a second inflate
            // from running.
            if (viewStub?.parent != null) {
                viewStub?.inflate()
            }
            rewardContainer = rewardLogic.findView(R.id.tme_ad_image_reward_container)
            rewardImageView = rewardLogic.findView(R.id.tme_ad_image_reward)
            muteView = rewardLogic.findView(R.id.tme_ad_iv_mute)
        }
        coverImage?.visibility = View.INVISIBLE
        rewardContainer?.visibility = View.VISIBLE
        rewardContainer?.let {
            // The start time is set only while imageVisibleStartTime is 0, so repeated visible
            // events do not restart the measurement.
            it.setVisibleCallback(50, ValueCallback<Boolean> { b ->
                b.let {
                    if (it) {
                        if (rewardLogic.canShowCloseDialog() && imageVisibleStartTime == 0L) {
                            CoreLog.d(TAG, "image view visible, start record")
                            imageVisibleStartTime = System.currentTimeMillis()
                        }
                    } else {
                        reportImageStayTime()
                    }
                }
            })
        }

        muteView?.visibility = View.INVISIBLE
        CoreLog.i(TAG, "initView, coverUrl = $coverUrl")
        ImageLoader.displayWithListener(coverUrl, rewardImageView, object : ImageLoadingListener {
            override fun onLoadingFailed(imageUri: String?, view: View?, code: Int, errMsg: String?) {
                // On failure imageLoaded stays false, so no tick is started from here and the user
                // only sees the toast.
                ExecutorUtils.post2 {
                    showImageError()
                }
            }

            private fun ImageRewardAd.showImageError() {
                Toast.makeText(rewardLogic.activity, rewardLogic.getStringById(R.string.tme_ad_reward_image_error),
                        Toast.LENGTH_SHORT).show()
            }

            override fun onLoadingComplete(url: String?, view: View?, bitmap: Bitmap?) {
                CoreLog.i(TAG, "onLoadingComplete ")
                imageLoaded = true
                // Starts the first tick; every later tick is scheduled by onPlayTick itself
                // through message 2000.
                onPlayTick()
            }

            override fun onFormatDowngrade(oriUrl: String, downgradeUrl: String) {

            }

            override fun onLoadingStatus(imageUri: String, isHit: Boolean) {

            }
        }, false)
    }

    override fun onStart() {
        super.onStart()
        initView()
        // Example: with the gradient reward ready, rewardTime 15000 and duration 10 give
        // max(15000, 10000) = 15000. Otherwise duration 0 keeps rewardTime as the total, while
        // duration 10 sets both rewardTime and the total to 10000.
        if (mode == "singleMode" || mode == "multiGradientMode") {
            // 广告配置的观看时长
            val totalDuration = if (isGradientRewardReady()) {
                max(rewardTime, (adInfo?.ui?.duration ?: 0) * 1000)
            } else {
                ((adInfo?.ui?.duration ?: 0) * 1000).let { duration ->
                    if (duration == 0) rewardTime else {
                        rewardTime = duration
                       duration
                    }
                }
            }
            videoDurationMs = totalDuration
            CoreLog.i(TAG, "totalDuration = $videoDurationMs")
            topViewDelegate?.setTotalDuration(videoDurationMs)

            if (adInfo?.ui?.enableImageTextClickReward == 1) {
                isImageTextClickReward = true
                topViewDelegate?.countDownView?.visibility = View.GONE
                topViewDelegate?.muteView?.visibility = View.GONE
                autoCloseAlert = false
                extraCardDelegate?.hideExtraRewardCard()
                skipAutoReward = false
                // 奖励时间默认 3000
                rewardTime = adInfo?.ui?.imageTextClickRewardTime ?: 3000
                CoreLog.i(TAG, "onCreate, is image click reward ad, rewardTime = $rewardTime")
            }
        }
        initCloseView()
    }

    override fun onPlayTick() {
        if (!imageLoaded) {
            CoreLog.i(TAG, "has image reward load fail")
            return
        }
        // elapsedTime grows by 1000 at the end of each tick, so the first tick sees only
        // playedOffset.
        playedTime = elapsedTime + playedOffset
        // 计算当前播放进度百分比、剩余播放时间
        if (videoDurationMs > 0) {
            progressPercent = playedTime * 100 / videoDurationMs
            remainingTime = videoDurationMs - playedTime
        }
        updateProgress()
        if (mode == "singleMode" || mode == "multiGradientMode") {
            if (isGradientRewardReady()) {
                SingleModeRewardAd.action(this)
            } else {
                // Runs on every tick once the threshold is passed; the override below decides
                // whether a reward is actually granted.
                if (playedTime >= rewardTime) {
                    CoreLog.i(TAG, "has image reward")
                    checkSubPosReward(false)
                }
            }
            if (remainingTime > 0) {
                // Removing before sending keeps at most one pending tick from this path.
                messageHandler.removeMessages(2000)
                messageHandler.sendEmptyMessageDelayed(2000, 1000L)
            } else {
                release()
            }
        } else {
            // 其他模式，倒计时固定：duration，缺省 15 秒
            val videoTime = if (adInfo?.ui == null) 15000 else
                ((adInfo?.ui?.duration ?: 0) * 1000).let { if (it == 0) 15000 else it }
            if (videoTime - elapsedTime > 0) {
                messageHandler.removeMessages(2000)
                messageHandler.sendEmptyMessageDelayed(2000, 1000L)
            } else {
                release()
            }
        }

        // Incremented after scheduling, so the next tick sees one more second.
        elapsedTime += 1000
    }

    override fun checkSubPosReward(force: Boolean) {
        // Click-reward ads are rewarded only once canSubPosReward is set; every other ad goes
        // straight to the base check.
        if (isImageTextClickReward) {
            if (canSubPosReward) {
                super.checkSubPosReward(force)
            }
        } else {
            super.checkSubPosReward(force)
        }
    }

    override fun onResume() {
        super.onResume()
        // While the end card shows, ticking is not resumed.
        if (endCardDelegate?.isEndcardVisible() == true) {
            return
        }
        if (rewardLogic.canShowCloseDialog()) {
            // 延迟1s，然后继续计时
            messageHandler.sendEmptyMessageDelayed(2000, 1000L)
        }
        // If the threshold was passed before the pause and the gradient path is not in use, the
        // reward check is forced with force = true.
        if (playedTime >= rewardTime && !isGradientRewardReady()) {
            checkSubPosReward(true)
        }
    }

    override fun resetUI() {
        super.resetUI()
        rewardContainer?.visibility = View.GONE
    }

    /**
     * Image ads never play video.
     */
    override fun canPlayVideo() = false
}
