/*
 * Turns the ad core's event callbacks into calls on a RewardADListener. onEventHandled switches on
 * the numeric event code and, for most codes, copies selected extras into a fresh Bundle before
 * calling a typed listener method or sending a RewardADEvent. Close, video error and error paths
 * also clear RewardAdShowingStatus.showingFlag, the shared flag that isRewardAdShowing sets.
 * Unknown codes are ignored.
 */
package com.norratra.ad.reward7

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.model.AdEvent
import com.norratra.ad.event.AdEventListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.rewardlistener.RewardListenerWrapper
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import org.json.JSONArray
import org.json.JSONObject

internal class RewardAdListenerAdapter(
    wrapper: RewardListenerWrapper?
) : AdEventListener() {
    /**
     * The wrapper is cast once at construction. A null wrapper makes every callback a no-op, and a
     * non-null wrapper that is not a RewardADListener throws ClassCastException here.
     */
    private val listener = wrapper as RewardADListener?

    override fun onAdError(error: AdError) {
        listener?.onError(error)
    }

    /**
     * The core's start callback is reported to the app as an exposure.
     */
    override fun onAdStarted() {
        listener?.onADExpose()
    }

    /**
     * compareAndSet(true, false) clears the flag only if it is set and otherwise does nothing.
     * Clearing it lets the next isRewardAdShowing call claim the flag again.
     */
    override fun onAdClosed() {
        CoreLog.i("RewardVideoADStatus", "clear reward ad showing status")
        RewardAdShowingStatus.showingFlag.compareAndSet(true, false)
        listener?.onADClick()
    }

    override fun onEventHandled(event: AdEvent) {
        // With no listener, no event is translated and the showing flag is not cleared by codes 4,
        // 8 or 9.
        val adListener = this.listener ?: return
        when (event.event) {
            3 -> {
                adListener.onVideoComplete()
            }
            // A video error counts as the end of showing, so the flag is cleared before notifying,
            // as for codes 4 and 9.
            8 -> {
                CoreLog.i("RewardVideoADStatus", "clear reward ad showing status")
                RewardAdShowingStatus.showingFlag.compareAndSet(true, false)
                adListener.onVideoError()
            }
            7 -> {
                // Missing extras fall back to false for both the mute state and the cached state.
                adListener.onVideoVolumeChanged(event.extra.getBoolean("videoMute", false))
            }
            1 -> {
                adListener.onVideoCached(event.extra.getBoolean("videoCached", false))
            }
            4 -> {
                CoreLog.i("RewardVideoADStatus", "clear reward ad showing status")
                RewardAdShowingStatus.showingFlag.compareAndSet(true, false)
                adListener.onADClose()
            }
            2 -> {
                // Code 2 is the reward event. Every extra is read with a default, so an absent key
                // yields 0, false or an empty string rather than failing.
                val level = event.extra.getInt("reward_level", 0)
                val priceTime = event.extra.getInt("reward_time", 0)
                val rewardLevelLive = event.extra.getBoolean("reward_level_live", false)
                CoreLog.d(TAG, "rewardLevelLive = $rewardLevelLive, adListener = $adListener")
                val token = event.extra.getString("reward_token", "")
                // 优惠卷需要的奖励信息（激励第几次）
                var rewardInfo = event.extra.get("reward_info") as ArrayList<RewardInfo>?
                // Player加载失败
                val playerFailed = event.extra.getBoolean("hippy_load_failed", false)

                val rewardTaskId = event.extra.getString("reward_task_id", "")
                val rewardBizTaskId = event.extra.getString("reward_biz_task_id", "")
                val rewardGold = event.extra.getInt("reward_gold", 0)
                val rewardContentText = event.extra.getString("reward_content_text", "")
                val finishedRewardToast = event.extra.getString("reward_finished_reward_toast", "")
                val landingPageReward = event.extra.getBoolean("landing_page_reward", false)

                // 高互动Reward
                val totalCount = event.extra.getInt("reward_ad_vip_total_count", 0)
                // 高互动完成的类型
                val highInteractType = event.extra.getInt("reward_type", 0)
                // 高互动是否完成了一重
                val firstStage = event.extra.getBoolean("reward_one_level", false)
                // 完成的阶段
                val rewardStage = event.extra.getInt("reward_stage", 0)

                // Some keys are renamed on the way out: reward_token becomes token and
                // reward_ad_vip_total_count becomes reward_total_count. Listeners must read the
                // new names.
                val bundle = Bundle()
                bundle.putInt("reward_level", level)
                bundle.putInt("reward_stage", rewardStage)
                bundle.putInt("reward_time", priceTime)
                bundle.putBoolean("reward_level_live", rewardLevelLive)
                bundle.putString("token", token)
                bundle.putInt("reward_total_count", totalCount)
                bundle.putInt("reward_type", highInteractType)
                bundle.putBoolean("reward_one_level", firstStage)
                bundle.putBoolean("hippy_load_failed", playerFailed)
                // Exactly one reward path runs. The live flag wins over level, and a positive
                // level wins over the plain reward. For example, live false, level 2 and time 30
                // give onRewardGradient(2) and then onRewardGradientLevelAndTime(2, 30), while
                // level 0 gives onReward().
                if (rewardLevelLive) {
                    adListener.onRewardGradientLive(level, priceTime, totalCount, token)
                    adListener.onRewardGradientLive(bundle)
                } else if (level > 0) {
                    adListener.onRewardGradient(level)
                    adListener.onRewardGradientLevelAndTime(level, priceTime)
                } else {
                    adListener.onReward()
                }
                // 激励金币的
                if (token.isNotEmpty()) {
                    // Sends event 22 only for a non-empty token, before the code 28 event. The
                    // toast text moves from reward_finished_reward_toast to finished_reward_toast.
                    adListener.onRewardADEvent(
                        RewardADEvent(
                            22, Bundle().apply {
                                putString("token", token)
                                putString("reward_task_id", rewardTaskId)
                                putString("reward_biz_task_id", rewardBizTaskId)
                                putInt("reward_gold", rewardGold)
                                putString("reward_content_text", rewardContentText)
                                putString("finished_reward_toast", finishedRewardToast)
                                putBoolean("landing_page_reward", landingPageReward)
                            }))
                }
                // Reward info is serialised only when there is at least one entry; with none, the
                // key is left out of the bundle.
                if (rewardInfo != null && rewardInfo.size >= 1) { // 优惠券个数
                    // Each entry becomes an object with rewardCount and rewardUnit. Two entries,
                    // for example, produce a two-element JSON array string under reward_info.
                    val rewardArray = JSONArray()
                    for (item in rewardInfo) {
                        val rewardObj = JSONObject()
                        rewardObj.put("rewardCount", item.rewardCount)
                        rewardObj.put("rewardUnit", item.rewardUnit)
                        rewardArray.put(rewardObj)
                    }
                    bundle.putString("reward_info", rewardArray.toString())
                }

                // Code 28 is sent after the reward callbacks on every reward event, carrying the
                // bundle built above.
                adListener.onRewardADEvent(
                    RewardADEvent(28, bundle))
            }
            5 -> {
                adListener.onADSkip()
            }
            6 -> {
                adListener.onADShow()
            }
            9 -> {
                CoreLog.i("RewardVideoADStatus", "clear reward ad showing status")
                RewardAdShowingStatus.showingFlag.compareAndSet(true, false)
                // The error code defaults to 0 and the message to an empty string when the extras
                // are absent.
                adListener.onError(AdError(event.extra.getInt("errCode", 0), event.extra.getString("errMsg", "")))
            }
            10 -> {
                adListener.onExtraReward()
            }
            11 -> {
                adListener.onOpenVipShow()
            }
            12 -> {
                // The close origin defaults to 1 when the extra is absent.
                adListener.onCloseAutoOpen(event.extra.getInt("reward_auto_open_close_from", 1))
            }
            13 -> {
                // Codes 13, 15, 21, 27, 29, 30, 35 and 36 are passed on under their own code,
                // carrying only the extras they need, each with a default.
                Bundle().apply {
                    putInt("action", event.extra.getInt("action", 1))
                }.let {
                    adListener.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            14 -> {
                // The extra under view must be a non-null View. A missing or different value makes
                // the cast throw; the mode defaults to 1.
                listener?.onShowCloseDialog(
                    event.extra.get<Any>("view") as View,
                    event.extra.getInt("mode", 1)
                )
            }
            15 -> {
                Bundle().apply {
                    putInt("mode", event.extra.getInt("mode", 0))
                }.let {
                    adListener.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            16 -> {
                CoreLog.d(TAG, "EVENT_TYPE_ON_AD_CUSTOM_CONTAINER")
                (event.extra.get("reward_custom_container") as? FrameLayout)?.run {
                    listener?.onAdCustomContainer(this)
                }
            }
            17 -> {
                // Codes 17, 18 and 23 carry no extras and are passed on with an empty Bundle.
                listener?.onRewardADEvent(RewardADEvent(event.event, Bundle()))
            }
            18 -> {
                listener?.onRewardADEvent(RewardADEvent(event.event, Bundle()))
            }
            21 -> {
                Bundle().apply {
                    putString("token", event.extra.getString("reward_token", ""))
                    putInt("task_type", event.extra.getInt("task_type", 0))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            23 -> {
                listener?.onRewardADEvent(RewardADEvent(event.event, Bundle()))
            }
            20 -> {
                listener?.onLandingPageReward()
            }
            24 -> {
                val extraRewardFlag = event.extra.getInt("extra_reward_flag", 1)
                // The flag defaults to 1, unlike code 10, which calls onExtraReward without an
                // argument.
                listener?.onExtraReward(extraRewardFlag)
            }
            30 -> {
                Bundle().apply {
                    putInt("click_type", event.extra.getInt("click_type", 0))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            25 -> {
                // The passthrough string goes straight to the listener, or an empty string if it
                // is absent.
                listener?.onRewardDataPassthrough(event.extra.getString("passthrough", ""))
            }
            26, 31 -> {
                // Codes 26 and 31 use the RewardADEvent constructor without a bundle.
                listener?.onRewardADEvent(RewardADEvent(event.event))
            }
            27 -> {
                Bundle().apply {
                    putBoolean("mute", event.extra.getBoolean("mute", false))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            29 -> {
                Bundle().apply {
                    putInt("width", event.extra.getInt("width", 0))
                    putInt("height", event.extra.getInt("height", 0))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            35 -> {
                Bundle().apply {
                    putInt("render_type", event.extra.getInt("render_type", 0))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            36 -> {
                Bundle().apply {
                    putString("url", event.extra.getString("url", ""))
                }.let {
                    listener?.onRewardADEvent(RewardADEvent(event.event, it))
                }
            }
            33 -> {
                listener?.onLandingPageOrdered()
            }
            34 -> {
                (event.extra.get("reward_custom_container") as? FrameLayout)?.run {
                    listener?.onVipAdCustomContainer(this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Any received event, whatever its code, is reported as a completed load.
     */
    override fun onEventReceived(event: AdEvent) {
        listener?.onADLoad()
    }

    companion object {
        private const val TAG = "RewardADListenerAdapter"
    }
}
