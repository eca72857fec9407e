package com.norratra.ad.base.quic.proxy

/**
 * Host hook for loading the SDK's native libraries (for hosts that load .so files their own way);
 * true when the library is loaded.
 */
interface LibraryLoadProxy {
    fun loadLibrary(libName: String): Boolean
}
