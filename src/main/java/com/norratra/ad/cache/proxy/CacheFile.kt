package com.norratra.ad.cache.proxy

import java.io.File

/**
 * A wrapper RandomAccessFile, it could be local cache file or remote urlRequest.
 */
interface CacheFile {

    /**
     * total size of current file.
     */
    val length: Long

    /**
     * May be null, for example when the data comes from a remote request rather than a local file.
     */
    val file: File?

    fun setDownloading(isDownloading: Boolean)

    /**
     * Reads up to count bytes starting at offset in the file into buffer.
     */
    fun readAt(
        buffer: ByteArray,
        offset: Long,
        count: Int
    ): Int

    /**
     * whether the file is complete.
     */
    fun isComplete(): Boolean

    /**
     * how many bytes is available for you.
     */
    fun available(): Long

    /**
     * open it and cachedData it if needed and possible.
     */
    fun open()

}
