package com.lordaren.push.page

import com.lordaren.push.flutter3.ParsedRecord

/**
 * Route changes of the Flutter page stack, as the router reports them to observers added to
 * ActivityHolder. Every member is a no-op until overridden.
 */
interface PageObserver {
    fun onRoutePushed(routeSettings: ParsedRecord) {}

    fun onRoutePopped(routeSettings: ParsedRecord) {}

    fun onRouteShown(routeSettings: ParsedRecord) {}

    fun onRouteHidden(routeSettings: ParsedRecord) {}

    fun onRouteRemoved(routeSettings: ParsedRecord) {}
}
