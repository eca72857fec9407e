package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.host.ActivityHolder

/**
 * Page lifecycle events that Flutter reports for its own pages; appear and disappear reach the
 * app's page observers as shown and hidden.
 */
object PageLifecycleDispatcher {
    @Volatile
    var lastCreated: ParsedRecord? = null
        private set

    @Volatile
    var visible: ParsedRecord? = null
        private set

    fun onCreate(routeSettings: ParsedRecord) {
        lastCreated = routeSettings
    }

    fun willAppear(routeSettings: ParsedRecord) {}

    fun didAppear(routeSettings: ParsedRecord) {
        visible = routeSettings
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRouteShown(routeSettings)
        }
    }

    fun willDisappear(routeSettings: ParsedRecord) {}

    fun didDisappear(routeSettings: ParsedRecord) {
        if (visible == routeSettings) {
            visible = null
        }
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRouteHidden(routeSettings)
        }
    }
}
