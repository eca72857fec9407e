/*
 * Maps a source ad ID reported by an ad SDK to a QM ad-position ID, looked up under the calling
 * position. Mappings live in a per-position ConcurrentHashMap held in memory. On a miss,
 * mapSourceId merges every position's adSourceCacheMap from PosConfigManager through
 * updateSourceMap and then looks up again. Entries are only added or overwritten, never removed,
 * so they accumulate for the life of the process.
 */
package com.norratra.ad.config2

import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

object AdSourceMapManager {

    private const val TAG = "AdSourceMapManager"

    /**
     * 记录广告源广告位map映射关系
     * AdSourceMap的格式 adSourceMaps<QM广告位, <广告源广告位, QM广告位>
     */
    private val adSourceMaps = ConcurrentHashMap<String, ConcurrentHashMap<String /* 广告源广告位 */, String /* QM广告位 */>>()

    /**
     * 广告SDK回调的广告源广告id 转为QM广告位id。
     * 本地无映射时，遍历posconfig, 用广告位的posconfig中的sourcemap去更新后再映射。
     * @param sourceId String?
     * @return String?
     */
    fun mapSourceId(posId: String, sourceId: String?): String? {
        // A null or empty sourceId skips both lookups and returns null.
        val nn=(sourceId?.length?:0)>0
        return if (nn) {
            var map =adSourceMaps[posId]
            if (map != null && map.get(sourceId) != null) {
                // If the posId already maps sourceId, it is returned here; otherwise the map is
                // refreshed from posconfig.
                return map.get(sourceId).apply {
                    CoreLog.i(TAG, "getPosId(${posId})，映射成功, sourceId:${sourceId}, 映射后posId:${this}")
                }
            }
            val adPosConfigMap = PosConfigManager.posIdConfigMap
            if (adPosConfigMap.isEmpty()) {
                CoreLog.i(TAG, "updateSourceMapByPosConfig失败，本地无广告位配置")
            } else {
                // Every position with a non-empty cache map is merged, not only posId, so one miss
                // refreshes all positions.
                for ((posid, cfg) in adPosConfigMap) {
                    cfg.adSourceCacheMap?.apply {
                        if (this.isNotEmpty()) {
                            CoreLog.i(TAG, "updateSourceMapByPosConfig, 遍历广告位配置，当前${posid}有map数据，尝试更新")
                            updateSourceMap(posid, this)
                        }
                    }
                }
            }

            map = adSourceMaps[posId]
            if (map != null && map.isNotEmpty()) {
                // The result is get's value, which is still null when the refreshed map lacks
                // sourceId.
                map.get(sourceId).apply {
                    CoreLog.i(TAG, "getPosId(${posId})，遍历广告位配置后映射成功, sourceId:${sourceId}, 映射后posId:${this}")
                }
            } else {
                CoreLog.w(TAG, "getPosId(${posId})，映射失败, sourceId:${sourceId}")
                null
            }
        } else {
            CoreLog.w(TAG,"getPosId(${posId})，映射失败, sourceId为空")
            null
        }
    }

    private fun updateSourceMap(posId: String, sourceMap: Map<String, String>) {
        // putAll overwrites existing keys, so {a→X} merged with {a→Y, b→Z} becomes {a→Y, b→Z},
        // size 1→2. The put on the next lines stores a newly created map.
        val map = adSourceMaps[posId] ?: ConcurrentHashMap()
        val size = map.size
        map.putAll(sourceMap)
        adSourceMaps[posId] = map
        CoreLog.i(TAG, "updateSourceMap, 广告位:${posId}, 数据量:${sourceMap.size}, 更新前数量:${size}, 更新后数量:${map.size}")
    }
}
