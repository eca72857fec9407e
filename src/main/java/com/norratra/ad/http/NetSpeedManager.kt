/*
 * Computes an average network speed over a sliding window of weakNetEdgeTime from recorded
 * transfers and reports sampled results to PerformanceReporter. calculateAverageSpeed clips
 * records to the window under a lock and replaces speedRecords with only the records still inside
 * it. Level changes are reported separately, and broadcastListener fans them out to registered
 * listeners.
 */
package com.norratra.ad.http

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import java.util.Vector
import kotlin.random.Random

object NetSpeedManager {
    @Volatile
    var sampleCount = 0
    /**
     * calculateAverageSpeed holds this lock while it reads, clips and replaces speedRecords.
     */
    val lock = Any()
    var speedRecords = Vector<NetSpeedModel>()
    val listeners = Vector<SpeedListener>()

    // 将等级变化分发给所有监听者
    val broadcastListener = object : SpeedListener {
        override fun onLevelChanged(currentLevel: Int, originLevel: Int) {
            listeners.forEach {
                it.onLevelChanged(currentLevel, originLevel)
            }
        }
    }

    /**
     * 按采样率上报当前平均速率
     */
    fun reportCurrentAverageSpeed(currentAverageSpeed: Double) {
        // nextInt(0, 100) yields 0..99, so weakNetReportSample acts as a percentage: 30 reports
        // about 30% of calls, 0 never reports and 100 always does.
        if (TmeConfigManager.weakNetReportSample > Random.nextInt(0, 100)) {
            CoreLog.info(
                "NetSpeedManager",
                "reportCurrentAverageSpeed, 当前平均速率上报, speed:$currentAverageSpeed")
            PerformanceReporter.reportWithRandomFilter {
                buildAverageSpeedInfo(currentAverageSpeed)
            }
        } else {
            CoreLog.info(
                "NetSpeedManager",
                "reportCurrentAverageSpeed, 采样过滤, speed:$currentAverageSpeed")
        }
    }

    /**
     * The speed is truncated to a long and carried in completeTime, the window length in dnsTime
     * and weakNetSpeed in connTime.
     */
    fun buildAverageSpeedInfo(currentAverageSpeed: Double): PerformanceInfo {
        return PerformanceInfo("network_speed")
            .setSubAction("average_speed")
            .setCompleteTime(currentAverageSpeed.toLong())
            .setDnsTime(TmeConfigManager.weakNetEdgeTime.toLong())
            .setConnTime(TmeConfigManager.weakNetSpeed.toLong())

    }

    /**
     * 速率级别变化后，上报一次
     */
    fun reportSpeedLevelChanged(currentLevel: Int, originLevel: Int, averageSpeed: Double) {
        //速度变化后的等级相同，过滤
        if (currentLevel == originLevel) {
            CoreLog.info(
                "NetSpeedManager",
                "reportSpeedLevelChangedWithCurrentLevel, 一样的速度级别，过滤"
            )
            return
        }
        //当强网到弱网or弱网到强网时候，上报
        if ((currentLevel == 3 || originLevel == 3) && currentLevel != 0) {
            // Level 3 is the weak level, and a change is reported only if it enters or leaves
            // level 3 and the new level is not 0. For example, 2→3 and 3→1 report, while 3→0 and
            // 1→2 do not.
            StringLogger.logConcat(
                "速率等级变化上报：currentLevel=", currentLevel,
                ", originLevel=", originLevel,
                "NetSpeedManager")
            PerformanceReporter.reportWithRandomFilter {
                buildSpeedLevelInfo(currentLevel, originLevel, averageSpeed)
            }
        }
    }

    fun buildSpeedLevelInfo(currentLevel: Int,
                            originLevel: Int,
                            averageSpeed: Double): PerformanceInfo {
        // The sub-action is "enter" when the new level is 3 and "leave" otherwise; imgType and
        // imgSource carry the current and original levels.
        return PerformanceInfo("network_speed")
            .setSubAction(if (currentLevel == 3) "enter_weak_level" else "leave_weak_level")
            .setImgType(currentLevel.toLong())
            .setImgSource(originLevel.toLong())
            .setCompleteTime(averageSpeed.toLong())
            .setDnsTime(TmeConfigManager.weakNetEdgeTime.toLong())
            .setConnTime(TmeConfigManager.weakNetSpeed.toLong())

    }


    /**
     * 速率等级变化监听
     */
    interface SpeedListener {
        fun onLevelChanged(currentLevel: Int, originLevel: Int)
    }

    /**
     * 计算当前有效平均速率。取当前时间往前weakNetEdgeTime时间内的请求，具体平均
     */
    @Suppress("LocalVariableName")
    fun calculateAverageSpeed(): Double {
        // Sums data sizes of records that end inside the window and divides by the time the merged
        // record intervals cover. resultTc and resultFute track the current covered span, and
        // resultCurrent accumulates the covered time.
        synchronized(lock) {
            val current = System.currentTimeMillis()
            // A record is kept only if it ends at or after this instant; records that ended
            // earlier are dropped.
            val queryStartTime = current - TmeConfigManager.weakNetEdgeTime
            val resultSpeed = speedRecords
            var resultTc = 0L
            var resultFute = 0L
            var resultTSize = 0L
            var resultCurrent = 0L
            val filterRecordList = Vector<NetSpeedModel>()
            //筛选当前时间往前weakNetEdgeTime时间内的记录
            resultSpeed.forEachIndexed { index, netSpeedModel ->
                if (netSpeedModel.endTime >= queryStartTime) {
                    val startTime = netSpeedModel.startTime
                    val endTime = netSpeedModel.endTime
                    val targetStartTime =
                        if (startTime < queryStartTime) queryStartTime else startTime
                    if (startTime < queryStartTime) {
                        //有部分数据在有户时间之前，那需要等比例去剪切数据
                        val ratio = (endTime - targetStartTime) * 1.0 / ((endTime - startTime) * 1.0)
                        // The record is clipped in place, so later calls see the already-trimmed
                        // size and start.
                        netSpeedModel.dataSize = (netSpeedModel.dataSize * ratio).toLong()
                        netSpeedModel.startTime = targetStartTime
                    }
                    //计算有效总大小
                    resultTSize += netSpeedModel.dataSize
                    // index is the position in the full list, including records that fall outside
                    // the window.
                    if (index == 0) {
                        //第一个
                        resultTc = targetStartTime
                        resultFute = endTime
                        resultCurrent += resultFute - resultTc
                    } else {
                        // A record starting inside the current span adds only the part past the
                        // old end. For example, span 0..100 plus a record of 50..150 adds 50, and
                        // the span becomes 0..150.
                        if (
                            targetStartTime >= resultTc
                            && targetStartTime <= resultFute
                        ) {
                            //在区间内
                            resultCurrent += (endTime - resultFute)
                            resultFute = endTime
                        } else if (targetStartTime < resultTc) {
                            //在起点侧前
                            resultCurrent += (endTime - resultFute)
                            // A record starting before the span adds both the leading gap and the
                            // tail beyond the old end. For example, span 100..200 plus a record of
                            // 50..250 adds 50 + 50.
                            resultCurrent += (resultTc - targetStartTime)
                            resultTc = targetStartTime
                            resultFute = endTime
                        } else if (targetStartTime > resultFute) {
                            //在终点侧后
                            resultCurrent += (endTime - targetStartTime)
                            // A record starting after the span adds its whole duration, and the
                            // span jumps to it, so the gap is not counted. For example, span
                            // 0..100 plus a record of 150..200 adds 50.
                            resultTc = targetStartTime
                            resultFute = endTime
                        }
                    }
                    // Only in-window records are collected here, and this list replaces
                    // speedRecords after the loop.
                    filterRecordList.add(netSpeedModel)
                }
            }
            //移除无效数据记录
            speedRecords = filterRecordList
            //当前有效总大小
            val totalSize = resultTSize
            //当前有效总时间
            val totalTime = resultCurrent
            // The result is total size divided by covered time, for example 500 over 250 gives
            // 2.0. An empty window or zero covered time yields 0.0.
            return if (totalSize > 0 && totalTime > 0) {
                totalSize * 1.0 / (totalTime * 1.0)
            } else 0.0
        }
    }


    /**
     * dataSize and startTime are mutable because calculateAverageSpeed clips them to the window.
     */
    data class NetSpeedModel(
        var dataSize: Long,
        var startTime: Long,
        val endTime: Long,
        val costTime: Long,
        val speed: Double,
        val taskIdentifier: Long,
        val isTaskFinished: Boolean = true,
        val url: String) {
        /**
         * This constructor fixes isTaskFinished to true.
         */
        constructor(dataSize: Long, startTime: Long, endTime: Long, costTime: Long, speed: Double, taskId: Long, url: String)
                : this(dataSize, startTime, endTime, costTime, speed, taskId, true, url)
    }
}
