package com.norratra.ad.cache.proxy

/**
 * A CacheTask in the form VideoCacheProxyServer implements it: the url the player should open,
 * how many bytes are cached so far, and shutting the proxy down. release() shuts the proxy down
 * and cacheSize is the cached byte count, so the server can be handed out as a CacheTask.
 */
interface CacheListener : CacheTask {

    /**
     * Returns a local file url or a proxy url to play, or the url itself when neither is usable.
     */
    override fun getCacheFileOrProxyUrl(url: String): String

    /**
     * Bytes cached so far; -1 when nothing is cached yet.
     */
    fun getCacheAvailable(): Long

    fun shutdown()

    override fun release() {
        shutdown()
    }

    override val cacheSize: Long
        get() = getCacheAvailable()
}
