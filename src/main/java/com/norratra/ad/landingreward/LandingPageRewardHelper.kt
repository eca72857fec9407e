package com.norratra.ad.landingreward

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Landing page reward of clicked ads: AdClickHandler registers the reward listener of a click
 * under the ad's request sequence; the landing page reports back through the custom callback
 * ("landingPageRewarded" / "rewarded" true once the see time was reached), which tells the
 * listener once and drops the registration.
 */
object LandingPageRewardHelper {

    private const val TAG = "LandingPageReward"

    class Registration(
        val listener: LandingPageRewardListener,
        val needShowFinishAlert: Boolean,
        val finishAlertText: String?,
        val seeTime: Int?,
        val showTimerWidget: Boolean
    )

    private val registrations = ConcurrentHashMap<String, Registration>()

    /** Result of the last click jump (0 when nothing opened). */
    @JvmStatic
    @Volatile
    var lastClickResult: Int = 0

    @JvmStatic
    fun register(
        reqSeq: String, listener: LandingPageRewardListener, needShowFinishAlert: Boolean,
        finishAlertText: String?, seeTime: Int?, showTimerWidget: Boolean
    ) {
        registrations[reqSeq] = Registration(listener, needShowFinishAlert, finishAlertText, seeTime, showTimerWidget)
    }

    /** Ends the registration of [reqSeq] and tells its listener. */
    @JvmStatic
    fun finish(reqSeq: String, rewarded: Boolean) {
        val registration = registrations.remove(reqSeq) ?: return
        CoreLog.info(TAG, "landing page reward $reqSeq rewarded:$rewarded")
        registration.listener.onLandingPageReward(reqSeq, rewarded)
    }

    /**
     * The callback the landing page calls with its state; without a registered reward it is the
     * landing page record's, which hands the state (e.g. a WeChat jump's result) to its jump callback.
     */
    @JvmStatic
    fun createLandingPageCallback(info: AdInfo): TangramAdActionParams.LandingPageCustomCallback? {
        val reqSeq = info.reqSeq
        if (!registrations.containsKey(reqSeq)) return LandingPageRecordUtil.createLandingPageCallback(info)
        return TangramAdActionParams.LandingPageCustomCallback { json: JSONObject? ->
            val rewarded = json?.optBoolean("landingPageRewarded", json.optBoolean("rewarded", false)) ?: false
            if (rewarded) {
                info.landingPageRewarded = true
            }
            finish(reqSeq, rewarded)
        }
    }

    /**
     * Click callback of a rewarded click: passes results on to the caller's callback; a failed
     * jump ends the reward registration unrewarded.
     */
    class RewardClickCallback(
        private val origin: TangramAdActionParams.ClickCallback?,
        private val reqSeq: String,
        val needShowFinishAlert: Boolean,
        val finishAlertText: String?,
        val seeTime: Int?
    ) : TangramAdActionParams.ClickCallback {
        override fun onSuccess(result: TangramClickResult?) {
            origin?.onSuccess(result)
        }

        override fun onFail(result: TangramClickResult?) {
            origin?.onFail(result)
            finish(reqSeq, false)
        }
    }
}
