/*
 * Connects a web page's reward-ad calls to native reward video ads, naming each ad by posId and
 * rewardSourceID. reqRewardAd and callRewardAdAssetLoaded store a RewardWebAd in adMap under
 * buildKey; the show, close, cache, remove, report and reward-state calls find it again through
 * findAd and answer the page through a ValueCallback with a ret code. clickAd saves click-time
 * values in the instance fields and starts landing-page tracking with a JumpStatusListener. When
 * the landing page reports a status, the listener reads those fields, and dispatchStatus reports
 * events and calls the page through jsBridge. A later click overwrites the saved fields before an
 * earlier listener reads them.
 */
package com.norratra.ad.webad

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.bridge.LoadAdParamsConverter
import com.norratra.ad.bridge.MessageCallbackUtil
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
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

/**
 * jsBridge is read when each RewardWebAd is created, so it has to be set before ads are loaded for
 * those ads to reach the page.
 */
class RewardAdImpl(val context: Context) {

    /**
     * Keyed by buildKey(posId, rewardSourceID); loading again with the same pair replaces the
     * stored ad.
     */
    val adMap: ConcurrentHashMap<String, RewardWebAd> = ConcurrentHashMap()
    var jsBridge: WebBridge? = null
    /**
     * posId down to verifyContent are written by handleClick and read later by JumpStatusListener
     * and dispatchStatus, so they describe the most recent click only.
     */
    var posId: String? = null
    /**
     * Seconds on the landing page needed for a "reward" report; -1 means no reward, and null means
     * it was already used by a status 1 or 2 report.
     */
    var rewardTime: Int? = null
    var customParam: String? = null
    var rewardPass: String? = null
    var rewardPassExt: String? = null
    var verifyContent: String? = null

    /**
     * Answers 0 when handleClick reports the click and 1 when it returns false or throws, for
     * example on an adInfo value that is not JSON.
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
        // A null jsonObject or a missing adInfo gives "", which this constructor rejects by
        // throwing, so the non-null assertion on jsonObject below is only reached with an object.
        val behaviorInfo = JSONObject(jsonObject?.optString("adInfo") ?: "")
        val tokenTk = behaviorInfo.optJSONObject("report")?.optString("ticket")
        // optInt gives 0 when action_entity is absent; the value is nullable only because of the
        // safe call.
        val actionEntity = jsonObject?.optInt("action_entity")
        val actionCause = jsonObject?.optString("action_cause")
        if (tokenTk.isNullOrEmpty()) {
            CoreLog.error(TAG, "ticket is null")
            return false
        }
        // A missing adId becomes "", which still goes through buildKey and usually finds no ad.
        val posId = jsonObject!!.optString("adId", "")
        val sourceId = jsonObject.optString("rewardSourceID", "-1")
        // Built by buildKey with "-1" when no source ID is given, so it matches the key the ad
        // was stored under.
        val adKey = buildKey(posId, sourceId)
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
        // Saved for JumpStatusListener, which puts it in the status JSON sent to the page.
        this.posId = posId

        val customParam = behaviorInfo?.optString("custom_param", "{}")
        this.customParam = customParam

        // Null for an ad built from a cached asset, because that ad has no rewardVideoAd.
        this.verifyContent = rewardAd.rewardVideoAd?.getVerifyContent()
        rewardPass = jsonObject.optString("rewardPass")
        rewardPassExt = jsonObject.optString("rewardPassExt")
        // -1 when rewardTime is absent, so dispatchStatus never sends a "reward" report for this
        // click.
        rewardTime = jsonObject.optInt("rewardTime", -1)
        try {
            // A failure here is only logged; the click is still reported, without extraMap.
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
        // If custom_param is not JSON, the defaults null and false stay; for
        // {"need_show_page_timer_widget":1} the widget flag becomes true and the see time 0.
        runCatching {
            JSONObject(customParam)
        }.onSuccess {
            vipEarningImageTxtSeeTime = it.optInt("vip_earning_image_txt_see_time")
            needShowPageTimerWidget = it.optInt("need_show_page_timer_widget") == 1
        }

        // The listener holds adKey, so landing-page status reports go to the ad that was clicked.
        LandingPageRecordUtil.startJumpLandingPage(respSeq, JumpStatusListener(adKey),
            uiInfo?.optInt("need_show_reward_finish_alert") == 1,
            uiInfo?.optString("reward_finish_alert_text"),
            vipEarningImageTxtSeeTime,
            needShowPageTimerWidget
        )

        // The click result is whatever reportAdEvent returns, which clickAd turns into 0 or 1.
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
        // The "-1" default matches every other lookup, so this ad is found by calls that omit
        // rewardSourceID.
        val sourceId = params.optString("rewardSourceID", "-1")
        // rewardTitle and rewardDesc carry posId and source ID; showAd and rewardEventCallBack
        // read them back.
        val rewardAd = RewardWebAd(jsBridge)
        rewardAd.rewardAdAsset = rewardAsset
        rewardAd.rewardTitle = posId
        rewardAd.rewardDesc = sourceId
        rewardAd.loadCallback = callback
        adMap[buildKey(posId, sourceId)] = rewardAd
        // The asset is already loaded, so the load result is sent at once. With no rewardVideoAd,
        // showAd takes the asset path and cacheRewardAd answers 1.
        rewardAd.onADLoad()
    }

    /**
     * Loads a reward video for the page's posId/rewardSourceID. The ad is kept under its key, so
     * the later show/close/report calls of the page find it; the load result reaches the page
     * through the ad's load callback (ret 0 on load, 5 on error).
     */
    fun reqRewardAd(params: JSONObject, adParams: LoadAdParams, callback: ValueCallback<JSONObject>) {
        val posId = params.optString("posId")
        // Without posId nothing is created or stored, and the page gets ret 5.
        if (posId.isEmpty()) {
            MessageCallbackUtil.sendCallback(5, "params null", null, null, callback)
            return
        }
        val sourceId = params.optString("rewardSourceID", "-1")
        val rewardAd = RewardWebAd(jsBridge)
        rewardAd.rewardTitle = posId
        rewardAd.rewardDesc = sourceId
        rewardAd.loadCallback = callback
        // rewardAd is the video ad's listener, so load, show and error events reach the page
        // through its callbacks.
        val videoAd = TMERewardVideoAD(context, posId, rewardAd)
        rewardAd.rewardVideoAd = videoAd
        videoAd.setLoadAdParams(LoadAdParamsConverter.convertParams(adParams, TAG, params, false))
        // Stored before loading starts, so a failed load leaves the entry in adMap until
        // removeRewardAd drops it.
        adMap[buildKey(posId, sourceId)] = rewardAd
        videoAd.loadAD()
    }

    /**
     * Shows the ad loaded by reqRewardAd; the page gets ret 0 when it is shown and 3 when it
     * fails. An ad that came from the hybrid cache is shown through its asset.
     */
    fun showAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        val videoAd = rewardAd.rewardVideoAd
        // An ad from the hybrid cache has only an asset and is shown through it.
        if (videoAd == null) {
            rewardAd.show(context, rewardAd.rewardTitle, buildShowParams(params), callback)
            return
        }
        // Only keys present in params change the pass values, so earlier values stay when a key is
        // omitted.
        if (params.has("rewardPass")) {
            videoAd.setRewardPass(params.optString("rewardPass"))
        }
        if (params.has("rewardPassExt")) {
            videoAd.setRewardPassExt(params.optString("rewardPassExt"))
        }
        // Set before showAD, so the ad's onADShow or onError answers this call.
        rewardAd.showCallback = callback
        videoAd.showAD(context)
    }

    /**
     * Shows a reward asset taken from the hybrid cache (cacheGet) through the reward flow.
     */
    fun showCacheAsRewardAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        rewardAd.show(context, rewardAd.rewardTitle, buildShowParams(params), callback)
    }

    fun closeAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        (rewardAd.rewardAdAsset ?: rewardAd.rewardVideoAd)?.closeAD()
        MessageCallbackUtil.sendCallback(0, "", rewardAd.token(), null, callback)
    }

    /**
     * Keeps the loaded ad in the SDK's reward cache so it can be shown later.
     */
    fun cacheRewardAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        val videoAd = rewardAd.rewardVideoAd
        if (videoAd == null) {
            MessageCallbackUtil.sendCallback(1, "ad is null", null, null, callback)
            return
        }
        // The entry stays in adMap, so later calls with the same key still find this ad.
        videoAd.cacheCurrentAd()
        MessageCallbackUtil.sendCallback(0, "", rewardAd.token(), null, callback)
    }

    /**
     * Drops the ad from the SDK's reward cache and from this page's ads.
     */
    fun removeRewardAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        rewardAd.rewardVideoAd?.removeCacheAd()
        // The key is built from the same params findAd used, so the entry removed is the one just
        // found.
        adMap.remove(buildKey(params.optString("posId"), params.optString("rewardSourceID", "-1")))
        MessageCallbackUtil.sendCallback(0, "", rewardAd.token(), null, callback)
    }

    /**
     * Reports that the page gave the user the reward ("reward_receive"); ret 0 when reported.
     */
    fun receiveReward(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        // sceneId carries the source ID, "-1" when absent, as in the click report.
        val adEvent = MadReportEvent(MadReportEvent.ACTON_REWARD_RECEIVE)
        adEvent.sceneId = params.optString("rewardSourceID", "-1")
        val reported = rewardAd.reportAdEvent(adEvent)
        MessageCallbackUtil.sendCallback(if (reported) 0 else 1, "", rewardAd.token(), null, callback)
    }

    /**
     * Reports the page's event (action, action_entity, action_cause, click_pos) for the ad.
     */
    fun reportRewardAd(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        val action = params.optString("action")
        // Checked after findAd, so a missing ad answers 1 before an empty action answers 5.
        if (action.isEmpty()) {
            MessageCallbackUtil.sendCallback(5, "params null", null, null, callback)
            return
        }
        val adEvent = MadReportEvent(
            action = action,
            cause = params.optString("action_cause"),
            actionEntity = params.optInt("action_entity"),
            clickPos = params.optInt("click_pos")
        )
        adEvent.sceneId = params.optString("rewardSourceID", "-1")
        val reported = rewardAd.reportAdEvent(adEvent)
        MessageCallbackUtil.sendCallback(if (reported) 0 else 1, "", rewardAd.token(), null, callback)
    }

    /**
     * Answers the reward state of the ad: whether a reward was received and its gradient level
     * (a level of 0 with rewardReceived 0 means no reward yet).
     */
    fun rewardEventCallBack(params: JSONObject, callback: ValueCallback<JSONObject>) {
        val rewardAd = findAd(params, callback) ?: return
        val json = JSONObject()
        json.put("ret", 0)
        json.put("msg", "")
        json.put("posId", rewardAd.rewardTitle)
        json.put("rewardSourceID", rewardAd.rewardDesc)
        // Sent as 1 or 0 rather than a JSON boolean.
        json.put("rewardReceived", if (rewardAd.gradientReceived) 1 else 0)
        json.put("rewardLevel", rewardAd.gradientLevel)
        json.put("token", rewardAd.token())
        callback.onReceiveValue(json)
    }

    /**
     * The ad the page names by posId/rewardSourceID; a missing one answers ret 1.
     */
    private fun findAd(params: JSONObject, callback: ValueCallback<JSONObject>): RewardWebAd? {
        val posId = params.optString("posId")
        // An empty posId counts as a missing ad, without a map lookup.
        val rewardAd = if (posId.isEmpty()) null else adMap[buildKey(posId, params.optString("rewardSourceID", "-1"))]
        if (rewardAd == null) {
            CoreLog.error(TAG, "reward ad is null, posId:$posId")
            // The caller gets null and returns, so the page gets exactly one answer, this ret 1.
            MessageCallbackUtil.sendCallback(1, "ad is null", null, null, callback)
        }
        return rewardAd
    }

    /**
     * The asset's verify content is used before the video ad's; null when the ad has neither.
     */
    private fun RewardWebAd.token(): String? =
        (rewardAdAsset ?: rewardVideoAd)?.getVerifyContent()

    /**
     * Only keys present in params are set on the builder.
     */
    private fun buildShowParams(params: JSONObject): RewardVideoAdParams {
        val builder = RewardVideoAdParams.newBuilder()
        if (params.has("rewardPass")) {
            builder.rewardPass(params.optString("rewardPass"))
        }
        if (params.has("rewardPassExt")) {
            builder.rewardPassExt(params.optString("rewardPassExt"))
        }
        return builder.build()
    }

    /**
     * key is fixed at click time, but posId, verifyContent, customParam and the reward fields are
     * read from the outer instance when a status arrives.
     */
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
                // Status 1 counts as zero time on the page; other statuses use milliseconds since
                // LandingPageRecordUtil.startTime, e.g. 35,000 ms after a start.
                val duration = if (status == 1) {
                    0L
                } else {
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
                // Sent before the log line, so a logging failure cannot stop the page from being
                // told.
                dispatchStatus(this@RewardAdImpl, key, status, duration, duringTimeObject)
                CoreLog.info(
                    TAG, "adJumpAction call landingPageDuration:" +
                            "$duration time: $rewardTime " +
                            "posId:$posId hasRewardPass = ${rewardPass?.isNotEmpty()} " +
                            "status=$status rewardPassExt = $rewardPassExt " +
                            "type：${LandingPageRecordUtil.getLandingPageType()} "
                )
                // Only status 2 logs a click-back with the landing-page type.
                if(status == 2){
                    LogTypes.NATIVE.logClickBack(type,posId?:"")
                }
            } catch (e: Exception) {
                // Any failure is only logged; the page is not told about this status.
                CoreLog.error(TAG, "adJumpAction fail")
            }
        }
    }

    companion object {
        private const val TAG = "RewardAdImpl"

        fun dispatchStatus(
            component: RewardAdImpl,
            adKey: String,
            status: Int,
            duration: Long,
            liveData: JSONObject
        ) {
            // A key no longer in adMap gives null; the reports are skipped, but the page is still
            // told.
            val rewardAd =
                component.adMap[adKey] as WebRewardADListener?
            when (status) {
                // Integer division: with rewardTime 30, 30,999 ms gives 30, which is not greater,
                // so no reward; 31,000 ms gives 31 and is reported.
                1, 2 -> {
                    component.rewardTime?.let {
                        if (it != -1 && duration / 1000 > it) {
                            val adEvent = MadReportEvent("reward")//激励
                            adEvent.rewardPass = component.rewardPass
                            rewardAd?.reportAdEvent(adEvent)
                        }
                    }
                    // Cleared even without a report, so a later status 1 or 2 for this click
                    // cannot send a reward.
                    component.rewardTime = null
                }
                // Status 3 reports a click with entity 66 and rewardPassExt, then sends the page
                // the extra-reward action.
                3 -> {
                    val adEvent = MadReportEvent("click")//点击
                    adEvent.actionEntity = 66
                    adEvent.rewardPass = component.rewardPassExt
                    rewardAd?.reportAdEvent(adEvent)
                    component.jsBridge?.callHandler("TMEAdJumpExtraRewardAction", liveData.toString(), null)
                }
                // Status 4 works like 3 but with entity 89 and the order-reward action.
                4 -> {
                    val adEvent = MadReportEvent("click")//点击
                    adEvent.actionEntity = 89
                    adEvent.rewardPass = component.rewardPassExt
                    rewardAd?.reportAdEvent(adEvent)
                    component.jsBridge?.callHandler("TMEAdJumpOrderRewardAction", liveData.toString(), null)
                }
            }
            // Runs for every status, including ones without a branch above.
            component.jsBridge?.callHandler("TMEAdJumpAction", liveData.toString(), null)

        }

        /**
         * An ID from AdSourceMapManager is used when it has one; otherwise posId "p1" and source
         * "-1" give "p1_-1".
         */
        fun buildKey(posId: String, rewardSourceID: String): String {
            return AdSourceMapManager.mapSourceId(posId, rewardSourceID) ?: "${posId}_${rewardSourceID}"
        }
    }
}
