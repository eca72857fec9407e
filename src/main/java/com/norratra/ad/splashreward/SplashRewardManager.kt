/*
 * Keeps per-user daily reward counters in the key-value store it shares with
 * SplashFrequencyManager, and uses them to decide on splash rewards and build the data they need.
 * getRewardTimesToday reads a "timestamp|count" record, and markRewardTimesToday writes it back
 * one step higher. recordRewardShow maps a reward type code to its counter key and marks it.
 * setSplashReward compares two counters with config limits and writes need_reward into the request
 * params, and buildRewardParams assembles the reward toast JSON from pass-through data, ad info
 * and config. Storage is read or written only once TmeAdSdk reports it is initialized.
 */
package com.norratra.ad.splashreward

import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.intconfig.IntConfigReader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.runtime.Params
import com.norratra.ad.splashconfig.SplashConfigReader
import com.norratra.ad.splashfrequency.SplashFrequencyManager
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 开屏奖励管理：
 * - 记录并读取今日奖励次数
 * - 设置是否需要发放奖励
 * - 生成奖励 toast 参数
 */
object SplashRewardManager {
    @JvmField
    var rewardFlag: Boolean = false

    /**
     * 存储格式为 "时间戳|次数"，非同一天时返回 0。
     */
    @JvmStatic
    fun getRewardTimesToday(key: String): Int {
        // Prefixing the user id keeps each user's counters apart under the same logical key.
        val storageKey = "${TmeAdSdk.userId}_$key"
        // Before SDK initialization the storage is null, so value is null and the method returns
        // 0.
        val storage: KvStorage? = if (TmeAdSdk.isInitialized()) {
            // The store is created lazily on SplashFrequencyManager, so both managers share one
            // "ams_splash_frequency" instance.
            if (SplashFrequencyManager.frequencyStorage == null) {
                SplashFrequencyManager.frequencyStorage = KvStorageManager.getStorage("ams_splash_frequency")
            }
            SplashFrequencyManager.frequencyStorage
        } else {
            null
        }
        val value = storage?.getString(storageKey, "")
        var showTimes = 0
        if (value != null) {
            val parts = value.split("|")
            val currentTime = AdTimeUtils.getCurrentTime()
            // A record without exactly one "|" counts as 0. Unparsable parts default to 0, and a
            // time of 0 never falls on the current day.
            if (parts.size == 2) {
                val lastTimes = parts[1].toIntOrNull() ?: 0
                val lastTime = parts[0].toLongOrNull() ?: 0L
                if (AdTimeUtils.isSameDayOfMillis(lastTime, currentTime)) {
                    // The stored count is one less than the number of marks today. With no record,
                    // the first mark stores "now|0", so this returns 1. The second mark stores
                    // "now|1", so this returns 2.
                    showTimes = lastTimes + 1
                }
            }
        }
        CoreLog.i("SplashRewardManager", "getRewardTimesToday key: $storageKey showTimes:$showTimes ")
        return showTimes
    }

    @JvmStatic
    fun markRewardTimesToday(key: String) {
        val currentTime = AdTimeUtils.getCurrentTime()
        // times is already the stored count plus one (or 0 on a new day), so storing it as-is
        // advances the counter by exactly one mark.
        val times = getRewardTimesToday(key)
        val storageKey = "${TmeAdSdk.userId}_$key"
        CoreLog.i("SplashRewardManager", " markRewardTimesToday $storageKey, $currentTime, $times")
        val storage: KvStorage? = if (TmeAdSdk.isInitialized()) {
            if (SplashFrequencyManager.frequencyStorage == null) {
                SplashFrequencyManager.frequencyStorage = KvStorageManager.getStorage("ams_splash_frequency")
            }
            SplashFrequencyManager.frequencyStorage
        } else {
            null
        }
        // When storage is unavailable, nothing is written and the mark is lost.
        storage?.edit()?.putString(storageKey, "$currentTime|$times")?.apply()
    }

    @JvmStatic
    fun setSplashReward(params: Params, config: OperationSplashConfig, posId: String) {
        val receiveTimes = getRewardTimesToday("key_reward_receive_times")
        val showTimes = getRewardTimesToday("key_reward_today_show_times")
        CoreLog.i(
            "AMSFrequencyManager",
            "receiveTimes:$receiveTimes, showTimes:$showTimes, rewardReceiveTimes:" +
                IntConfigReader.readInt(config, StringBuilder(), "rewardReceiveTimes", config.configData, -1) +
                ", rewardTodayShowTimes:" +
                IntConfigReader.readInt(config, StringBuilder(), "rewardTodayShowTimes", config.configData, -1)
        )
        // Missing limits default to -1, and counts are never negative, so a missing limit makes
        // needReward false. Example: receive 1 of limit 3 but show 2 of limit 2 gives false,
        // because 2 < 2 fails.
        val needReward = receiveTimes < IntConfigReader.readInt(config, StringBuilder(), "rewardReceiveTimes", config.configData, -1) &&
            showTimes < IntConfigReader.readInt(config, StringBuilder(), "rewardTodayShowTimes", config.configData, -1)
        // Requires params to hold custom_param as a mutable map; otherwise the cast throws.
        val customParam = params.getMap("custom_param") as MutableMap<String, Any>
        // 未下发开关时默认允许
        val clientFlag = if (params.contains("splash_reward_switch")) {
            params.getBoolean("splash_reward_switch", false)
        } else {
            true
        }
        // 1 only when both daily limits are unreached and the client switch allows it.
        customParam["need_reward"] = if (needReward && clientFlag) 1 else 0
        // Stores the map back, so callers reading params see need_reward.
        params.map["custom_param"] = customParam
        CoreLog.i("SplashRewardManager", "setSplashReward, needReward: $needReward  clientFlag = $clientFlag")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun buildRewardParams(splashOrder: SplashOrder?, posId: String, adInfo: AdInfo?, config: OperationSplashConfig?): JSONObject {
        val jsonObject = JSONObject()
        // optString with a "" default returns "" instead of null once passThroughData exists. The
        // rewardGold and "-1" fallbacks below are reached when rd_value is missing or empty, or
        // when splashOrder or its passThroughData is null.
        val rewardToken = splashOrder?.passThroughData?.optString("reward_token", "")
        val tokenType = splashOrder?.passThroughData?.optString("reward_token_et_type", "")
        // The reward value is taken in order from a non-empty rd_value, then the ad's rewardGold,
        // then "-1".
        val rewardValue = splashOrder?.passThroughData?.optString("rd_value", "")?.takeIf { it.isNotEmpty() }
            ?: adInfo?.ui?.rewardGold?.toString()
            ?: "-1"
        CoreLog.i("SplashRewardManager", "token:$rewardToken, tokenType:$tokenType, rewardValue:$rewardValue")
        // With tokenType "2", posId "p1" and reward_token "abc", the token is "ams,2,p1,abc". An
        // empty or absent reward_token falls back to the ad's verifyStr, or "".
        val token = if (rewardToken != null && rewardToken.length > 0) {
            "ams,$tokenType,$posId,$rewardToken"
        } else {
            adInfo?.base?.verifyStr ?: ""
        }
        CoreLog.i("SplashRewardManager", "token $token")
        jsonObject.put("on_reward_reward", rewardValue)
        jsonObject.put("on_reward_tme_token", token)
        // With a null config, icon and content stay null, and org.json's put with a null value
        // leaves those keys out of the result.
        val icon = if (config != null) {
            SplashConfigReader.readString(config, StringBuilder(), "rewardToastIcon", config.configData, "")
        } else {
            null
        }
        jsonObject.put("on_reward_tme_icon", icon)
        val content = if (config != null) {
            // Replaces the literal placeholder "${reward}", so "Get ${reward} coins" with value
            // "50" becomes "Get 50 coins".
            SplashConfigReader.readString(config, StringBuilder(), "rewardToastText", config.configData, "")
                ?.replace("\${reward}", rewardValue)
        } else {
            null
        }
        jsonObject.put("on_reward_content", content)
        val showTime = if (config != null) {
            IntConfigReader.readInt(config, StringBuilder(), "rewardToastShowTime", config.configData, 0)
        } else {
            0
        }
        // The config gives seconds and the toast takes milliseconds, so 3 becomes 3000; a null
        // config gives 0.
        jsonObject.put("on_reward_duration", showTime * 1000)
        return jsonObject
    }

    @JvmStatic
    fun recordRewardShow(type: Int) {
        CoreLog.i("SplashRewardManager", "recordRewardShow  type: $type ")
        // Only codes 3, 4, 16 and 10001 are counted, each under its own daily key; any other type
        // only logs.
        when (type) {
            3 -> {
                CoreLog.i("SplashRewardManager", "show only browse reward")
                markRewardTimesToday("key_splash_browse_reward_today_show_times")
            }
            4 -> {
                CoreLog.i("SplashRewardManager", "show landing page click reward")
                markRewardTimesToday("key_splash_landing_page_reward_today_show_times")
            }
            16 -> {
                CoreLog.i("SplashRewardManager", "show order reward")
                markRewardTimesToday("key_splash_order_reward_today_show_times")
            }
            10001 -> {
                CoreLog.i("SplashRewardManager", "show banner reward")
                markRewardTimesToday("key_splash_banner_reward_today_show_times")
            }
        }
    }

    @JvmStatic
    fun getLandingPageSecondRewardType(passThroughData: JSONObject): Int {
        // Walks dynamic_template_info, then dynamic_attribute, then component_attribute to a
        // component named "config". Each of its children's component_attribute arrays goes to
        // findLandingPageSecondRewardType, and the first non-null result wins. It returns 0 when
        // any level is missing or nothing matches.
        try {
            val templateInfo = passThroughData.optJSONObject("dynamic_template_info") ?: return 0
            val dynamicAttribute = templateInfo.optJSONObject("dynamic_attribute") ?: return 0
            val components = dynamicAttribute.optJSONArray("component_attribute") ?: return 0
            for (i in 0 until components.length()) {
                val component = components.optJSONObject(i)
                if (component != null && component.optString("name", "") == "config") {
                    val children = component.optJSONArray("component_attribute")
                    if (children != null) {
                        for (j in 0 until children.length()) {
                            val child = children.optJSONObject(j)
                            if (child != null) {
                                val childComponents = child.optJSONArray("component_attribute")
                                if (childComponents != null) {
                                    val rewardType = findLandingPageSecondRewardType(childComponents)
                                    if (rewardType != null) {
                                        return rewardType
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during the walk is logged, and the method falls through to return 0.
            CoreLog.e("SplashRewardManager", "getLandingPageSecondRewardType", e)
        }
        return 0
    }

    @JvmStatic
    fun findLandingPageSecondRewardType(array: JSONArray): Int? {
        // Looks for an attribute named landingPageSecondRewardType in each component and reads its
        // data items. Null means no usable match, which tells the caller to keep searching other
        // children.
        for (i in 0 until array.length()) {
            val component = array.optJSONObject(i)
            if (component != null) {
                val attributes = component.optJSONArray("attribute")
                if (attributes != null) {
                    for (j in 0 until attributes.length()) {
                        val attribute = attributes.optJSONObject(j)
                        if (attribute != null && attribute.optString("name", "") == "landingPageSecondRewardType") {
                            val dataArray = attribute.optJSONArray("data")
                            if (dataArray != null) {
                                for (k in 0 until dataArray.length()) {
                                    val item = dataArray.optJSONObject(k)
                                    if (item != null) {
                                        val data = item.optJSONObject("data")
                                        if (data != null) {
                                            val intValue = data.optString("int_val", "0")
                                            // Returns at the first item that has a data object,
                                            // even without int_val: a missing or non-numeric value
                                            // gives 0, while "2" gives 2.
                                            return intValue.toIntOrNull() ?: 0
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }
}
