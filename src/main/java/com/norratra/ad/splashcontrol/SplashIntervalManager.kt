/*
 * Decides whether a splash ad may show, based on time intervals, and tracks dynamic-price
 * protection state. checkAndReportExpo is the entry point: it runs the cold or warm interval
 * check, records show times when the check passes, and sends an expo report. Any failing check
 * sends a banSplashInterval report. Warm checks measure from the in-memory lastSplashShowTime and
 * lastBackgroundTime; lastBackgroundTime only moves after registerBackgroundListener has run. The
 * cold show time, the comma-separated expiry list and the protection-window end time are kept in
 * the SplashFrequencyCache.
 */
@file:JvmName("SplashIntervalManager")

package com.norratra.ad.splashcontrol

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norratra.ad.asset.LongLogger
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache5.SplashFrequencyCache
import com.norratra.ad.concurrent.postToSerial
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativeload.TextUtil
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.JsonUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Held in memory and starting at 0, so before any recorded show the warm show check measures from
 * time 0.
 */
@JvmField
var lastSplashShowTime: Long = 0L

// Time the app last went to the background
@JvmField
var lastBackgroundTime: Long = 0L

/**
 * getAndSet makes registerBackgroundListener add the lifecycle callback at most once.
 */
@JvmField
val callbackRegistered = AtomicBoolean(false)

@JvmField
val store = SplashFrequencyCache()

/**
 * An exception from the config lookup or the checks is reported with interval -1 and reason 0, and
 * the check returns false.
 */
fun checkTimeIntervalValid(tmePosId: String, isHotLaunch: Boolean): Boolean {
    try {
        val config = PosConfigManager.configStore.getJsonConfig(tmePosId)
        CoreLog.i("SplashIntervalManager", "checkTimeIntervalValid $tmePosId $isHotLaunch ${config != null}")
        return if (isHotLaunch) warmStartTimeIntervalValid(config, tmePosId) else coldStartTimeIntervalValid(config, tmePosId)
    } catch (e: Exception) {
        CoreLog.e("SplashIntervalManager", "checkTimeIntervalValid error", e)
        reportBanSplashInterval(tmePosId, false, 0, -1L, 0, 0L)
        return false
    }
}

fun warmStartTimeIntervalValid(config: com.google.gson.JsonObject?, tmePosId: String): Boolean {
    // intervalType is null when config is missing. Type 1 checks time since going to background, 2
    // time since the last show, and 3 both. With && the background check and its report run only
    // if the show check passes. Any other value falls back to the show check, with 0 passed in
    // place of null.
    val intervalType = if (config != null) JsonUtils.getInt(config, "warmBootIntervalType") else null
    CoreLog.i("SplashIntervalManager", "timeIntervalValid $intervalType")
    return when (intervalType) {
        2 -> lastSplashShowIntervalValid(intervalType, config, tmePosId)
        1 -> lastToBackgroundIntervalValid(intervalType, config, tmePosId)
        3 -> lastSplashShowIntervalValid(intervalType, config, tmePosId) &&
                lastToBackgroundIntervalValid(intervalType, config, tmePosId)
        else -> lastSplashShowIntervalValid(intervalType ?: 0, config, tmePosId)
    }
}

fun registerBackgroundListener() {
    if (callbackRegistered.getAndSet(true)) {
        return
    }
    ActivityStateTracker.addCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            CoreLog.i("SplashIntervalManager", "onActivityStopped update")
            lastBackgroundTime = AdTimeUtils.getCurrentTime()
        }
    })
}

fun coldStartTimeIntervalValid(config: com.google.gson.JsonObject?, tmePosId: String): Boolean {
    val currentTime = AdTimeUtils.getCurrentTime()
    // The last cold show time comes from the store, so this interval is measured against a time
    // kept there rather than in memory.
    val betweenTime = currentTime - store.getLong("lastColdSplashShowTime")
    val coldInterval = if (config != null) JsonUtils.getLong(config, "coldBootInterval", 0L) else 0L
    LongLogger.logLong(
        TextUtil.concat("coldStartTimeIntervalValid betweenTime:", betweenTime, " coldInterVal:"),
        coldInterval,
        "SplashIntervalManager"
    )
    // The configured interval is scaled by 1000 before comparison, e.g. coldBootInterval 30 needs
    // betweenTime of at least 30000. A negative betweenTime fails. With no config the interval is
    // 0, so any non-negative gap passes.
    if (betweenTime >= 0L && betweenTime >= 1000 * coldInterval) {
        return true
    }
    reportBanSplashInterval(tmePosId, false, 2, coldInterval, 2, betweenTime)
    return false
}

fun lastToBackgroundIntervalValid(intervalType: Int, config: com.google.gson.JsonObject?, tmePosId: String): Boolean {
    // lastBackgroundTime stays 0 until an activity stop has been seen, so until then this check
    // measures from time 0.
    val betweenTime = AdTimeUtils.getCurrentTime() - lastBackgroundTime
    // 300 is used when config is null and is passed as the default otherwise. For example,
    // betweenTime 200000 fails because 300000 is needed.
    val interval = if (config != null) JsonUtils.getLong(config, "warmBootIntervalFromQuit", 300L) else 300L
    LongLogger.logLong(
        TextUtil.concat("lastToBackgroundIntervalValid betweenTime:", betweenTime, " warmBootIntervalFromQuit:"),
        interval,
        "SplashIntervalManager"
    )
    if (betweenTime >= 0L && betweenTime >= 1000 * interval) {
        return true
    }
    // Reason 1 marks a background-interval rejection; the show-interval and cold checks report
    // reason 2.
    reportBanSplashInterval(tmePosId, true, intervalType, interval, 1, betweenTime)
    return false
}

fun checkAndReportExpo(posId: String, isHotLaunch: Boolean): Boolean {
    val valid = checkTimeIntervalValid(posId, isHotLaunch)
    if (valid) {
        // Both the in-memory show time and the stored cold show time are updated on every valid
        // show, hot or cold, so either launch type restarts both intervals.
        lastSplashShowTime = AdTimeUtils.getCurrentTime()
        store.put("lastColdSplashShowTime", AdTimeUtils.getCurrentTime())
    }
    val report = AttaReport("expo")
    report.posId = posId
    report.adSource = "10000"
    report.hotLaunch = isHotLaunch
    // The expo report is sent whether or not the show is allowed; code "0" means allowed and "1"
    // means rejected.
    report.code = if (valid) "0" else "1"
    AttaReportManager.report(report)
    return valid
}

fun lastSplashShowIntervalValid(intervalType: Int, config: com.google.gson.JsonObject?, tmePosId: String): Boolean {
    val betweenTime = AdTimeUtils.getCurrentTime() - lastSplashShowTime
    // Defaults to 1800, scaled by 1000 in the comparison below.
    val interval = if (config != null) JsonUtils.getLong(config, "warmBootInterval", 1800L) else 1800L
    LongLogger.logLong(
        TextUtil.concat("lastSplashShowIntervalValid betweenTime:", betweenTime, " warmBootInterval:"),
        interval,
        "SplashIntervalManager"
    )
    if (betweenTime >= 0L && betweenTime >= 1000 * interval) {
        return true
    }
    reportBanSplashInterval(tmePosId, true, intervalType, interval, 2, betweenTime)
    return false
}

fun reportBanSplashInterval(
    posId: String,
    isHotLaunch: Boolean,
    intervalType: Int,
    interval: Long,
    reason: Int,
    betweenTime: Long
) {
    val report = AttaReport("banSplashInterval")
    report.posId = posId
    report.hotLaunch = isHotLaunch
    // Report fields carry other values here: adId holds the interval type, code the configured
    // interval, subAction the reason and timeCost the elapsed time.
    report.adId = intervalType.toString()
    report.code = interval.toString()
    report.subAction = reason.toString()
    report.timeCost = betweenTime
    AttaReportManager.report(report)
}

fun scheduleRecordDynamicPrice(tmePosId: String) {
    postToSerial {
        CoreLog.i("SplashIntervalManager", "recordDynamicPriceExpoTimestamps")
        val extMap = PosConfigManager.configStore.getConfig(tmePosId, false)?.extMap
        // A non-string or unparseable X value gives 0, which skips recording entirely.
        val expireSeconds = (extMap?.get("dynamicFloorEcpmProtectionUserExpX") as? String)?.toLongOrNull() ?: 0L
        val expireInterval = expireSeconds * 1000
        if (expireInterval > 0L) {
            // Each exposure appends its own expiry time, e.g. now 1000000 with X of 60 appends
            // 1060000. Starting from an empty store the list begins with an empty entry, which the
            // parser in isDynamicPriceProtected skips.
            val expiredAt = System.currentTimeMillis() + expireInterval
            val timestamps = store.getString("dynamicPriceExpiredZTimestamps", "") + "," + expiredAt
            store.put("dynamicPriceExpiredZTimestamps", timestamps)
            // This call also prunes expired entries. If enough remain, the protection window is
            // set to end Z seconds from now.
            if (isDynamicPriceProtected(tmePosId)) {
                val protectSeconds = (extMap?.get("dynamicFloorEcpmProtectionUserExpZ") as? String)?.toLongOrNull() ?: 0L
                val protectInterval = protectSeconds * 1000
                CoreLog.i("SplashIntervalManager", "recordDynamicPriceExpiredZTimestamps interval: $protectInterval")
                store.put("dynamicPriceExpoTimestamps", System.currentTimeMillis() + protectInterval)
            }
        }
    }
}

fun scheduleClearExpoRecords() {
    postToSerial {
        CoreLog.i("SplashIntervalManager", "clearExpoPriceTimestamps")
        store.put("dynamicPriceExpiredZTimestamps", "")
    }
}

// Drops expired timestamps and checks whether enough unexpired ones remain
fun isDynamicPriceProtected(tmePosId: String): Boolean {
    val extMap = PosConfigManager.configStore.getConfig(tmePosId, false)?.extMap
    // When the config or extMap is null, the safe call gives null, which is not "1", so the result
    // is false.
    if (extMap?.get("dynamicFloorEcpmProtectionUserExp") != "1") {
        return false
    }
    // A threshold of 0 or an unparseable Y turns protection off.
    val threshold = (extMap["dynamicFloorEcpmProtectionUserExpY"] as? String)?.toIntOrNull() ?: 0
    if (threshold == 0) {
        return false
    }
    val stored = store.getString("dynamicPriceExpiredZTimestamps", "")
    val currentTimeMillis = System.currentTimeMillis()
    val timestamps = stored.split(",").mapNotNull { part ->
        part.trim().takeIf { it.isNotEmpty() }?.toLongOrNull()
    }
    // For timestamps [100, 200, 300] and now 250, binarySearch returns -3, so the sublist starts
    // at index 2 and keeps [300]. An exact match on now keeps that entry too.
    val index = timestamps.binarySearch(currentTimeMillis)
    val validTimestamps = timestamps.subList(if (index < 0) -index - 1 else index, timestamps.size)
    // The pruned list is written back, so this check also trims the stored timestamps.
    store.put("dynamicPriceExpiredZTimestamps", validTimestamps.joinToString(","))
    CoreLog.i("SplashIntervalManager", "filterAndCountsUserPriceTimestamp: " + validTimestamps.size)
    return validTimestamps.size >= threshold
}

fun isInZPriceWindow(): Boolean {
    // The window is active while the stored end time lies in the future.
    val inWindow = store.getLong("dynamicPriceExpoTimestamps") > System.currentTimeMillis()
    if (inWindow) {
        store.put("dynamicPriceLastInZ", true)
    } else if (store.getBoolean("dynamicPriceLastInZ", false)) {
        CoreLog.i("SplashIntervalManager", "last in z clear expo record")
        scheduleClearExpoRecords()
        store.put("dynamicPriceLastInZ", false)
    }
    return inWindow
}
