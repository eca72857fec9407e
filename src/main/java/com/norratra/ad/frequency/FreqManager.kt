/*
 * Tracks the last exposure time of frequency-controlled channel ids. handlePosConfig registers ids
 * from position configs that enable frequency control. recordExpTime then stamps only registered
 * ids with the current time, both in memory and in key-value storage. On first use of the
 * companion, stored times are loaded on an urgent executor into the same map that
 * freqChannelIdsLastExp exposes, so reads made right after startup may see an incomplete map.
 */
package com.norratra.ad.frequency

import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.KvStorageManager
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

/**
 * 频次管理器
 */
class FreqManager {
    companion object {
        private const val TAG = "FreqManager"

        /**
         * Opened lazily, on first access from the loader task or from recordExpTime.
         */
        private val kvStorage = lazy { getLastExpStorage() }
        private val channelIds = Vector<String>()
        /**
         * A concurrent map, because the loader thread and callers of recordExpTime both write it.
         */
        private val lastExpoTimes = ConcurrentHashMap<String, Long>()

        /** Last exposure time (ms) of each frequency-controlled channel id, read by LoadAdTask. */
        @JvmStatic
        val freqChannelIdsLastExp: Map<String, Long> get() = lastExpoTimes

        init {
            // 加载 channel id 上一次曝光时间
            ExecutorUtils.execute(ExecutorType.URGENT) { loadLastExpoTimes() }
        }

        private fun loadLastExpoTimes() {
            // Null or empty key sets leave the map unchanged. A value of -1 marks a missing entry
            // and is skipped.
            val times = kvStorage.value.getAllKeys() ?: return
            if (times.isEmpty()) return
            for (key in times) {
                val value = kvStorage.value.getLong(key, -1)
                if (value != -1L) {
                    lastExpoTimes[key] = value
                }
            }
        }

        private fun getLastExpStorage(): KvStorage =
                KvStorageManager.getStorage("SP_FREQ_CHANNEL_IDS_LAST_EXP")

        /**
         * 处理广告位的频次控制配置
         */
        @JvmStatic
        fun handlePosConfig(posConfig: PosConfigBean) {
            // 配置是否开启频次控制
            if (posConfig.enableFrequencyControls != true) {
                return
            }
            // 获取频次控制中的 channel id
            val controls = posConfig.frequencyControls

            if (controls.isNullOrEmpty()) return
            for (info in controls) {
                // Duplicate ids are skipped, so each channel id is registered once.
                if (!channelIds.contains(info.channelId)) {
                    channelIds.addElement(info.channelId)
                    CoreLog.d(TAG, "handlePosConfig, add channelId: ${info.channelId}")
                }
            }
        }

        @JvmStatic
        fun recordExpTime(channelId: String) {
            // Ids not registered through handlePosConfig are ignored, so a config must be handled
            // before its exposures are recorded.
            if (channelIds.contains(channelId)) {
                val time = System.currentTimeMillis()
                lastExpoTimes[channelId] = time
                // The stored write is skipped when edit() returns null, while the in-memory time
                // is still updated.
                kvStorage.value.edit()?.putLong(channelId, time)?.apply()
                CoreLog.d(TAG, "recordExpTime, channelId:$channelId")
            }
        }
    }
}
