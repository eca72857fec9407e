package com.norratra.ad.cache.proxy

/**
 * Exception thrown by the proxy cache in case of any error.
 *
 */
class ProxyCacheException(message: String?) : Exception(message)
