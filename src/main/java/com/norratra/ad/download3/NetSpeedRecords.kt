package com.norratra.ad.download3

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.http.NetSpeedManager
import com.norratra.ad.log2.CoreLog

/**
 * Adds a finished download range's speed sample to [NetSpeedManager] (only while weak-net
 * detection is on, enableWeakNet == 1) and moves the speed level: 0 without a positive average,
 * 3 below weakNetSpeed, 1 above fastNetSpeed, 2 in between. A changed level is told to the
 * listeners and reported; a finished task also reports the current average.
 */
object NetSpeedRecords {
    @JvmStatic
    fun addNetSpeedModel(netSpeedModel: NetSpeedManager.NetSpeedModel) {
        if (TmeConfigManager.enableWeakNet != 1) {
            CoreLog.warn("NetSpeedManager", "addNetSpeedModel fail, unable.")
            return
        }
        NetSpeedManager.speedRecords.add(netSpeedModel)
        val averageSpeed = NetSpeedManager.calculateAverageSpeed()
        val originLevel = NetSpeedManager.sampleCount
        NetSpeedManager.sampleCount = when {
            averageSpeed <= 0.0 -> 0
            averageSpeed < TmeConfigManager.weakNetSpeed -> 3
            averageSpeed > TmeConfigManager.fastNetSpeed -> 1
            else -> 2
        }
        if (NetSpeedManager.sampleCount != originLevel) {
            NetSpeedManager.broadcastListener.onLevelChanged(originLevel, NetSpeedManager.sampleCount)
            CoreLog.info(
                "NetSpeedManager",
                "checkCurrentSpeedWithFinished, level changed: currentLevel=${NetSpeedManager.sampleCount}, originLevel=$originLevel"
            )
            NetSpeedManager.reportSpeedLevelChanged(NetSpeedManager.sampleCount, originLevel, averageSpeed)
        }
        if (netSpeedModel.isTaskFinished) {
            NetSpeedManager.reportCurrentAverageSpeed(averageSpeed)
        }
    }
}
