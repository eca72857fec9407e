package com.norratra.ad.cache.proxy

import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache.TempFileCache
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import java.io.File
import java.net.Socket

/**
 * Serves the player's requests for one url through one HttpProxyCache, which downloads the source
 * into the video directory (file named by the MD5 of the url, ".temp" while incomplete) and
 * answers from that file. The cache is made on the first request and kept for the next ones.
 */
class CacheClient(
    private val url: String,
    private val adInfo: AdInfo?,
    private val preloadEnabled: Boolean,
    private val cacheLimit: Int,
    private val progressCallback: ProgressCallback
) {

    @Volatile
    var proxyCache: HttpProxyCache? = null
        private set

    private val lock = Any()

    fun processRequest(request: HttpRequest, socket: Socket, callback: ValueCallback<Exception?>?) {
        val cache = synchronized(lock) {
            proxyCache ?: newProxyCache().also { proxyCache = it }
        }
        try {
            cache.processRequest(request, socket, callback)
        } finally {
            CoreLog.d(TAG, "processRequest done, url = $url")
        }
    }

    private fun newProxyCache(): HttpProxyCache {
        val file = File(FileUtils.getVideoDir(), EncryptManager.computeMd5(url))
        return HttpProxyCache(url, HttpSourceImpl(url, true), TempFileCache(file), preloadEnabled, progressCallback, adInfo, cacheLimit)
    }

    fun shutdown() {
        synchronized(lock) {
            proxyCache?.shutdown()
            proxyCache = null
        }
    }

    companion object {
        private const val TAG = "CacheClient"
    }
}
