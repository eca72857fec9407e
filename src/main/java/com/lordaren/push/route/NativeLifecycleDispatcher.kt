package com.lordaren.push.route

import com.lordaren.push.engine.KantEngineManager
import com.lordaren.push.flutter3.ParsedRecord

/**
 * Lifecycle of native pages opened by the router: each step goes to the Flutter side of the
 * page's entrypoint as a native@ page event.
 */
internal object NativeLifecycleDispatcher {

    private fun pageChannel(routeSettings: ParsedRecord) =
        KantEngineManager.getKantEngine(routeSettings.entrypoint)?.pageChannel

    fun onCreated(routeSettings: ParsedRecord) {
        pageChannel(routeSettings)?.onCreateNative(routeSettings)
    }

    fun onPreResumed(routeSettings: ParsedRecord) {
        pageChannel(routeSettings)?.onWillAppearNative(routeSettings)
    }

    fun onResumed(routeSettings: ParsedRecord) {
        pageChannel(routeSettings)?.onDidAppearNative(routeSettings)
    }

    fun onPaused(routeSettings: ParsedRecord) {
        pageChannel(routeSettings)?.onWillDisappearNative(routeSettings)
    }

    fun onStopped(routeSettings: ParsedRecord) {
        pageChannel(routeSettings)?.onDidDisappearNative(routeSettings)
    }
}
