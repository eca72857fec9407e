/*
 * Fans each interactive-ad callback out to every listener in the public Vector, in insertion
 * order. Callers register by adding to that Vector, and with none registered each callback does
 * nothing.
 */
package com.norratra.ad.nativead3

import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import java.util.Vector

internal class NativeAdInteractiveDispatcher : NativeAdInteractiveListener {

    // dispatch all listeners
    val listeners: Vector<NativeAdInteractiveListener> = Vector()

    override fun onInteractiveAnimatorComplete() {
        listeners.forEach {
            it.onInteractiveAnimatorComplete()
        }
    }

    override fun onInteractiveSuccess() {
        listeners.forEach {
            it.onInteractiveSuccess()
        }
    }

    override fun onInteractiveExpose() {
        listeners.forEach {
            it.onInteractiveExpose()
        }
    }
}
