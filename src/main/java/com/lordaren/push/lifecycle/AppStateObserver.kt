package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord

/**
 * App foreground and background changes, sent to Flutter.
 */
interface AppStateObserver {
    fun onWillEnterForeground(routeSettings: ParsedRecord) {}

    fun onDidEnterBackground(routeSettings: ParsedRecord) {}

}
