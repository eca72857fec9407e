/*
 * Hands an image-load result to a thread blocked on the latch, storing it only when it is a
 * Bitmap.
 */
package com.norratra.ad.seaball

import android.graphics.Bitmap
import android.webkit.ValueCallback
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

class BitmapReceiver(
    @JvmField val result: Ref.ObjectRef<Bitmap?>,
    @JvmField val latch: CountDownLatch
) : ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        if (value != null && value is Bitmap) {
            CoreLog.info("SeaBallUtil", "use live pic sus")
            result.element = value
        }
        // The latch is released for null or non-bitmap values too, so the waiter does not sit out
        // its timeout.
        latch.countDown()
    }
}
