/*
 * Wraps AdCacheManager behind BodyCache and keeps its own per-object cached flags. The write
 * methods pass bodies to AdCacheManager.removeCache and differ only in the callback: none, a
 * no-op, or one that reports each removed AdInfo. getBody reads from the reward delegate.
 */
package com.norratra.ad.cache4

import android.util.SparseIntArray
import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody

class DefaultBodyCache : BodyCache {

    // 按 body 的 identityHashCode 记录缓存标记，1 为已缓存
    val cacheFlags = SparseIntArray()

    /**
     * Returns true on every call and passes a null callback, so no removed ad is reported from
     * here.
     */
    override fun addBody(posId: String, body: RspBody): Boolean {
        AdCacheManager.removeCache(posId, body, null)
        return true
    }

    /**
     * Sets the flag before handing the body to removeCache; a null body is ignored.
     */
    override fun cacheBody(posId: String, body: RspBody?) {
        if (body != null) {
            markCached(body)
            AdCacheManager.removeCache(posId, body) { adInfo ->
                reportRemove(posId, adInfo)
            }
        }
    }

    override fun fillCache(posId: String, body: RspBody?): Boolean {
        if (body == null) return false

        AdCacheManager.removeCache(posId, body) {
            // 被移除的广告无需处理
        }
        return true
    }

    /**
     * adType is fixed to "reward_video", so the result is the reward delegate's getMaxEcpmAd for
     * posId.
     */
    override fun getBody(posId: String): RspBody? {
        val adType = "reward_video"
        var cacheBody: RspBody? = null
        if (adType == "reward_video") {
            cacheBody = AdCacheManager.getRewardDelegate().getMaxEcpmAd(posId, null)
        } else if (adType == "native") {
            cacheBody = AdCacheManager.getNativeDelegate().getMaxEcpmAd(posId, null)
        }
        return cacheBody
    }

    override fun describe(body: RspBody?): String {
        if (body == null) return ""
        // Takes cl from the first AdInfo of the first position entry; if any link is missing, the
        // text is "id:null".
        return "id:${body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()?.base?.cl}"
    }

    override fun isCached(body: RspBody?): Boolean {
        // SparseIntArray returns 0 for absent keys, so a body that was never marked reads as
        // uncached. Keys are object identities, so two equal but distinct bodies are tracked
        // apart.
        return body != null && cacheFlags[System.identityHashCode(body)] == 1
    }

    override fun markCached(body: RspBody?) {
        if (body != null) {
            cacheFlags.put(System.identityHashCode(body), 1)
        }
    }

    override fun markUncached(body: RspBody?) {
        cacheFlags.put(System.identityHashCode(body), 0)
    }

    companion object {
        private fun reportRemove(posId: String, adInfo: AdInfo) {
            // 上报展示后从缓存移除的广告
            AttaReportManager.reportCache(
                "cache",
                adInfo,
                "show_remove",
                posId = posId,
                adPos = adInfo.posId,
                adShowType = adInfo.ui?.adShowType?.toLong()
            )
        }
    }
}
