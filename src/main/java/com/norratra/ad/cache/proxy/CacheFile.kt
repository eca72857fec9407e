package com.norratra.ad.cache.proxy

import java.io.File

/**
 * A wrapper RandomAccessFile, it could be local cache file or remote urlRequest.
 */
interface CacheFile {

    /**
     * whether the file is complete.
     */
    val isCompleted: Boolean

    /**
     * May be null, for example when the data comes from a remote request rather than a local file.
     */
    fun getFile(): File?

    /**
     * Reads up to length bytes starting at offset in the file into byteArray.
     */
    fun read(byteArray: ByteArray, offset: Long, length: Int): Int

    /**
     * how many bytes is available for you.
     */
    fun available(): Long

    /**
     * switches to the complete file once the download has finished.
     */
    fun complete()

    /**
     * where the last read ended.
     */
    fun getReadOffset(): Long

    /**
     * closes the file; close == false also marks it closed for reads.
     */
    fun closeFile(close: Boolean)

}
