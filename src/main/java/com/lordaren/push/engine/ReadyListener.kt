/*
 * Declares a single callback that receives an entry point's name.
 */
package com.lordaren.push.engine

interface ReadyListener {
    fun onEntryPointReady(entryPoint: String)
}
