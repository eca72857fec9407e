/*
 * Enforces a per-position, per-user daily exposure cap. saveExpoConfig stores the cap and a
 * clean-time offset from the server response under posId_guid keys in frequencyStore. canExpo
 * reads the cap, calls resetDailyExpo to zero the exposure counter once the day's clean time has
 * passed, and then compares the counter with the cap. The counter is only read and reset here. A
 * cap of 0 or an empty posId or guid allows exposure.
 */
package com.norratra.ad.frequency

import android.text.TextUtils
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.Calendar
import java.util.Date

/**
 * 频率限制处理管理器
 */
internal object FreqExpoManager {
    private const val TAG = "FreqExpoManager"

    internal val frequencyStore = FrequencyControlStore()

    /**
     * Only the first position entry of the response is read. A null response or a missing posId or
     * guid gives empty strings, so nothing is stored, and a missing max or cTime defaults to 0.
     */
    internal fun saveExpoConfig(it: RspBody?) {
        val posId = it?.rptMsgPosAdInfo?.getOrNull(0)?.posId?.toString() ?: ""
        val guid = it?.userInfo?.guid ?: ""
        val max = it?.rptMsgPosAdInfo?.getOrNull(0)?.maxExpoCount ?: 0
        val cTime = it?.rptMsgPosAdInfo?.getOrNull(0)?.expoCleanTime ?: 0
        if (!TextUtils.isEmpty(posId) && !TextUtils.isEmpty(guid)) {
            val keyId = "${posId}_${guid}"
            frequencyStore.putInt("${keyId}_maxExpoTimes", max)
            // expoCleanTime is taken as seconds and stored as milliseconds after midnight. For
            // example, 3600 is stored as 3600000, which means 01:00.
            frequencyStore.putLong("${keyId}_cleanExpoTime", cTime * 1000.toLong())
            CoreLog.d(
                TAG,
                "save expoConfig posId:$posId max:$max cTime:$cTime key:$keyId"
            )
        } else {
            CoreLog.d(TAG, "update no expo limit")
        }
    }


    /**
     * 重置曝光数量, 一天清空一次
     */
    private fun resetDailyExpo(posId: String, guid: String) {
        val keyId = "${posId}_${guid}"
        val currentTime = AdTimeUtils.getCurrentTime()
        // localCleanTime is the next clean time written by the last reset. A stored 0 puts dayZero
        // near the epoch, so the first check below falls through.
        val localTime = frequencyStore.getLong("${keyId}_localCleanTime", 0.toLong())
        var cleanRes = false

        val dayZero = try {
            val calendar = Calendar.getInstance()
            calendar.time = Date(localTime)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.timeInMillis
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "getDayZeroTime error", e)
            0L
        }
        val nextTimeNew = dayZero + frequencyStore.getLong("${keyId}_cleanExpoTime", 0.toLong())
        // Returns early while the clean time scheduled by the last reset is still ahead. For
        // example, with a 3h offset, a reset on day D stores D+1 03:00, and nothing is cleared
        // before that time.
        if (nextTimeNew > 0 && nextTimeNew > currentTime) {
            CoreLog.d(TAG, "not next clean zone nextTimeNew:$nextTimeNew currentTime:$currentTime")
            return
        }

        val dayZeroNow = try {
            val calendar = Calendar.getInstance()
            calendar.time = Date(currentTime)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.timeInMillis
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "getDayZeroTime error", e)
            0L
        }

        // Today's clean time is today's midnight plus the stored offset.
        val nextTime = dayZeroNow + frequencyStore.getLong("${keyId}_cleanExpoTime", 0.toLong())


        // Once today's clean time has passed, the counter is zeroed and the next clean is
        // scheduled one day (86400000 ms) later. For example, with a 3h offset at 10:00 on day D,
        // nextTime is D 03:00, which is earlier than now, so the counter resets and localCleanTime
        // becomes D+1 03:00.
        if (nextTime < currentTime) {
            frequencyStore.putLong("${keyId}_localCleanTime", nextTime + 86400000)
            frequencyStore.putInt("${keyId}_posIdExpoTimes", 0)
            cleanRes = true
        }

        if (cleanRes) {
            CoreLog.d(TAG, "clear posId:${posId} guid:$guid res:$cleanRes")
        }
    }

    internal fun canExpo(posId: String, guid: String): Boolean {
        if (posId.isEmpty() || guid.isEmpty()) {
            CoreLog.e(TAG, "posId or guid is empty" + "${posId}_${guid}")
            return true
        }
        val keyId = "${posId}_${guid}"
        val max = frequencyStore.getInt("${keyId}_maxExpoTimes", 0)
        if (max == 0) {
            // 不限制曝光次数
            CoreLog.d(TAG, "no expo limit")
            return true
        }
        // 每天检查是否需要清除当天的曝光次数
        resetDailyExpo(posId, guid)

        val localTime = frequencyStore.getInt("${keyId}_posIdExpoTimes", 0)
        // With a cap of 3, exposure is allowed while the stored counter is 0, 1 or 2.
        val canExpo = (localTime < max)
        CoreLog.d(TAG, "can expo" + keyId + " localTime" + localTime)
        if (!canExpo) {
            CoreLog.d(TAG, "canExpo posId:$posId guid:$guid localExpoTime:$localTime maxExpoTime$max")
        }
        return canExpo
    }
}
