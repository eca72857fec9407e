/*
 * Passes each route lifecycle event to every listener in a shared list, in list order.
 * LifecycleDispatcher calls it for KantFlutterActivity events. The engine manager is added to the
 * list when the object initializes, so it receives every event that later listeners receive.
 */
package com.lordaren.push.route

import com.lordaren.push.collection.RouteList
import com.lordaren.push.engine.KantEngineManager as EngineManager
import com.lordaren.push.flutter3.ParsedRecord

internal object RouteLifecycleDispatcher : RouteLifecycleListener {

    /**
     * Lazy, but the init block reads it, so the list is created as soon as the object is.
     */
    private val routeListeners = lazy {
        createRouteListeners()
    }

    private fun createRouteListeners(): RouteList<RouteLifecycleListener> {
        return RouteList()
    }

    /**
     * 当路由在堆栈中完全不可见时调用。
     */
    override fun onStopped(routeSettings: ParsedRecord) {
        for (listener in getRouteListeners()) {
            listener.onStopped(routeSettings)
        }
    }

    /**
     * 即将展示到前台
     */
    override fun onPreResumed(routeSettings: ParsedRecord) {
        for (listener in getRouteListeners()) {
            listener.onPreResumed(routeSettings)
        }
    }

    /**
     * 显示在前台时调用
     */
    override fun onResumed(routeSettings: ParsedRecord) {
        for (listener in getRouteListeners()) {
            listener.onResumed(routeSettings)
        }
    }

    /**
     * 当路由失去焦点时调用
     */
    override fun onPaused(routeSettings: ParsedRecord) {
        for (listener in getRouteListeners()) {
            listener.onPaused(routeSettings)
        }
    }

    fun getRouteListeners(): RouteList<RouteLifecycleListener> {
        return routeListeners.value
    }

    /**
     * Runs once, on first use of the object, which makes the engine manager the first listener.
     */
    init {
        getRouteListeners().add(EngineManager)
    }
}
