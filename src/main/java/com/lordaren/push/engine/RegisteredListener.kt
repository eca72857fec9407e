package com.lordaren.push.engine

/**
 * Told when Flutter registers the routes of an entrypoint.
 */
interface RegisteredListener {
    fun onRegistered(entryPoint: String, routes: ArrayList<String>)
}
