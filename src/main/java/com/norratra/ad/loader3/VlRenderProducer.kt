/*
 * Prepares and hands out VLRenderMgr instances for one ad position, acting as a CacheSource.
 * prepareVlView has to run first. If the position config lists child positions, it fills a map
 * keyed by child position id; otherwise it sets a single manager. getCache returns only that
 * single manager, so it gives null in the mixed case. getCacheById takes child managers out of the
 * map, so each one is handed out once, and clearCache releases whatever child managers are left.
 */
package com.norratra.ad.loader3

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.vectorlayout.VLRenderMgr
import java.util.HashMap

class VlRenderProducer(
    @JvmField val entry: AdNetworkEntry,
    @JvmField val params: Params
) : CacheSource {
    @JvmField
    var vlRenderMgr: VLRenderMgr? = null

    @JvmField
    var subVlRenderMgrs: HashMap<String, VLRenderMgr>? = null

    @JvmField
    var needPrepareVl: Boolean = false

    override fun getCache(): VLRenderMgr? {
        return vlRenderMgr
    }

    /**
     * Only child managers are reset, released and dropped; the single vlRenderMgr is left in
     * place.
     */
    override fun clearCache() {
        val subMgrs = subVlRenderMgrs
        if (subMgrs != null) {
            for (mgr in subMgrs.values) {
                mgr.ready = false
                mgr.renderView?.release()
                mgr.renderView = null
            }
            subMgrs.clear()
        }
    }

    fun prepareVlView() {
        CoreLog.i("VLRenderMgrProducer", "prepareVlView, posId = " + entry.posId)
        val useVLChildPos = PosConfigManager.configStore.getConfig(entry.posId, false)?.useVLChildPos
        if (useVLChildPos != null && !useVLChildPos.isEmpty()) {
            // Mixed position: one render manager per child position
            val map = HashMap<String, VLRenderMgr>()
            subVlRenderMgrs = map
            for (childPosId in useVLChildPos) {
                val mgr = AdLoadHandler.VlPreparer.prepareVlData(params, childPosId)
                // needPrepareVl is sticky: once any prepared manager has a non-empty lastCardId it
                // stays true, including across repeated calls.
                needPrepareVl = needPrepareVl || mgr.lastCardId.length > 0
                map[childPosId] = mgr
            }
        } else {
            val mgr = AdLoadHandler.VlPreparer.prepareVlData(params, entry.posId)
            needPrepareVl = needPrepareVl || mgr.lastCardId.length > 0
            vlRenderMgr = mgr
        }
        CoreLog.d("VLRenderMgrProducer", "vlRenderMgr = $vlRenderMgr, needPrepareVl:$needPrepareVl")
    }

    override fun getCacheById(id: Long?): VLRenderMgr? {
        if (id != null) {
            // The Long id is matched by its decimal string, e.g. 123 looks up key "123". A null
            // id, a missing map or no match returns null.
            val mgr = subVlRenderMgrs?.remove(id.toString())
            if (mgr != null) {
                CoreLog.i("VLRenderMgrProducer", "mix pos id use subPos vl mgr:$id")
                return mgr
            }
        }
        return null
    }
}
