package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.host.ActivityHolder

/**
 * Route pushes and pops that Flutter reports; they reach the app's page observers.
 */
object RouteDispatcher {
    fun didPush(routeSettings: ParsedRecord) {
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRoutePushed(routeSettings)
        }
    }

    fun didPop(routeSettings: ParsedRecord) {
        for (observer in ActivityHolder.pageObservers()) {
            observer.onRoutePopped(routeSettings)
        }
    }
}
