/*
 * Pairs a file with its last modification time; both optional.
 */
package com.norratra.ad.cache5

import java.io.File

data class FileCleanBean(
    @JvmField val file: File? = null,
    @JvmField val lastModifyTime: Long? = null
)
