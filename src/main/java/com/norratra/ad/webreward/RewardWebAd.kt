/*
 * Turns reward-video ad callbacks into messages for a web page. show() resets the per-show state,
 * stores the caller's callback and asks the ad asset to show the ad; if the ad does not start,
 * that callback gets code 3 at once. Load, show and error results go to loadCallback or
 * showCallback through MessageCallbackUtil, and showCallback is cleared after each answer, so a
 * show call is answered only once. Other lifecycle and reward events become JSON objects that
 * sendRewardEvent pushes to the bridge handler "rewardEventCallBack". loadCallback must be
 * assigned before load events arrive, or they reach no one.
 */
package com.norratra.ad.webreward

import android.content.Context
import android.os.Bundle
import android.webkit.ValueCallback
import com.norratra.ad.bridge.MessageCallbackUtil
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardADEventType
import com.norratra.ad.integration.rewardvideo.WebRewardADListener
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogUtil2
import org.json.JSONObject

class RewardWebAd(jsBridge: WebBridge?) : WebRewardADListener() {
    @JvmField
    var adInfoEnabled = false
    @JvmField
    var showCallback: ValueCallback<JSONObject>? = null
    @JvmField
    var loadCallback: ValueCallback<JSONObject>? = null
    @JvmField
    val jsBridge: WebBridge?

    init {
        this.jsBridge = jsBridge
    }

    override fun onRewardGradientLive(time: Int, level: Int, stage: Int, token: String) {
    }

    fun show(
        activity: Context,
        posId: String,
        params: RewardVideoAdParams,
        callback: ValueCallback<JSONObject>?
    ) {
        // Resets the reward state before each show, so values from an earlier show are not reused;
        // posId becomes the "posId" of every event JSON.
        this.gradientReceived = false
        this.gradientLevel = 0
        this.rewardTitle = posId
        // The callback is stored before showAD, so a show or error event fired synchronously
        // inside showAD answers this call.
        this.showCallback = callback
        // A missing asset counts as a failure, the same as showAD returning false.
        val result = this.rewardAdAsset?.showAD(activity, params, this) ?: false
        if (!result) {
            // Falls back to an empty token when there is no asset.
            val token: String = this.rewardAdAsset?.getVerifyContent() ?: ""
            MessageCallbackUtil.sendCallback(
                3,
                "",
                token,
                null,
                showCallback,
                null,
                null,
                null,
                null
            )
            // Cleared so a later onError or onADShow does not answer this show call again.
            this.showCallback = null
        }
    }

    override fun onADClick() {
        sendRewardEvent(4, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onADClose() {
        sendRewardEvent(3, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onADExpose() {
        sendRewardEvent(1, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onADLoad() {
        try {
            // A null mapping leaves rewardTip as it is, and an exception is only logged, so the
            // load callback below is still sent.
            val sid = AdSourceMapManager.mapSourceId(rewardTitle, rewardDesc)
            if (sid != null) {
                rewardTip = sid
            }
        } catch (e: Exception) {
            CoreLog.info(TAG, "updateRealPosId ")
        }
        // "vip_earning_gold" and "sub_ad_count" are cast to Int?, while "sub_ad_infos" uses a safe
        // cast, so a value that is not a string becomes null.
        MessageCallbackUtil.sendCallback(
            0,
            "",
            rewardVideoAd?.getVerifyContent(),
            rewardVideoAd?.getCustomParams(),
            loadCallback,
            rewardVideoAd?.getExtra("vip_earning_gold") as Int?,
            (if (adInfoEnabled) rewardVideoAd?.getExtra("ad_info_json")?.toString() else null),
            rewardVideoAd?.getExtra("sub_ad_count") as Int?,
            rewardVideoAd?.getExtra("sub_ad_infos") as? String
        )
    }

    override fun onADShow() {
        // Only the first show answers the show callback, but bridge event 0 is sent on every call.
        if (showCallback != null) {
            MessageCallbackUtil.sendCallback(
                0,
                "",
                rewardVideoAd?.getVerifyContent(),
                rewardVideoAd?.getCustomParams(),
                showCallback,
                null,
                null,
                null,
                null
            )
            this.showCallback = null
        }
        sendRewardEvent(0, token = rewardAdAsset?.getVerifyContent() ?: null)
    }

    override fun onError(error: AdError) {
        // A pending show is answered with code 3. The load callback then also gets code 5 with the
        // message "code_msg"; for example, errorCode 40 and errorMsg "timeout" give "40_timeout".
        if (showCallback != null) {
            MessageCallbackUtil.sendCallback(
                3,
                "",
                rewardVideoAd?.getVerifyContent() ?: "",
                null,
                showCallback,
                null,
                null,
                null,
                null
            )
            this.showCallback = null
        }
        MessageCallbackUtil.sendCallback(
            5,
            "${error.errorCode}_${error.errorMsg}",
            rewardVideoAd?.getVerifyContent(),
            null,
            loadCallback,
            null,
            null,
            null,
            null
        )
    }

    override fun onExtraReward(rewardType: Int) {
        super.onExtraReward(rewardType)
        // Only reward type 2 sends a bridge event; other types reach only the superclass.
        if (rewardType == 2) {
            sendRewardEvent(5, 7, token = rewardAdAsset?.getVerifyContent())
        }
    }

    override fun onLandingPageReward() {
        sendRewardEvent(7, 3, token = rewardVideoAd?.getVerifyContent())
    }

    override fun onReward() {
        // Marks that a reward arrived; show() resets this flag to false.
        gradientReceived = true
        sendRewardEvent(5, 0, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onRewardADEvent(event: RewardADEvent) {
        super.onRewardADEvent(event)
        // The open-VIP click is forwarded as event 10 with the bundle's "url" value; a missing
        // bundle sends nothing.
        if (event.type == RewardADEventType.EVENT_TYPE_CLICK_OPEN_VIP) {
            val bundle = event.extra
            if (bundle != null) {
                val url = bundle.getString("url")
                // If the bundle has no "url", url is null and the JSON leaves the key out.
                sendRewardEvent(10,  token = rewardAdAsset?.getVerifyContent(), url = url)
            }
        }
    }

    override fun onRewardDataPassthrough(data: String) {
        super.onRewardDataPassthrough(data)
        sendRewardEvent(1000, token = rewardAdAsset?.getVerifyContent(), msg = (data))
    }

    override fun onRewardGradientLevelAndTime(level: Int, time: Int) {
        super.onRewardGradientLevelAndTime(level, time)
        // time goes into rewardValue and level into rewardLevel.
        sendRewardEvent(5, 2, time, level, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onVideoComplete() {
        sendRewardEvent(2, token = rewardAdAsset?.getVerifyContent())
    }

    override fun onVideoError() {
        MessageCallbackUtil.sendCallback(
            3,
            "",
            rewardVideoAd?.getVerifyContent(),
            null,
            loadCallback,
            null,
            null,
            null,
            null
        )
    }

    override fun onRewardGradientLive(bundle: Bundle) {
        val rewardTime = bundle.getInt("reward_time", 0)
        val rewardLevel = bundle.getInt("reward_level", 0)
        val rewardStage = bundle.getInt("reward_stage", 0)
        // A null or empty token in the bundle falls back to the asset's verify content.
        var token: String? = bundle.getString("token", "")
        val rewardTotalCount = bundle.getInt("reward_total_count", 0)
        val rewardOneLevel = bundle.getBoolean("reward_one_level", false)
        if (token.isNullOrEmpty()) {
            token = rewardAdAsset?.getVerifyContent()
        }
        sendRewardEvent(
            6,
            2,
            rewardTime,
            rewardLevel,
            totalCount = rewardTotalCount,
            rewardOneLevel = rewardOneLevel,
            rewardStage = rewardStage,
            token = token
        )
    }

    override fun onExtraReward() {
        gradientReceived = true
        sendRewardEvent(5, 1, token = rewardAdAsset?.getVerifyContent())
    }


    // Sends a reward event as JSON to the web page through the JS bridge.
    private fun sendRewardEvent(
        event: Int,
        rewardType: Int? = null,
        rewardValue: Int? = null,
        rewardLevel: Int? = null,
        totalCount: Int? = null,
        rewardOneLevel: Boolean? = null,
        rewardStage: Int? = null,
        token: String? = null,
        msg: String = "",
        url: String? = null
    ) {
        // Any exception from building the JSON or calling the bridge is logged and swallowed, so a
        // failed event never reaches the ad callbacks.
        try {
            val json = JSONObject()
            json.put("posId", rewardTitle)
            json.put("rewardSourceID", rewardDesc)
            json.put("event", event)
            json.put("msg", msg)
            // org.json's put with a null value removes the key, so a null rewardType, rewardValue
            // or rewardLevel leaves that key out of the JSON. The later optional fields are
            // checked for null explicitly.
            json.put("rewardType", rewardType)
            json.put("rewardValue", rewardValue)
            json.put("rewardLevel", rewardLevel);
            if (totalCount != null) {
                json.put("totalCount", totalCount)
            }
            if (rewardOneLevel != null) {
                json.put("rewardOneLevel", rewardOneLevel)
            }
            if (rewardStage != null) {
                json.put("rewardStage", rewardStage)
            }
            if (url != null) {
                json.put("url", url)
            }
            if (token != null) {
                json.put("token", token)
            }
            // The bridge gets the JSON as a string, and a null third argument means no reply is
            // handled.
            jsBridge?.callHandler("rewardEventCallBack", json.toString(), null)
            CoreLog.info(TAG, "rewardCallBack $json")
        } catch (e: Exception) {
            LogUtil2.logException(e, StringBuilder("normalCallBack error "), TAG)
        }
    }

    companion object {
        private const val TAG = "WebReward"
    }
}
