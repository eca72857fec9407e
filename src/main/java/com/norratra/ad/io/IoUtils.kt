package com.norratra.ad.io

import java.io.Closeable
import java.io.IOException

/** Stream helpers of the download engine. */
object IoUtils {

    /** Closes [closeable]; a null one is skipped. */
    @JvmStatic
    @Throws(IOException::class)
    fun close(closeable: Closeable?) {
        closeable?.close()
    }
}
