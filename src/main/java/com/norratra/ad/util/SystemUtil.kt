package com.norratra.ad.util

import java.util.UUID

object SystemUtil {
    @JvmField
    val lock = Any()

    /**
     * Every call serializes on lock.
     */
    @JvmStatic
    fun generateUuid(): String {
        val uuid: String
        synchronized(lock) {
            uuid = UUID.randomUUID().toString()
        }
        return uuid
    }

    /** A new request/ad sequence id (see [generateUuid]). */
    @JvmStatic
    fun generateSeq(): String = generateUuid()

    /** A new play sequence id (see [generateUuid]). */
    @JvmStatic
    fun generatePlaySeq(): String = generateUuid()
}
