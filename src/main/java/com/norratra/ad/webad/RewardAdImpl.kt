package com.norratra.ad.webad

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.integration.rewardvideo.WebRewardADListener
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.json.JsonConverter
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.webreward.RewardWebAd
import com.norratra.ad.loader3.LogUtil2
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class RewardAdImpl(val context: Context) {

    val adMap: ConcurrentHashMap<String, RewardWebAd> = ConcurrentHashMap()
    var jsBridge: WebBridge? = null
    var posId: String? = null
    var rewardTime: Int? = null
    var customParam: String? = null
    var rewardPass: String? = null
    var rewardPassExt: String? = null
    var verifyContent: String? = null

    /**
     * Replies 0 when the click event was reported, 1 for a missing ticket, an unknown ad, a false
     * report result or any exception.
     */
    fun clickAd(jsonObject: JSONObject, valueCallback: ValueCallback<Int>) {
        try {
            CoreLog.info(TAG, "clickAd jsonObject:${jsonObject}")
            valueCallback.onReceiveValue(if (handleClick(jsonObject)) 0 else 1)
        } catch (e: Exception) {
            CoreLog.error(TAG, "clickAd ${e.message}")
            valueCallback.onReceiveValue(1)
        }
    }

    fun handleClick(jsonObject: JSONObject?): Boolean {
        // An absent or unparsable "adInfo" makes JSONObject throw here, so handleClick throws;
        // clickAd catches that and reports 1.
        val behaviorInfo = JSONObject(jsonObject?.optString("adInfo") ?: "")
        val tokenTk = behaviorInfo.optJSONObject("report")?.optString("ticket")
        val actionEntity = jsonObject?.optInt("action_entity")
        val actionCause = jsonObject?.optString("action_cause")
        if (tokenTk.isNullOrEmpty()) {
            CoreLog.error(TAG, "ticket is null")
            return false
        }
        val posId = jsonObject!!.optString("adId", "")
        val sourceId = jsonObject.optString("rewardSourceID", "-1")
        // Built as posId_sourceId with "-1" when no source ID is given; this can differ from
        // buildKey, which prefers the mapped source ID, so ads stored under a mapped key are not
        // found here.
        val adKey = "${posId}_${sourceId}"
        LogUtil2.appendAndLog("clickAd key = ",adKey,TAG)
        val rewardAd = adMap[adKey]
        if (rewardAd == null) {
            CoreLog.error(TAG, "click ad is null")
            return false
        }
        val adEvent = MadReportEvent("ad_web_click")
        adEvent.actionEntity = actionEntity
        adEvent.cause = actionCause
        adEvent.sceneId = sourceId
        // These fields hold the most recent click only; JumpStatusListener reads them when the
        // landing page reports back, so a second click before that overwrites the first click's
        // values.
        this.posId = posId

        val customParam = behaviorInfo?.optString("custom_param", "{}")
        this.customParam = customParam

        this.verifyContent = rewardAd.rewardVideoAd?.getVerifyContent()
        rewardPass = jsonObject.optString("rewardPass")
        rewardPassExt = jsonObject.optString("rewardPassExt")
        // -1 means no reward time was given; dispatchStatus then skips the reward event.
        rewardTime = jsonObject.optInt("rewardTime", -1)
        try {
            adEvent.extraMap = HashMap<String, Any?>().apply {
                put("extraRewardInfo",jsonObject.opt("extraRewardInfo")?.let {
                    JsonConverter.toJsonObject(it)
                })
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "clickAd extraMap error ", e)
        }
        val uiInfo = behaviorInfo?.optJSONObject("ui")
        val respSeq = behaviorInfo?.optString("respSeq", "")
        var vipEarningImageTxtSeeTime: Int? = null
        var needShowPageTimerWidget = false
        // custom_param may not be valid JSON; the two landing-page options then stay at null and
        // false instead of failing the click.
        runCatching {
            JSONObject(customParam)
        }.onSuccess {
            vipEarningImageTxtSeeTime = it.optInt("vip_earning_image_txt_see_time")
            needShowPageTimerWidget = it.optInt("need_show_page_timer_widget") == 1
        }

        LandingPageRecordUtil.startJumpLandingPage(respSeq, JumpStatusListener(adKey),
            uiInfo?.optInt("need_show_reward_finish_alert") == 1,
            uiInfo?.optString("reward_finish_alert_text"),
            vipEarningImageTxtSeeTime,
            needShowPageTimerWidget
        )

        // The click counts as handled only when this report returns true.
        return (rewardAd as WebRewardADListener).reportAdEvent(adEvent)
    }

    /**
     * A reward asset taken from the hybrid cache is kept under its key like a loaded reward ad,
     * and the web callback gets the load result.
     */
    fun callRewardAdAssetLoaded(
        rewardAsset: TMERewardVideoAdAsset,
        posId: String,
        params: JSONObject,
        callback: ValueCallback<JSONObject>
    ) {
        val sourceId = params.optString("rewardSourceID", "-1")
        val rewardAd = RewardWebAd(jsBridge)
        rewardAd.rewardAdAsset = rewardAsset
        rewardAd.rewardTitle = posId
        rewardAd.rewardDesc = sourceId
        rewardAd.loadCallback = callback
        adMap[buildKey(posId, sourceId)] = rewardAd
        rewardAd.onADLoad()
    }

    inner class JumpStatusListener(val key: String) : RewardToastHandler() {
        override fun handleRewardEvent(
            status: Int,
            authCached: String?,
            needShowToast: Boolean?,
            toastText: String?,
            vipSeeTime: Int?
        ) {
            try {
                super.handleRewardEvent(status, authCached, needShowToast, toastText, vipSeeTime)
                // Status 1 reports a zero duration, so it can never exceed a reward time and earn
                // the reward.
                val duration = if (status == 1) {
                    0L
                } else {
                    // Measured from the landing-page start time, e.g. a start 31,500 ms ago gives
                    // 31500.
                    System.currentTimeMillis() - LandingPageRecordUtil.startTime
                }
                val type = LandingPageRecordUtil.getLandingPageType()
                val duringTimeObject = JSONObject().apply {
                    put("posId", posId)
                    put("status", status)
                    put("type", type)
                    put("duration", duration)
                    put("token", verifyContent)
                    put("extParam", customParam)
                }
                // The same object is sent to the web page for every status, so its fields must
                // match what the page expects.
                dispatchStatus(this@RewardAdImpl, key, status, duration, duringTimeObject)
                CoreLog.info(
                    TAG, "adJumpAction call landingPageDuration:" +
                            "$duration time: $rewardTime " +
                            "posId:$posId hasRewardPass = ${rewardPass?.isNotEmpty()} " +
                            "status=$status rewardPassExt = $rewardPassExt " +
                            "type：${LandingPageRecordUtil.getLandingPageType()} "
                )
                if(status == 2){
                    LogTypes.NATIVE.logClickBack(type,posId?:"")
                }
            } catch (e: Exception) {
                // Any failure here is logged and dropped, so the web page gets no status for this
                // event.
                CoreLog.error(TAG, "adJumpAction fail")
            }
        }
    }

    companion object {
        private const val TAG = "RewardAdImpl"

        /**
         * The ad is looked up again by key and may be gone; its reports are then skipped, but the
         * web bridge is still called.
         */
        fun dispatchStatus(
            component: RewardAdImpl,
            adKey: String,
            status: Int,
            duration: Long,
            liveData: JSONObject
        ) {
            val rewardAd =
                component.adMap[adKey] as WebRewardADListener?
            when (status) {
                1, 2 -> {
                    component.rewardTime?.let {
                        // Compares whole seconds with rewardTime: 30999 ms gives 30, not above 30,
                        // so no reward; 31000 ms gives 31 and rewards.
                        if (it != -1 && duration / 1000 > it) {
                            val adEvent = MadReportEvent("reward")//激励
                            adEvent.rewardPass = component.rewardPass
                            rewardAd?.reportAdEvent(adEvent)
                        }
                    }
                    // Cleared after statuses 1 and 2 so a later status cannot grant the reward
                    // again before the next click sets a new time.
                    component.rewardTime = null
                }
                3 -> {
                    val adEvent = MadReportEvent("click")//点击
                    adEvent.actionEntity = 66
                    adEvent.rewardPass = component.rewardPassExt
                    rewardAd?.reportAdEvent(adEvent)
                    component.jsBridge?.callHandler("TMEAdJumpExtraRewardAction", liveData.toString(), null)
                }
                4 -> {
                    val adEvent = MadReportEvent("click")//点击
                    adEvent.actionEntity = 89
                    adEvent.rewardPass = component.rewardPassExt
                    rewardAd?.reportAdEvent(adEvent)
                    component.jsBridge?.callHandler("TMEAdJumpOrderRewardAction", liveData.toString(), null)
                }
            }
            // Sent for every status, including unlisted ones, after any extra reward action above.
            component.jsBridge?.callHandler("TMEAdJumpAction", liveData.toString(), null)

        }

        /**
         * Falls back to posId_rewardSourceID when no mapping exists.
         */
        fun buildKey(posId: String, rewardSourceID: String): String {
            return AdSourceMapManager.mapSourceId(posId, rewardSourceID) ?: "${posId}_${rewardSourceID}"
        }
    }
}
