/*
 * Wraps an optional NativeAdInteractiveListener and forwards each of its three callbacks through
 * runIfNeeded.
 */
package com.norratra.ad.listenerproxy

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener

class NativeAdInteractiveListenerProxy(private val listener: NativeAdInteractiveListener?) :
    NativeAdInteractiveListener {
    override fun onInteractiveAnimatorComplete() {
        // The null check sits inside the block, so the listener is read only when runIfNeeded runs
        // it, and a null listener makes the call a no-op.
        runIfNeeded {
            listener?.onInteractiveAnimatorComplete()
        }
    }

    override fun onInteractiveExpose() {
        runIfNeeded {
            listener?.onInteractiveExpose()
        }
    }

    override fun onInteractiveSuccess() {
        runIfNeeded {
            listener?.onInteractiveSuccess()
        }
    }
}
