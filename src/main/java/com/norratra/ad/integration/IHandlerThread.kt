/*
 * A message-loop thread that can be started and quit, and that exposes its Looper.
 */
package com.norratra.ad.integration

import android.os.Looper
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface IHandlerThread {
    fun start()
    fun quit()
    val looper: Looper
}
