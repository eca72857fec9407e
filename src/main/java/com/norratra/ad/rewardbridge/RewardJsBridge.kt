/*
 * Connects a native reward ad screen to a web page over a JS bridge. The notify methods build JSON
 * and push it to a named page handler with callHandler, then log whatever the page sends back. The
 * register methods install named handlers that the page can call; each runs a lambda from the
 * caller and usually replies through the callback. Most payloads share the envelope from
 * buildResponse (code, msg and, when data is given, data). A handler must be registered before the
 * page invokes its name.
 */
package com.norratra.ad.rewardbridge

import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.integration.IAdJSBridgeProxy
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RewardJsBridge(webBridge: WebBridge) {

    private val TAG = "RewardBridge"

    @JvmField
    val bridge: IAdJSBridgeProxy = webBridge

    /**
     * A public flag that callers set; no method of this class reads it.
     */
    @JvmField
    var enabled = false


    /**
     * reachReward has no default and follows defaulted parameters, so a Kotlin caller that skips
     * any defaults must pass it by name.
     */
    fun notifyVideoStat(
        isMute: Boolean,
        totalDuration: Int,
        currentPosition: Int,
        rewardTime: Int,
        tip:String,
        isManualClose: Int = 0,
        adCount:Int = 1,
        adCurrentIndex:Int = 0,
        adDuration:Int = 0,
        adCurrentPosition:Int = 0,
        midCardBtnText:String? = null,
        needHighQualityShow:Boolean = false,
        reachReward: Boolean
    ) {
        // 上报的进度不超过totalDuration
        val newCurPos = if (currentPosition >= totalDuration) totalDuration else currentPosition

        val videoJson = JSONObject().apply {
            put("isMute", if (isMute) 1 else 0)
            put("totalDuration", totalDuration)
            put("currentPosition", newCurPos)
            // Converts milliseconds to whole seconds, rounded up and sent as a Double: 4200 gives
            // 5.0, 4000 gives 4.0, 0 gives 0.0. The other durations are sent as passed.
            put("rewardTime", Math.ceil(rewardTime / 1000.0))
            put("tip", tip)
            put("isManualClose", isManualClose)
            put("adCount", adCount)
            put("adCurrentIndex", adCurrentIndex)
            put("adDuration", adDuration)
            put("adCurrentPosition", adCurrentPosition)
            // In org.json, putting a null value removes the key, so a null midCardBtnText leaves
            // the key out.
            put("midCardBtnText",midCardBtnText)
            put("needHighQualityShow", if (needHighQualityShow) 1 else 0)
            put("reachReward", if (reachReward) 1 else 0)
        }
        // The video fields travel nested under "data", with code 0 and msg "" beside them.
        val resJson = buildResponse(data = videoJson)
        bridge.callHandler("wallPaperVideoStat", resJson) { data ->
            CoreLog.info(TAG, "callback $data ")
        }
    }

    /**
     * 素材下载状态变更回调
     *
     * @param status 下载状态
     * @param percentage 下载进度
     */
    fun notifyDownloadStat(status: Int, percentage: Int) {
        CoreLog.info(TAG, "wallpaperDownloadStat $status $percentage")
        // Status and progress go at the top level of the envelope, next to code and msg, not under
        // "data".
        val dataJson = buildResponse().apply {
            put("status", status)
            put("progress", percentage)
        }
        bridge.callHandler("wallpaperDownloadStat", dataJson) { data ->
            CoreLog.info(TAG, "callback $data ")
        }
    }

    /**
     * 素材点击事件分发回调
     *
     * @param type 点击类型
     */
    fun notifyWallPaperClick(type: Int) {
        CoreLog.info(TAG, "wallPaperClickNotice $type ")
        // msg carries the numeric click type, not text; code is already 0 from buildResponse and
        // is written again.
        val dataJson = buildResponse().apply { put("code", 0);put("msg", type) }
        bridge.callHandler("wallPaperClickNotice", dataJson) { data ->
            CoreLog.info(TAG, "callback $data ")
        }
    }

    /**
     * 摇一摇感应错误回调
     *
     * @param msg 错误信息
     */
    fun notifySensorError(type: Int, msg: String) {
        // Built without buildResponse, so there is no envelope, and code is fixed at -1.
        val dataJson = JSONObject().apply {
            put("code", -1)
            put("type", type)
            put("msg", msg)
        }
        bridge.callHandler("wallpaperSensorCallBackOnError", dataJson) { data ->
            CoreLog.info(TAG, "callbackSensorError $data ")
        }
    }

    /**
     * 获取到应用实时动态信息更新
     *
     */
    fun notifySdkDynamicInfo(appPlayTime: Int) {
        CoreLog.info(TAG, "getSdkDynamicInfo ")
        // appPlayTime sits at the top level of the envelope.
        val dataJson = buildResponse().apply { put("appPlayTime", appPlayTime) }
        bridge.callHandler("getSdkDynamicInfo", dataJson) { data ->
            CoreLog.info(TAG, "callback $data ")
        }
    }

    /**
     * 摇一摇开启结果回调
     *
     * @param msg 错误信息
     */
    fun notifySensorNotice(type: Int, msg: String?) {
        // The caller's type goes into "code" while "type" is always 1; a null msg drops the msg
        // key.
        val dataJson = JSONObject().apply {
            put("code", type)
            put("type", 1)
            put("msg", msg)
        }
        bridge.callHandler("wallPaperSensorNotice", dataJson) { data ->
            CoreLog.info(TAG, "callback $data ")
        }
    }

    /**
     * 摇动传感器变化回调
     *
     * @param data 传感器数据
     */
    fun notifySensorChange(data: JSONArray) {
        CoreLog.debug(TAG, "callbackSensorChange, $data")
        // The sensor array is sent unchanged under "data".
        val dataJson = buildResponse(data = data)
        bridge.callHandler("wallpaperSensorCallBackOnChange", dataJson) { data ->
            CoreLog.info(TAG, "callbackSensorChange, callback $data")
        }
    }

    fun registerCloseClickHandler(closeClick: () -> Unit) {
        bridge.registerHandler("wallpaperCloseClick") { data, callback ->
            CoreLog.info(TAG, "wallpaperCloseClick")
            // closeClick runs before the reply, so the page hears back only after it returns.
            closeClick()
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerGetAdHandler(info: AdInfo?, getAmsAd: (jsonObject: JSONObject?) -> String) {
        bridge.registerHandler("wallpaperGetAd") { data, callback ->
            CoreLog.info(TAG, "wallpaperGetAd")
            // The page's payload reaches getAmsAd only when it is a JSONObject; anything else is
            // passed as null.
            val adInfo = getAmsAd(data as? JSONObject)
            // An empty string gives code 1; any other string, even "{}", gives code 0.
            val code = if (adInfo.isEmpty()) 1 else 0
            // With a null info, adId and tmeParams are null, and org.json then leaves those keys
            // out.
            val adId = info?.base?.cl
            val tmeParam = info?.customParam
            val dataJson = JSONObject().apply {
                put("code", code)
                put("msg", "")
                put("data", adInfo)
                // The string from getAmsAd is placed as a string value; it is not parsed into
                // JSON.
                put("adId", adId)
                put("tmeParams", tmeParam)
            }
            callback?.onCallBack(dataJson)
        }
    }

    fun registerClickHandler(click: (jsonObject: JSONObject) -> Unit) {
        bridge.registerHandler("wallpaperClick") { data, callback ->
            CoreLog.info(TAG, "wallpaperClick")
            // A payload that is not a JSONObject skips click and is answered with code 1.
            val response = if (data is JSONObject) {
                click(data)
                buildResponse()
            } else buildResponse(code = 1)
            callback?.onCallBack(response)
        }
    }

    fun registerDestroySensorHandler(unregister: () -> Unit) {
        // No reply is ever sent through the callback.
        bridge.registerHandler("wallpaperDestroySensor") { _, callback ->
            CoreLog.info(TAG, "unregister")
            unregister()
        }
    }

    fun registerMuteClickHandler(muteClick: () -> Unit) {
        bridge.registerHandler("wallpaperMuteClick") { data, callback ->
            CoreLog.info(TAG, "wallpaperMuteClick")
            muteClick()
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerSensorRegisterHandler(register: (data: JSONObject) -> Int) {
        bridge.registerHandler("wallpaperSoundRegisterSensor") { data, callback ->
            CoreLog.info(TAG, "registerShakeSensor")
            if (data is JSONObject) {
                // When the "params" object is absent, register is not called and the page gets
                // code 1. When data is not a JSONObject, no reply is sent.
                val params = data.optJSONObject("params")
                // The Int from register becomes the reply code; returning 2 sends
                // {"code":2,"msg":""}.
                callback.onCallBack(if (params != null) buildResponse(register(params)) else buildResponse(code = 1))
            }
        }
    }

    fun registerSensorApiHandler(func: (data: JSONObject) -> Pair<Int, String>) {
        bridge.registerHandler("wallpaperSensorApi") { data, callback ->
            CoreLog.info(TAG, "registerSensorAPI: $data")
            if (data is JSONObject) {
                // The first value of the pair becomes the code and the second the msg; a
                // non-object payload gets no reply.
                val pair = func(data)
                callback.onCallBack(buildResponse(pair.first, pair.second))
            }
        }
    }

    fun registerSendRewardFeatureHandler(success: (data: JSONObject) -> Unit) {
        bridge.registerHandler("sendRewardFeature") { data, callback ->
            CoreLog.info(TAG, "SEND_REWARD_FEATURE: $data")
            if (data is JSONObject) {
                // Passes the "downloadReward" object, or an empty JSONObject when it is missing;
                // no reply is sent.
                success(data.optJSONObject("downloadReward") ?: JSONObject())
            }
        }
    }


    fun registerSdkInfoHandler() {
        bridge.registerHandler("sdkInfo") { data, callback ->
            CoreLog.info(TAG, "getSdkInfo")
            // Replies with a fixed name and version under "data"; the page's payload is ignored.
            val response = buildResponse(
                data = JSONObject().apply {
                    put("name", "UniSDK")
                    put("version", "2.37.4")
                }
            )
            callback?.onCallBack(response)
        }
    }

    @Throws(JSONException::class)
    fun registerSceneConfigHandler(params: HashMap<String, Any>) {
        // The map is copied into JSON once, at registration, so later changes to params never
        // reach the page; put throws JSONException for values it rejects, such as a NaN Double.
        val json = JSONObject()
        params.entries.forEach {
            json.put(it.key, it.value)
        }
        val rsp = buildResponse(data = json)
        bridge.registerHandler("wallpaperGetSceneConfig") { data, callback ->
            CoreLog.info(TAG, "wallpaperGetSceneConfig, json = $json")
            // Every call receives the same response object built above.
            callback?.onCallBack(rsp)
        }
    }

    fun registerAnimPlayHandler(animPlay: (data: JSONObject) -> Boolean) {
        bridge.registerHandler("wallpaperAnimationPlay") { data, callback ->
            CoreLog.info(TAG, "wallpaperAnimationPlay $data")
            // The && short-circuits, so animPlay runs only for a JSONObject payload; a false
            // result or any other payload gives code 1.
            val success = data is JSONObject && animPlay(data)
            val result = buildResponse(code = if (success) 0 else 1)
            callback?.onCallBack(result)
        }
    }

    fun registerRewardCloseAlertHandler(showDialog: () -> Unit) {
        bridge.registerHandler("wallpaperRewardCloseAlert") { data, callback ->
            CoreLog.info(TAG, "wallpaperCloseClick")
            // showDialog runs before the reply is sent.
            showDialog()
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerRewardChangeClickHandler(click: () -> Unit) {
        bridge.registerHandler("wallpaperRewardChangeClick") { data, callback ->
            CoreLog.info(TAG, "wallpaperRewardChangeClick")
            click()
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerStartHeartbeatHandler(heartBeat: () -> Unit) {
        bridge.registerHandler("wallpaperStartHeartbeat") { data, callback ->
            CoreLog.info(TAG, "wallpaperStartHeartbeat")
            // Like the other no-argument handlers, it runs its lambda and then replies code 0
            // without reading the payload.
            heartBeat()
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerSoundQualityClickHandler(click: () -> Unit) {
        bridge.registerHandler("wallpaperSoundQualityClick") { data, callback ->
            CoreLog.info(TAG, "wallpaperSoundQualityClick")
            click()
            callback?.onCallBack(buildResponse())
        }
    }


    fun registerReduceRewardTimeHandler(reduceTimeCallback: (data: JSONObject) -> Unit) {
        bridge.registerHandler("wallpaperReduceRewardTime") { data, callback ->
            CoreLog.debug(TAG, "wallpaperReduceRewardTime")
            // A payload that is not an object is dropped silently, and the reply is still code 0.
            if (data is JSONObject) {
                reduceTimeCallback(data)
            }
            callback?.onCallBack(buildResponse())
        }
    }

    fun registerVideoPlayerControlHandler(controlEvent: (data: JSONObject) -> Unit) {
        bridge.registerHandler("wallpaperVideoPlayerControl") { data, callback ->
            CoreLog.info(TAG, "wallpaperVideoPlayerControl:$data")
            // Same shape as the click handler: it runs controlEvent and replies code 0 for an
            // object payload, and replies code 1 otherwise.
            val scheduledResult: JSONObject = if (data is JSONObject) {
                controlEvent(data)
                buildResponse()
            } else {
                buildResponse(code = 1)
            }
            callback?.onCallBack(scheduledResult)
        }
    }

    /**
     * Called with no arguments it yields {"code":0,"msg":""}. A null msg is sent as "". When data
     * is present, adId and tmeParams are also put as null, which org.json treats as removing those
     * keys.
     */
    private fun buildResponse(
        code: Int = 0,
        msg: String? = "",
        data: Any? = null
    ) = JSONObject().apply {
        put("code", code)
        put("msg", msg ?: "")
        if (data != null) {
            put("data", data)
            put("adId",null)
            put("tmeParams",null)
        }
    }
}
