package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord

/**
 * Events of native pages, sent to Flutter.
 */
interface NativePageObserver {
    fun onCreateNative(routeSettings: ParsedRecord) {}

    fun onWillAppearNative(routeSettings: ParsedRecord) {}

    fun onDidAppearNative(routeSettings: ParsedRecord) {}

    fun onWillDisappearNative(routeSettings: ParsedRecord) {}

    fun onDidDisappearNative(routeSettings: ParsedRecord) {}

}
