/*
 * Tracks live player instances per ad unit and reports how many exist and how long they have
 * lived. recordCreate stores a creation timestamp per instance id under its ad unit, and
 * recordRelease removes it. Both then call checkNeedReport, as do app foreground and background
 * changes. checkNeedReport computes counts and average lifetimes, sends one sampled monitor_player
 * record through PerformanceReporter.reportWithRandomFilter and logs a summary. It does this at
 * most once per 5 s, except when the app goes to the background.
 */
package com.norratra.ad.player

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import java.util.concurrent.ConcurrentHashMap

internal object PlayerMonitor : ForegroundListener {

    private const val TAG = "PlayerMonitor"

    /**
     * Maps ad unit id (null becomes the empty string) to instance id to creation time in epoch ms;
     * inner maps stay in place even after they are emptied.
     */
    private val playerCreateTimes = ConcurrentHashMap<String, ConcurrentHashMap<Int, Long>>()
    /**
     * Set only when a report is built; the starting value of -1 lets the first check through.
     */
    private var lastReportTime: Long = -1
    private const val checkTimeInterval: Long = 5 * 1000

    init {
        // Registers for foreground changes the first time this object is used.
        ActivityStateTracker.addListener(this)
    }

    @JvmStatic
    fun recordCreate(instance: Int, adUnitId: String?) {
        val posUnitId = adUnitId ?: ""
        if (!playerCreateTimes.containsKey(posUnitId)) {
            playerCreateTimes.put(
                posUnitId,
                ConcurrentHashMap<Int, Long>()
            )
        }
        // A repeated create for the same instance keeps the first timestamp and triggers no check.
        if (playerCreateTimes[posUnitId]?.containsKey(instance) == true) {
            CoreLog.d(TAG, "recordCreate, $posUnitId, $instance, contains, skip")
            return
        }
        playerCreateTimes[posUnitId]?.put(instance, System.currentTimeMillis())
        checkNeedReport("playerCreate")
        CoreLog.d(TAG, "recordCreate, pos:$posUnitId, current player count:${playerCreateTimes[posUnitId]?.size}")
    }

    @JvmStatic
    fun recordRelease(instance: Int, adUnitId: String?) {
        val posUnitId = adUnitId ?: ""
        // A release for an unseen ad unit only registers an empty map and skips the check.
        if (!playerCreateTimes.containsKey(posUnitId)) {
            playerCreateTimes.put(
                posUnitId,
                ConcurrentHashMap<Int, Long>()
            )
            return
        }
        // An unknown instance falls back to 0, so the logged lifetime then equals the current
        // epoch time.
        val startCreateTime = playerCreateTimes[posUnitId]?.get(instance) ?: 0L
        playerCreateTimes[posUnitId]?.remove(instance)
        CoreLog.d(
            TAG,
            "recordRelease, pos:$posUnitId, player exist time mills:${System.currentTimeMillis() - startCreateTime}, current player count:${playerCreateTimes[posUnitId]?.size}"
        )
        checkNeedReport("playerRelease")
    }

    fun checkNeedReport(scene: String) {
        // This is empty only before any ad unit has been seen, since emptied inner maps remain;
        // the loop below skips those.
        if (playerCreateTimes.isEmpty()) {
            CoreLog.d(TAG, "checkNeedReport, scene:${scene}, skip, no data")
            return
        }

        // Going to the background bypasses the 5 s throttle; every other scene within 5 s of the
        // last report is skipped.
        if (scene != "onBackGround" && System.currentTimeMillis() - lastReportTime < checkTimeInterval) {
            CoreLog.d(TAG, "checkNeedReport, scene:${scene}, skip by report interval")
            return
        }

        try {
            val curTime = System.currentTimeMillis()
            var totalPlayerCount = 0
            var totalExistTime = 0L
            val posInfo: StringBuilder = StringBuilder("")
            val posInfoDetail: StringBuilder = StringBuilder()
            playerCreateTimes.forEach { (posStr, playerMap) ->
                if (playerMap.isEmpty()) return@forEach
                val posPlayerCount = playerMap.size
                var posExistTime = 0L
                playerMap.values.forEach { startCreateTime ->
                    val existTime = curTime - startCreateTime
                    totalExistTime += existTime
                    posExistTime += existTime
                }
                totalPlayerCount += playerMap.size
                if (posPlayerCount > 0) {
                    val existTimeMills = posExistTime / posPlayerCount
                    // Each unit adds unitId#count#avgLifetimeMs followed by a comma; e.g. two
                    // players created 1,000 and 3,000 ms ago give an average of 2,000 and
                    // 'a#2#2000,'.
                    posInfo.append("${posStr}#${posPlayerCount}#${existTimeMills},")
                    if (AdSdkCore.isTestMode() || AppUtils.isDemo()) {
                        posInfoDetail.append("广告位:${posStr}, 播放器实例数:${posPlayerCount}, 存活时长:${existTimeMills} ms\n")
                    }
                }
            }
            if (totalPlayerCount > 0) {
                // The throttle is reset before sampling, so a report dropped by the 1% sample
                // still counts toward the 5 s interval.
                lastReportTime = System.currentTimeMillis()
                // The overall value is the mean over all players, not the mean of the per-unit
                // means.
                val existTimeMills = totalExistTime / totalPlayerCount
                PerformanceReporter.reportWithRandomFilter {
                    buildPerformanceInfo(
                        totalPlayerCount,
                        existTimeMills,
                        posInfo
                    )
                }
                if (AdSdkCore.isTestMode() || AppUtils.isDemo()) {
                    val totalPlayerCountStr = "当前实例总数:${totalPlayerCount}\n"
                    val existTimeStr = "当前实例存活时长:${existTimeMills} ms\n"
                    val calledBy = "触发监控场景:${scene}\n"
                    val content =
                        "----------UniSDK 播放器水位监控----------\n$totalPlayerCountStr$existTimeStr${calledBy}明细数据：\n${posInfoDetail}"
                    CoreLog.d(TAG, content)
                } else {
                    CoreLog.d(TAG, "totalPlayerCount:$totalPlayerCount, posInfo:$posInfo")
                }
            }
        } catch (t: Throwable) {
            // Any failure during the calculation is logged and ends the check without a report.
            CoreLog.e(TAG, "checkNeedReport error", t)
        }
    }

    private fun buildPerformanceInfo(
        totalPlayerCount: Int,
        totalExistTime: Long,
        sb: StringBuilder
    ): PerformanceInfo {
        // Reuses generic fields: httpCode carries the player count, costTime the average lifetime
        // passed in as totalExistTime, ticket the per-unit string, and result is 1 in debug mode.
        return PerformanceInfo("monitor_player")
            .setHttpCode(totalPlayerCount)
            .setCostTime(totalExistTime)
            .setTicket(sb.toString())
            .setResult(if (AppUtils.isDebugMode()) 1 else 0)
    }

    override fun onAppBackground() {
        checkNeedReport("onBackGround")
    }

    override fun onAppForeground() {
        checkNeedReport("onForeGround")
    }
}
