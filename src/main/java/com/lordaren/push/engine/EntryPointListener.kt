/*
 * Receives entry-point attach and detach notices; both default to doing nothing.
 */
package com.lordaren.push.engine

import com.lordaren.push.route.LifecycleCallback

interface EntryPointListener : LifecycleCallback {
    fun onEntryPointAttached(entryPoint: String) {}
    fun onEntryPointDetached(entryPoint: String) {}
}
