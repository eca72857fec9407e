package com.norratra.ad.concurrent

import android.os.Handler
import com.norratra.ad.integration.IHandlerThread

/**
 * Holds the SDK's shared background handler thread and its handler once someone has created them
 * (see ExecutorUtils.createHandlerThread); both are null until then.
 */
object SubThreadHolder {
    @JvmStatic
    @Volatile
    var handler: Handler? = null

    @Volatile
    var handlerThread: IHandlerThread? = null
}
