package com.lordaren.push.lifecycle

import com.lordaren.push.flutter3.ParsedRecord

/**
 * Events of the Flutter containers (activities and fragments), sent to Flutter.
 */
interface ContainerPageObserver {
    fun onWillAppearContainer(routeSettings: ParsedRecord) {}

    fun onDidAppearContainer(routeSettings: ParsedRecord) {}

    fun onWillDisappearContainer(routeSettings: ParsedRecord) {}

    fun onDidDisappearContainer(routeSettings: ParsedRecord) {}

}
