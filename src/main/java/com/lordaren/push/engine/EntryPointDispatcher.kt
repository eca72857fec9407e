/*
 * Passes entry-point attach and detach events on to every listener in a lazily created list.
 * Because the dispatcher is itself a listener, it can be used wherever a listener is expected.
 */
package com.lordaren.push.engine

import com.lordaren.push.collection.RouteList

object EntryPointDispatcher : EntryPointListener {
    val listeners: RouteList<EntryPointListener> by lazy(::computeListeners)

    private fun computeListeners(): RouteList<EntryPointListener> = RouteList()

    override fun onEntryPointAttached(entryPoint: String) {
        for (listener in listeners) {
            listener.onEntryPointAttached(entryPoint)
        }
    }

    override fun onEntryPointDetached(entryPoint: String) {
        for (listener in listeners) {
            listener.onEntryPointDetached(entryPoint)
        }
    }

}
