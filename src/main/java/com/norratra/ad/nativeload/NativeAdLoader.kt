/*
 * Loads feed and fusion ads for one ad network entry by delegating to a handler picked from the
 * position's config. Cookie events and render-cache queries from the CookieCallback and
 * CacheSource interfaces are all forwarded to that handler or its renderer. The handler is created
 * on first use, so the config is read at that moment.
 */
package com.norratra.ad.nativeload

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.CacheSource
import com.norratra.ad.loader3.CookieCallback
import com.norratra.ad.nativeload2.AdLoadRequest
import com.norratra.ad.nativeload2.DefaultLoadNativeAdHandler
import com.norratra.ad.nativeload2.LoadAndBidNativeAdHandler
import com.norratra.ad.runtime.Params
import com.norratra.ad.vectorlayout.VLRenderMgr

/**
 * MAD信息流与融合广告加载器，实际工作交给adHandler
 */
internal class NativeAdLoader(
    val callback: PreloadCallback,
    val entry: AdNetworkEntry,
    val params: Params
) : CookieCallback, CacheSource {

    /**
     * 按广告位配置懒加载创建的adHandler
     */
    val adHandler: AdLoadRequest by lazy {
        // The handler choice is fixed on first access; config changes after that do not swap the
        // handler.
        createHandler(this)
    }

    /**
     * 回调adHandler的onCookieSaved
     * @param string String?
     */
    override fun onCookieSaved(string: String?) {
        // Cookie events are passed to the handler unchanged, including null strings.
        adHandler.onCookieSaved(string)
    }

    /**
     * 回调adHandler的onCookieSet
     * @param string String?
     */
    override fun onCookieSet(string: String?) {
        // Same forwarding as onCookieSaved, for the set event.
        adHandler.onCookieSet(string)
    }

    /**
     * 清空渲染adHandler的缓存
     */
    override fun clearCache() {
        // Clearing goes through the renderer; if the handler was not yet created, this call
        // creates it first.
        adHandler.renderer.clearCache()
    }

    /**
     * 返回adHandler的renderView
     * @return VLRenderMgr
     */
    override fun getCache(): VLRenderMgr? {
        // Logging the handler also forces its lazy creation.
        CoreLog.debug(TAG, "adHandler = $adHandler")
        return adHandler.renderer.renderView
    }

    /**
     * 返回adHandler渲染的id的缓存值
     *
     * @param id Long?
     * @return VLRenderMgr?
     */
    override fun getCacheById(id: Long?): VLRenderMgr? =
        adHandler.renderer.getCacheById(id)

    companion object {
        // The same tag is used for logs from createHandler and getCache.
        const val TAG = "MADLoadNativeAdHandler"

        /**
         * 根据信息流与融合的配置等信息创建load的handler
         *
         * @param loader NativeAdLoader
         * @return AdLoadRequest
         */
        private fun createHandler(loader: NativeAdLoader): AdLoadRequest {
            // The config is looked up by the entry's posId, with false as the second argument.
            val config = PosConfigManager.configStore.getConfig(
                loader.entry.posId, false
            )
            // For example, cacheCount 2 selects LoadAndBidNativeAdHandler. A missing config, or
            // cacheCount null or 0, falls back to DefaultLoadNativeAdHandler.
            return if (config != null && (config.cacheCount ?: 0) > 0) {
                CoreLog.info(TAG, "init LoadAndBidNativeAdHandler")
                LoadAndBidNativeAdHandler(
                    config, loader.callback, loader.entry, loader.params
                )
            } else {
                // The default handler is built without the config object.
                CoreLog.info(TAG, "init DefaultLoadNativeAdHandler")
                DefaultLoadNativeAdHandler(loader.callback, loader.entry, loader.params)
            }
        }
    }
}
