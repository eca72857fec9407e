package com.norratra.ad.reward4

import android.view.ViewGroup
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * The reward page drawn by the dynamic (AMS) template engine instead of the native modes: the
 * page's events go to the dynamic ad as named events, and the reward state it reports back is kept
 * here (rewardGiven, videoEnded).
 */
class AdStyleHelper(
    val rootView: ViewGroup,
    val adInfo: AdInfo?,
    val rewardLogic: RewardAdController,
    val callback: RewardAdController.Callback2?
) {

    /** The ad rendered by the dynamic engine: it receives the page's events by name. */
    interface DynamicAd {
        fun sendEvent(name: String, data: JSONObject?)
    }

    var dynamicAd: DynamicAd? = null

    /** Where load-more results go (the host's callback of the dynamic page). */
    val dynamicCallback: RewardAdController.Callback2?
        get() = callback

    /** The dynamic page's click callback; results go to it only while lock is set. */
    var hippyCallback: RewardAdController.Callback2? = null

    var lock: Boolean = false

    var rewardGiven: Boolean = false

    var videoEnded: Boolean = false

    var adList: List<AdInfo> = emptyList()

    fun notifyDataSetChanged(list: List<AdInfo>) {
        adList = list
        val data = JSONObject().put("adCount", list.size)
        sendEvent("unisdkUpdateAdList", data)
    }

    fun onResume() = sendEvent("unisdkOnResume", null)

    fun onStop() = sendEvent("unisdkOnStop", null)

    fun onDestroy() {
        sendEvent("unisdkOnDestroy", null)
        dynamicAd = null
    }

    private fun sendEvent(name: String, data: JSONObject?) {
        try {
            dynamicAd?.sendEvent(name, data)
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable(TAG, "sendEvent $name", t)
        }
    }

    companion object {
        private const val TAG = "RewardAd_AmsHippyMode"
    }
}
