/*
 * Declares cache access for VLRenderMgr objects: get any cached one, get one by id, or clear
 * everything.
 */
package com.norratra.ad.loader3

import com.norratra.ad.vectorlayout.VLRenderMgr

internal interface CacheSource {

    /**
     * 获取缓存
     */
    fun getCache(): VLRenderMgr?

    /**
     * 指定id获取缓存
     */
    fun getCacheById(id: Long?): VLRenderMgr?

    /**
     * 清空缓存
     */
    fun clearCache()
}
