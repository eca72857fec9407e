package com.lordaren.push.route

import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.host.ActivityHolder

/**
 * Records native route pushes and pops and tells the app's page observers.
 */
internal object RouteTracker {
    private const val MAX_HISTORY = 50

    private val history = ArrayList<String>()

    fun recordPush(routeSettings: ParsedRecord) {
        record("push ${routeSettings.url}")
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRoutePushed(routeSettings)
        }
    }

    fun recordPop(routeSettings: ParsedRecord) {
        record("pop ${routeSettings.url}")
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRouteRemoved(routeSettings)
        }
    }

    fun history(): List<String> = synchronized(history) { ArrayList(history) }

    private fun record(entry: String) {
        synchronized(history) {
            history.add(entry)
            if (history.size > MAX_HISTORY) {
                history.removeAt(0)
            }
        }
    }
}
