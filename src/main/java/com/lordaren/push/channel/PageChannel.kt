/*
 * Bridges page and route lifecycle events between native code and Flutter over one
 * KantMethodChannel. As an observer of native pages, containers, routes and app state, each
 * callback logs a warning and sends the record's map form, built with toMapWithParams(null), under
 * a "kant.channel.flutter" method name. In the other direction, construction registers handlers
 * for "kant.channel.native.flutter" calls. These handlers turn the "settings" argument into a
 * ParsedRecord, pass it to PageLifecycleDispatcher or RouteDispatcher, and then reply with null.
 */
package com.lordaren.push.channel

import com.lordaren.push.flutter3.Logger2 as Logger
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.lifecycle.AppStateObserver
import com.lordaren.push.lifecycle.ContainerPageObserver
import com.lordaren.push.lifecycle.NativePageObserver
import com.lordaren.push.lifecycle.PageLifecycleDispatcher
import com.lordaren.push.lifecycle.RouteDispatcher
import com.lordaren.push.lifecycle.RouteObserver

/**
 * One instance serves all four observer roles, so every observer callback goes out over the same
 * channel.
 */
class PageChannel(internal val channel: KantMethodChannel) : NativePageObserver, ContainerPageObserver, RouteObserver, AppStateObserver {
    /**
     * These are fire-and-forget calls: send passes no result handler, so Flutter's reply is
     * ignored, and nothing is sent before attachMessenger has been called on the channel.
     */
    override fun onWillEnterForeground(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.willEnterForeground, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.willEnterForeground", args)
    }


    /**
     * Native-page callbacks put a "native@" segment in the method name, while the container
     * callbacks use "container@", so the two page kinds reach Flutter under different names.
     */
    override fun onDidAppearNative(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.native@didAppear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.native@didAppear", args)
    }

    override fun onDidDisappearNative(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.native@didDisappear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.native@didDisappear", args)
    }

    override fun onDidDisappearContainer(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.container@didDisappear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.container@didDisappear", args)
    }

    override fun onWillDisappearNative(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.native@willDisappear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.native@willDisappear", args)
    }

    override fun onWillAppearNative(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.native@willAppear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.native@willAppear", args)
    }

    override fun onWillAppearContainer(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.container@willAppear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.container@willAppear", args)
    }

    /**
     * Route events carry no page-kind segment, and RouteChannel.sendPush sends this same
     * "kant.channel.flutter.didPush" method name.
     */
    override fun onDidPush(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.didPush, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.didPush", args)
    }

    override fun onCreateNative(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.native@onCreate, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.native@onCreate", args)
    }

    override fun onDidAppearContainer(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.container@didAppear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.container@didAppear", args)
    }

    override fun onDidPop(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.didPop, entrypoint = ${routeSettings.entrypoint}")

        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.didPop", args)
    }

    override fun onWillDisappearContainer(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.container@willDisappear, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.container@willDisappear", args)
    }

    /**
     * App-state events, like the route events, are sent without a "native@" or "container@"
     * segment.
     */
    override fun onDidEnterBackground(routeSettings: ParsedRecord) {
        Logger.logWarning("send method: kant.channel.flutter.didEnterBackground, entrypoint = ${routeSettings.entrypoint}")
        val args = routeSettings.toMapWithParams(null)
        channel.send("kant.channel.flutter.didEnterBackground", args)
    }


    /**
     * The handler passes its own event name to handleNativeEvent, so one shared function can tell
     * the registered events apart; the function returned by registerHandler is not kept.
     */
    private fun registerEvent(event: String) {
        channel.registerHandler(event) { arguments, callback ->
            Companion.handleNativeEvent(event, arguments, callback)
        }
    }

    companion object {

        private fun handleNativeEvent(
            event: String,
            params: Map<String, Any?>?,
            callback: (Any?) -> Unit
        ) {

            // With null arguments nothing is dispatched and callback is not called, so the Flutter
            // caller gets no reply.
            if (params == null) return
            // a missing "settings" entry fails the cast and is reported back as a channel error
            ParsedRecord.fromMap(params["settings"] as Map<String, Any>).also {
                // An event with no case here, such as "kant.channel.native.is@listenable", leaves
                // through return@also before callback. The settings are still parsed first, and
                // the caller gets no reply.
                when (event) {
                    "kant.channel.native.flutter@onCreate" -> {
                        PageLifecycleDispatcher.onCreate(it)
                    }
                    "kant.channel.native.flutter@didAppear" -> {
                        PageLifecycleDispatcher.didAppear(it)
                    }
                    "kant.channel.native.flutter@willAppear" -> {
                        PageLifecycleDispatcher.willAppear(it)
                    }
                    "kant.channel.native.flutter@willDisappear" -> {
                        PageLifecycleDispatcher.willDisappear(it)
                    }
                    "kant.channel.native.flutter@didDisappear" -> {
                        PageLifecycleDispatcher.didDisappear(it)
                    }
                    "kant.channel.native.flutter@didPush" -> {
                        RouteDispatcher.didPush(it)
                    }
                    "kant.channel.native.flutter@didPop" -> {
                        RouteDispatcher.didPop(it)
                    }
                    else -> return@also
                }
                // Replies with null only after the dispatcher returns; if the dispatcher throws,
                // dispatchMethodCall sends an error reply instead.
                callback(null)
            }
        }


    }

    /**
     * Runs at construction, so the handlers exist as soon as a PageChannel is created, even before
     * attachMessenger; eight events are registered, but only seven have dispatch cases.
     */
    init {
        registerEvent("kant.channel.native.flutter@onCreate")
        registerEvent("kant.channel.native.flutter@willAppear")
        registerEvent("kant.channel.native.flutter@didAppear")
        registerEvent("kant.channel.native.flutter@willDisappear")
        registerEvent("kant.channel.native.flutter@didDisappear")
        registerEvent("kant.channel.native.flutter@didPush")
        registerEvent("kant.channel.native.flutter@didPop")
        registerEvent("kant.channel.native.is@listenable")
    }
}
