/*
 * Runs a reward ad whose reward depends on time spent after a click, not on finishing the video.
 * onStart loads the required time and zeroes elapsedTime before the base start. Each
 * addElapsedTime call then either tries checkSubPosReward once the threshold is met or shows a
 * toast saying how long is needed, and passes the time on to the delegates. checkSubPosReward
 * grants only after a click, with enough time, and when no reward was given yet. Special material
 * skips the video and shows the endcard at start.
 */
package com.norratra.ad.reward4

import android.widget.Toast
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.gallerybanner.LogHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward2.RewardMidcardDelegate
import com.norratra.ad.reward6.AdUiUtil
import com.norratra.ad.tmead.core.madmodel.AdInfo

class ClickReadMode(logic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(logic, adInfo) {

    override fun getLogTag(): String = "RewardAd_SingleMode_ClickRead"

    /**
     * Recomputes progress from the player position: a 15000 ms video at 3000 ms gives
     * progressPercent 20 and remainingTime 12000. A zero or negative duration leaves both
     * untouched, so nothing divides by zero.
     */
    override fun onPlayTick() {
        playedTime = playPosition
        val duration = videoDurationMs
        if (duration > 0) {
            progressPercent = (playedTime * 100 / duration).toInt()
            remainingTime = duration - playedTime
        }
        updateProgress()
        // Queues message 2000 after 100 ms only while the player reports that it is playing.
        videoView?.run {
            if (isPlaying) {
                messageHandler.sendEmptyMessageDelayed(2000, 100)
            }
        }

    }

    override fun addElapsedTime(time: Long) {
        super.addElapsedTime(time)
        // The threshold falls back to 5000 ms when the ad or its ui gives none; checkSubPosReward
        // and onStart use the same fallback.
        val rewardTime = adInfo?.ui?.clickLpRewardTime ?: 5_000
        if (elapsedTime >= rewardTime) {
            CoreLog.i("RewardAd_SingleMode_ClickRead", "点击浏览激励：达到激励时间")
            checkSubPosReward(false)
        } else {
            //Toast前端默认文案
            val toast = adInfo?.ui?.clickLpUnmetToast
                ?: "浏览时间不足__time__秒，暂未获得奖励"
            // Template placeholders: __time__ becomes %d and is later filled with the threshold in
            // whole seconds, and __gold__ is filled with rewardGold; with the 5000 ms default, the
            // default text shows 5.
            val regexMatcher = Regex("__time__")
            val goldMatcher = Regex("__gold__")
            var msg: String? = if (regexMatcher.containsMatchIn(toast)) {
                regexMatcher.replace(toast, "%d")
            } else toast
            val hasGoldPlaceholder: Boolean = goldMatcher.containsMatchIn(toast)
            if (hasGoldPlaceholder) {
                msg = if (msg != null) {
                    goldMatcher.replace(msg, adInfo?.ui?.rewardGold.toString())
                } else {
                    null
                }
            }
            // Integer division truncates, so a 5500 ms threshold also shows as 5.
            msg = msg?.replace("%d", (rewardTime / 1000).toString())

            msg?.let { text ->
                runIfNeeded {
                    Toast.makeText(logic.activity, text, Toast.LENGTH_LONG).show()
                }
            }
        }
        // Delegates get the time in both branches, after the reward check or the toast.
        delegates.forEach { delegate ->
            delegate.addElapsedTime(time)
        }
    }

    override fun onStart() {
        started = true

        // Set before super.onStart, so the threshold and a zeroed elapsedTime are in place when
        // the base start runs.
        rewardTime = adInfo?.ui?.clickLpRewardTime ?: 5_000
        LogHelper.log(
            StringBuilder("点击浏览激励, RewardTime:"), rewardTime, " ms", "RewardAd_SingleMode_ClickRead"
        )
        elapsedTime = 0
        super.onStart()
        if (!canPlayVideo()) {
            showEndcard()
        }
    }

    /**
     * Gates the reward on three checks in order: a recorded click, enough elapsed time and no
     * reward given yet.
     */
    override fun checkSubPosReward(canVideoProgress: Boolean) {
        if (!clicked) {
            CoreLog.i("RewardAd_SingleMode_ClickRead", "callOnRewardIfNeeded, 未点击")
            return
        }
        //达到激励时间才给
        if (elapsedTime < (adInfo?.ui?.clickLpRewardTime ?: 5_000)) {
            CoreLog.i("RewardAd_SingleMode_ClickRead", "callOnRewardIfNeeded, 未达到激励时间")
            return
        }
        if (!rewardGiven) {
            CoreLog.i("RewardAd_SingleMode_ClickRead", "callOnRewardIfNeeded, 激励达成")
            callOnRewardIfNeeded(0)
        }
    }

    /**
     * Material that AdUiUtil judges special counts as having no playable video; a null ad counts
     * as playable.
     */
    override fun canPlayVideo(): Boolean {
        val specialMaterial = adInfo?.let { AdUiUtil.isSpecialMaterial(it) } ?: false
        return !specialMaterial
    }

    override fun initEndcardView() {
        // A midcard delegate is created only for mode "singleMode"; otherwise midcardDelegate
        // keeps its current value.
        if (mode == "singleMode") {
            midcardDelegate = RewardMidcardDelegate(logic, adInfo, this)
        }
    }

    override fun onPause() {
        CoreLog.i("RewardAd_SingleMode_ClickRead", "onPause")
        super.onPause()
    }

    override fun onResume() {
        CoreLog.i("RewardAd_SingleMode_ClickRead", "onResume")
        super.onResume()
    }
}
