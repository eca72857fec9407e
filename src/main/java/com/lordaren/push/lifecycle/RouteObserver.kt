package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord

/**
 * Route pushes and pops done on the native side, sent to Flutter.
 */
interface RouteObserver {
    fun onDidPush(routeSettings: ParsedRecord) {}

    fun onDidPop(routeSettings: ParsedRecord) {}

}
