/*
 * Decides whether an operation splash is blocked by a per-uin daily exposure cap. It also counts
 * exposures, tags request params and records reward receipts. Counts live in a KV store as one
 * JSON string per uin holding exposure_count, plus one shared reset_time. blockByFrequency reads
 * them through getExposureCount, which zeroes the count when the day has changed, and
 * addUserExposureCount increments them. The X-level list, cap, level ad type and experiment infos
 * come from config.preferences under config.keyPrefix(), and the store is opened only once the SDK
 * reports initialized.
 */
package com.norratra.ad.splashfrequency

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.splashreward.SplashRewardManager
import com.norratra.ad.storage.KvStorageManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Ams开屏频控的管理类
 */
internal object SplashFrequencyManager {

    /**
     * Backing store, opened on first access only after the SDK reports initialized. Before that
     * the getter returns null even if a value was set, so every storage?. read falls back to its
     * default and every write is skipped.
     */
    @Volatile
    private var storage: KvStorage? = null

    get() {
        if (TmeAdSdk.isInitialized2()) {
            if (field == null) {
                field = KvStorageManager.getStorage("ams_splash_frequency")
            }
            return field
        }
        return null
    }

    /** The frequency storage, also opened by SplashRewardManager when it is still unset. */
    var frequencyStorage: KvStorage?
        get() = storage
        set(value) {
            // Assigns the backing field directly, while reads still go through the initialization
            // check above.
            storage = value
        }

    /**
     * Cached reset_time in milliseconds. 0 means it has not been cached yet, so getExposureCount
     * then falls back to the stored value.
     */
    private var lastResetTime = 0L

    /**
     * Maps reward types 3, 4 and 10001 to their today-counter keys in SplashRewardManager; any
     * other type is only logged.
     */
    fun recordReward(rewardType : Int) {
        CoreLog.info("SplashRewardManager", "recordRewardReceive  type: $rewardType ")
        when(rewardType) {
            3 ->{
                CoreLog.info("SplashRewardManager", "receive only browse reward")
                SplashRewardManager.markRewardTimesToday("key_splash_browse_reward_today_receive_times")
            }
            4 ->{
                CoreLog.info("SplashRewardManager", "receive landing page click reward")
                SplashRewardManager.markRewardTimesToday("key_splash_landing_page_reward_today_receive_times")
            }
            10001 -> {
                CoreLog.info("SplashRewardManager", "receive banner reward")
                SplashRewardManager.markRewardTimesToday("key_splash_banner_reward_today_receive_times")
            }
        }
    }

    /**
     * 给这个 uin 的 x 等级频控次数 +1
     */
    fun addUserExposureCount(uin: String, memberLevel: Int, config: OperationSplashConfig) {
        CoreLog.debug("AMSFrequencyManager", "[addUserExposureCount], uin = $uin, memberLevel = $memberLevel")
        try {
            // The X-level list is a JSON array of ints, defaulting to [3]. A non-int entry throws
            // ClassCastException, which the catch below logs, leaving the count unchanged.
            val isXLevelsJsonString = config.preferences.getString("${config.keyPrefix()}isXLevels", "[3]")
            JSONArray(isXLevelsJsonString).let { array ->
                for (i in 0 until array.length()) {
                    if (array.get(i) as Int == memberLevel) {
                        // Each uin keeps its own JSON record, so a stored {"exposure_count":2}
                        // becomes 3 here. No day check runs on this path; the daily reset happens
                        // only when getExposureCount reads.
                        val jsonString = storage?.getString(uin, "{}") ?: "{}"
                        val jsonObject = JSONObject(jsonString)
                        val nowExposureCount = jsonObject.optInt("exposure_count", 0) + 1
                        jsonObject.put("exposure_count", nowExposureCount)
                        storage?.edit()?.putString(uin, jsonObject.toString())?.apply()
                        CoreLog.debug("AMSFrequencyManager", "[addUserExposureCount], after add, count = $nowExposureCount")
                        // Returning on the first match keeps a level listed twice from being
                        // counted twice.
                        return
                    }
                }
            }
            // 不是 X 等级，不处理
            CoreLog.debug("AMSFrequencyManager", "[addUserExposureCount], is not in x level")
        } catch (e: Exception) {
            CoreLog.error("AMSFrequencyManager", "[addUserExposureCount], error = $e")
        }
    }

    /**
     * Merges the trans_key of every configured experiment whose strategy_type has its lowest bit
     * set into the experiment_id array of params, after the ids already there.
     */
    fun appendAmsExpIds(params: Params, config: OperationSplashConfig) {
        val madExpInfo = config.preferences.getString("${config.keyPrefix()}madExpInfos", "")
        // A missing madExpInfos key also reads as empty, so nothing is appended and params stays
        // untouched.
        if (madExpInfo.isEmpty()) {
            return
        }
        try {
            val appendIds = mutableListOf<String>().apply {
                addAll((params.getArray("experiment_id") ?: emptyArray()).map { it.toString() })
            }
            val madExpList = JSONArray(config.preferences.getString("${config.keyPrefix()}madExpInfos", ""))
            val count = madExpList.length()
            for (i in 0 until count) {
                val madExp = madExpList.optJSONObject(i)
                // Only the lowest bit is checked: strategy_type 3 gives 1 and is kept, while 2
                // gives 0 and is skipped.
                val strategyType = madExp.optInt("strategy_type", 0) and 0x1
                if (strategyType == 1) {
                    val key = madExp.optString("trans_key", "")
                    if (key.isNotEmpty()) {
                        appendIds.add(key)
                    }
                }
            }
            // Written last, so any failure above, such as a non-object entry, leaves experiment_id
            // as it was. Duplicates are not removed.
            params.put(appendIds.toTypedArray(), "experiment_id")
        } catch (e: Throwable) {
            CoreLog.error("AMSFrequencyManager", "[appendAmsExpIds], error = $e")
        }
    }

    /**
     * 判断用户是否达到 x 等级的频控次数
     */
    fun blockByFrequency(
        shouldReport: Boolean,
        config: OperationSplashConfig,
        params: Params,
        memberLevel: Int
    ): Boolean {
        // Any failure falls through to the catch and returns false, so an error never blocks the
        // splash.
        try {
            var block = false
            val isXLevel: Boolean = run {
                val isXLevelsJsonString =
                    config.preferences.getString("${config.keyPrefix()}isXLevels", "[3]")
                isXLevelsJsonString.let { string ->
                    val array = JSONArray(string)
                    for (i in 0 until array.length()) {
                        if (array.get(i) as Int == memberLevel) {
                            return@let true
                        }
                    }
                    return@let false
                }
            }

            // These params fields are written before any early return, so they are set whether or
            // not the splash is blocked.
            params.put(if (isXLevel) 1 else 0, "is_x_level")
            val levelAdType = config.preferences.getInt("${config.keyPrefix()}levelAdType", 0)
            if (levelAdType > 0) {
                CoreLog.info("AMSFrequencyManager", "level ad type $levelAdType ")
                params.put(levelAdType, "key_level_ad_type")
            }
            val isVeUser = params.getBoolean("is_ve_user", false)
            // Levels 3 and 4 give 1, and level 8 gives 2, only when is_ve_user is true, otherwise
            // 0. Levels 9 and 10 give 3 and 4 regardless, and all other levels give 0.
            val veUserType = when(memberLevel) {
                3, 4-> if(isVeUser) {1} else {0}
                8-> if(isVeUser) {2} else {0}
                9 ->{3}
                10-> {4}
                else -> 0
            }
            params.put(veUserType, "ve_user_type")
            CoreLog.info("AMSFrequencyManager","blockByFrequency, isXLevel = $isXLevel, isVeUser = $isVeUser, veUserType = $veUserType")
            // Levels 9 and 10 are exempt from the cap even when they appear in the X-level list.
            if (memberLevel == 9 || memberLevel == 10) {
                CoreLog.info("AMSFrequencyManager", "[blockByFrequency], is ve user, don't block")
                return false
            }
            if (!isXLevel) {
                CoreLog.debug("AMSFrequencyManager", "[blockByFrequency], is not x level, dont block")
                return false
            }
            // Counts are keyed by uin, so without one there is nothing to compare and the splash
            // is allowed.
            val uin = params.getString("uin", "")
            if (uin.isEmpty()) {
                CoreLog.debug("AMSFrequencyManager", "[blockByFrequency], uin is null")
                return false
            }
            val exposureCount = getExposureCount(uin)
            val configXMaxCount = config.preferences.getInt("${config.keyPrefix()}amsMaxCount", 1) // x是否行天下播放次数
            CoreLog.debug(
                "AMSFrequencyManager",
                "[blockByFrequency], userExposureCount = $exposureCount, amsMaxCount = $configXMaxCount"
            )
            // The cap defaults to 1: a user with 1 exposure today against a cap of 1 is blocked,
            // while one with 0 is not.
            block = exposureCount >= configXMaxCount
            // A report is sent only when the splash is blocked and a report is requested, so from
            // this call the ticket sent by reportBlock is always 1.
            if (block && shouldReport) {
                reportBlock(params, shouldReport, configXMaxCount.toString(), memberLevel, exposureCount.toLong())
            }
            return block
        } catch (e: Throwable) {
            CoreLog.error("AMSFrequencyManager", "[blockByFrequency], error = $e")
            return false
        }
    }

    /**
     * 获取这个 uin 的 x 等级频控次数
     */
    private fun getExposureCount(uin: String): Int {
        try {
            // A missing record parses as {} and yields a count of 0.
            val jsonString = storage?.getString(uin, "{}") ?: "{}"
            val jsonObject = JSONObject(jsonString)
            // reset_time is read from storage only while the in-memory copy is 0. After the first
            // reset in this process, the cached value is used.
            val resetTime = try {
                if (lastResetTime == 0L) {
                    storage?.getLong("reset_time", 0L) ?: 0L
                } else {
                    lastResetTime
                }
            } catch (e: Exception) {
                CoreLog.error("AMSFrequencyManager", "[getLatestResetTime], error = $e")
                0L
            }
            val count = jsonObject.optInt("exposure_count", 0)
            val currentTime = AdTimeUtils.getCurrentTime()
            val isSameDay = AdTimeUtils.isSameDayOfMillis(resetTime, currentTime)
            // 如果是同一天，返回 count，否则返回 0
            if (isSameDay) {
                return count
            } else {
                // 次数重新清 0，并持久化本次重置时间
                jsonObject.put("exposure_count", 0)
                storage?.edit()?.clear()
                val editor = storage?.edit()
                editor?.putString(uin, jsonObject.toString())
                // The new reset_time marks today, so later calls on the same day return the stored
                // count instead of resetting again.
                editor?.putLong("reset_time", currentTime)
                editor?.apply()
                // Caching the new time avoids rereading reset_time from storage on later calls in
                // this process.
                lastResetTime = currentTime
                CoreLog.debug("AMSFrequencyManager", "resetTime = $currentTime")
                return 0
            }
        } catch (e: Exception) {
            CoreLog.error("AMSFrequencyManager", "[getExposureCount], error = $e")
            // Malformed stored JSON counts as 0 exposures, so it cannot trigger a block.
            return 0
        }
    }

    /**
     * 上报ams开屏触发频控
     */
    private fun reportBlock(params: Params, shouldReport : Boolean, amsMaxCount: String, memberLevel: Int, exposureCount: Long) {
        // Sent under the event name banSplashFrequency, with hotLaunch taken from the hot_start
        // param.
        AttaReport("banSplashFrequency").apply {
            this.hotLaunch = params.getBoolean("hot_start", false)
            this.memberLevel = memberLevel.toLong()
            this.code = "2" // 2代表ams开屏频控
            this.subAction = amsMaxCount // 阈值
            this.ticket = if (shouldReport) "1" else "0"
            this.times = exposureCount // 实际"用过多少次了"
        }.let {
            AttaReportManager.report(it)
        }
    }

    /**
     * Hands recordReward to postToIo, so the caller returns before the reward is recorded.
     */
    fun postRewardReceive(rewardType : Int){
        postToIo {
            recordReward(rewardType)
        }
    }

}
