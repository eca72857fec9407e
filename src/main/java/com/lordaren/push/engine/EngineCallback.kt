package com.lordaren.push.engine

/**
 * Answer to KantEngineManager.requestEngine: the engine's id and the routes its Dart side
 * registered.
 */
interface EngineCallback {
    fun onRoutes(engineId: String, routes: ArrayList<String>)
}
