/*
 * CacheTask that does no proxying: release does nothing and cacheSize is always -1.
 */
package com.norratra.ad.cache.proxy

import com.norratra.ad.log2.CoreLog

object NoCacheProxy : CacheTask {

    private const val TAG = "SimpleVideoCacheProxyImpl"

    override fun getCacheFileOrProxyUrl(url: String): String {
        // A cached file URL from VideoCacheProxyWrapper wins; when it is null, the original url is
        // returned unchanged for online playback.
        return VideoCacheProxyWrapper.getCacheFileUrl(url)?.apply {
            CoreLog.info(
                TAG,
                "getCacheFileOrProxyUrl, 本地文件播放 = ${url}, file >> $this"
            )
        } ?: run {
            CoreLog.info(
                TAG,
                "getCacheFileOrProxyUrl, 直接在线播放 = $url"
            )
            url
        }
    }

    override fun release() {
    }

    override val cacheSize: Long
        get() = -1L

}
