/*
 * Wraps one Flutter engine for a single Dart entry point and sets up one method channel through
 * which Dart asks native code to push, pop, register routes and read shared state. Construction
 * uses a supplied engine or starts one from the shared engine group. init then attaches the
 * channel to the engine's Dart executor, caches the engine under its entry-point name and
 * registers every handler. Only after that is EntryPointDispatcher told that the entry point is
 * attached. Route bookkeeping lives in the shared RouteStack, while routes and ready hold only
 * what the register call reports for this engine's entry point.
 */
package com.lordaren.push.engine

import android.content.Context

import com.lordaren.push.host.ActivityHolder
import com.lordaren.push.channel.KantMethodChannel
import com.lordaren.push.channel.PageChannel
import com.lordaren.push.channel.RouteChannel
import com.lordaren.push.common.Logger
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.flutter3.RouteStack
import com.lordaren.push.route.KantRouter

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

data class KantFlutterEngine(
    val context: Context,
    val entrypoint: String,
    private val localEngine: FlutterEngine? = null,
    val readyListener: ReadyListener? = null,
    val registeredListener: RegisteredListener? = null,
    var routes: ArrayList<String> = arrayListOf(),
    private var registered: Boolean = false
) {

    /**
     * Assigned in init before any handler is registered; the route and page channels wrap this
     * same instance.
     */
    lateinit var channel: KantMethodChannel

    lateinit var routeChannel: RouteChannel
    lateinit var pageChannel: PageChannel

    /**
     * Changed only by the register call, and only when its listener map has a key equal to this
     * entrypoint.
     */
    var ready: Boolean = false
        private set

    // Uses the given engine, otherwise starts a new one from the shared engine group.
    internal var flutterEngine: FlutterEngine? =
        if (localEngine != null) {
            localEngine
        } else {
            val holder = FlutterEngineHolder.getInstance(context)

            // The group lets the new engine share resources with sibling engines, and the named
            // Dart entry point runs from the app bundle path that the Flutter loader finds.
            holder.engineGroup.createAndRunEngine(
                context, DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                    entrypoint
                )
            )
        }

    /**
     * Property initializers declared above run first, so flutterEngine is already set when init
     * runs, and the attach notice goes out only once all handlers exist.
     */
    init {
        init()
        EntryPointDispatcher.onEntryPointAttached(entrypoint)
    }

    private fun init() {
        channel = KantMethodChannel("kant/channel")

        // With no engine, attaching the messenger is skipped but the rest of init still runs.
        flutterEngine?.dartExecutor?.let { dartExecutor ->
            channel.attachMessenger(dartExecutor)
        }

        routeChannel = RouteChannel(channel)
        pageChannel = PageChannel(channel)

        // Caching under the entry-point name lets other code find the engine by that name; a later
        // engine with the same entrypoint replaces this cache entry.
        FlutterEngineCache.getInstance().put(entrypoint, flutterEngine)

        registerRouters(registeredListener)

        registerRouteHandlers()

        registerInitHandlers()
    }

    private fun registerRouteHandlers() {
        // The plain push and pop act on native screens through KantRouter, while the @flutter
        // variants only update the shared RouteStack.
        channel.registerHandler("kant.channel.native.push") { rule, result ->
            handlePush(rule, result)
        }
        channel.registerHandler("kant.channel.native.pop") { rule, result ->
            handlePop(rule, result)
        }
        channel.registerHandler("kant.channel.native.push@flutter") { rule, result ->
            handlePushFromFlutter(rule, result)
        }
        channel.registerHandler("kant.channel.native.pop@flutter") { rule, result ->
            handlePopFromFlutter(rule, result)
        }
    }

    private fun registerInitHandlers() {
        channel.registerHandler("getPlatformVersion") { _, result ->
            handleGetPlatformVersion(result)
        }
        channel.registerHandler(METHOD_NAME) { _, result ->
            handleInit(result)
        }
        channel.registerHandler("$METHOD_NAME@downgrade") { _, result ->
            handleDowngradeUrls(result)
        }
        channel.registerHandler("kant.channel.native.get@routes") { _, result ->
            handleGetRoutes(result)
        }
        channel.registerHandler("kant.channel.native.get@previousRouteSettings") { _, result ->
            handleGetPreviousRouteSettings(result)
        }
        channel.registerHandler("kant.channel.native.notify@flutter") { rule, result ->
            handleNotifyFlutter(rule, result)
        }
        channel.registerHandler("kant.channel.native.is@native") { rule, result ->
            isNativeRoute(rule, result)
        }
        channel.registerHandler("kant.channel.native.detect@method") { rule, result ->
            detectMethod(rule, result)
        }
        channel.registerHandler("kant.channel.flutter.set@event") { rule, result ->
            setEventHandler(rule, result)
        }
    }

    private fun registerRouters(registeredListener: RegisteredListener?) {
        // registered is true here only if the constructor was given true; the listener then hears
        // about the routes passed in without waiting for Dart to register them.
        if (registered) {
            registeredListener?.onRegistered(entrypoint, routes)
        }

        channel.registerHandler(REGISTER_METHOD) { rule, result ->
            handleRegisterRouters(registeredListener, rule, result)
        }
    }

    /**
     * Tells Dart whether a handler exists under the name in the call's name key; a missing or
     * non-string name makes the cast throw.
     */
    private fun detectMethod(
        call: Map<String, Any?>?,
        result: (Any?) -> Unit,
    ) {
        Logger.info("receive method kant.channel.native.detect@method")
        val method = call?.get("name") as String
        val hasMethod = channel.hasHandler(method)
        result(hasMethod)
    }

    /**
     * Stores each entry point's routes from the pages map in RouteStack and passes each pair to
     * the listener, but keeps only this engine's list in routes. For example, on engine "main",
     * pages {"main": ["/a"], "second": ["/b"]} stores both lists, calls the listener twice and
     * sets routes to ["/a"]. Both pages and listener must be present with these types, or the
     * casts throw; no reply is sent.
     */
    private fun handleRegisterRouters(
        registeredListener: RegisteredListener?,
        call: Map<String, Any?>?,
        result: (Any?) -> Unit
    ) {
        Logger.info("receive method $REGISTER_METHOD")
        registered = true
        val pages = call?.get("pages") as HashMap<String, ArrayList<String>>

        val readyPages =
            call?.get("listener") as HashMap<String, Boolean>

        for ((key, list) in pages) {
            RouteStack.putEntryPointRoutes(key, list)

            if (key == entrypoint) {
                routes = list
            }
            registeredListener?.onRegistered(key, list)
        }

        // ready takes the value keyed by this entrypoint, so {"main": true} on engine "main" sets
        // it true; other keys are ignored, and ready stays unchanged if the key is absent.
        for ((key, value) in readyPages) {
            if (key == entrypoint) {
                ready = value
            }
        }
    }

    private fun handleInit(
        result: (Any?) -> Unit,
    ) {
        // Enabling the channel is this call's only effect; no reply value is passed to result.
        channel.setEnabled = true

        Logger.info("$METHOD_NAME. entrypoint=: $entrypoint")
    }

    companion object {

        const val METHOD_NAME = "kant.channel.native.init"

        const val REGISTER_METHOD = "kant.channel.native.register@routers"

        private fun setEventHandler(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("receive method kant.channel.native.set@event")
        }

        /**
         * Replies "1" when KantRouter.pageBuilders holds a non-null entry for the url and "0"
         * otherwise, so the reply is text, not a Boolean; a missing url makes the cast throw.
         */
        private fun isNativeRoute(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("kant.channel.native.get@routes")
            val url = call?.get("url") as String
            val entity = KantRouter.pageBuilders[url] != null
            result(if (entity) "1" else "0")
        }

        /**
         * Forwards a Dart push to KantRouter.openRoute, with params defaulting to an empty map and
         * isNested to false. url, toEntrypoint and uniqueId go through toString, so missing keys
         * arrive as the text "null". For example, {"url": "/detail", "params": {"id": 3}} opens
         * "/detail" with toEntrypoint "null", params {"id": 3}, isNested false and {"uniqueId":
         * "null"}, and the reply is 1.
         */
        private fun handlePush(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("flutter → native, receive kant.channel.native.push and push the NativeViewController.")
            Logger.info("push params: $call")

            val callMap = call

            val arguments = callMap?.get("params") ?: emptyMap<String, Any>()
            val isNested = callMap?.get("isNested") ?: false
            val uniqueId = hashMapOf("uniqueId" to callMap?.get("uniqueId").toString())
            KantRouter.openRoute(
                callMap?.get("url").toString(),
                callMap?.get("toEntrypoint").toString(),
                arguments as Map<String, Any>,
                isNested as Boolean,
                uniqueId
            )
            result(1)
        }

        /**
         * Rebuilds the current route's settings with ParsedRecord.fromMap and hands them to
         * KantRouter.finishNativeActivity; without currentRouteSettings nothing happens, and no
         * reply is sent either way.
         */
        private fun handlePop(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("native ← flutter, receive kant.channel.native.pop and pop the FlutterViewActivity，arguments:$call")

            val routeSettings = (call?.get("currentRouteSettings")?.let {
                ParsedRecord.fromMap(it as HashMap<String, Any>)
            })

            routeSettings?.let { KantRouter.finishNativeActivity(it) }
        }

        /**
         * Adds the pushed route to the shared RouteStack unless the settings are absent or have an
         * empty url; no reply is sent.
         */
        private fun handlePushFromFlutter(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("any → flutter, receive kant.channel.native.push@flutter, arguments:$call")
            val routeSettings =
                call
                    ?.get("currentRouteSettings")?.let {
                        ParsedRecord.fromMap(it as HashMap<String, Any>)
                    }

            if (routeSettings != null && routeSettings.url.isNotEmpty()) {
                RouteStack.addRoute(routeSettings)
            }

            Logger.info("after push routeSettingsList:" + RouteStack.routeStack)
        }

        /**
         * Pops RouteStack only when the given settings equal its current top, so a pop for a route
         * that is not on top, or a repeated pop, leaves the stack as it is.
         */
        private fun handlePopFromFlutter(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.debug("routeSettingsList:" + RouteStack.routeStack)
            Logger.info("receive kant.channel.native.pop@flutter,arguments:$call")

            val routeSettings =
                call
                    ?.get("settings")?.let {
                        ParsedRecord.fromMap(it as HashMap<String, Any>)
                    }

            if (routeSettings != null && routeSettings.url.isNotEmpty()) {
                if (RouteStack.getTopRoute() != null) {
                    if (routeSettings == RouteStack.getTopRoute()) {
                        RouteStack.popRoute()
                    }
                }
            }

            Logger.debug("after pop routeSettingsList:" + RouteStack.routeStack)
        }

        private fun handleGetPlatformVersion(
            result: (Any?) -> Unit,
        ) {
            result("1.0")
        }

        /**
         * Replies with a map holding flags built from three RouteStack values and the downgrade
         * urls read from SharedPreferences. Non-string entries are dropped, and the urls map is
         * empty when there is no application or nothing is stored.
         */
        private fun handleDowngradeUrls(result: (Any?) -> Unit) {
            Logger.info("will fetch the downgrade urls by calling kant.channel.native.init@downgrade")
            val resultMap = hashMapOf<String, Any>()
            val flags = hashMapOf(
                "crashFlag" to RouteStack.initialized,
                "mountFailFlag" to RouteStack.pushed,
                "manyErrorFlag" to RouteStack.cleared
            )

            val downgradeUrls = ActivityHolder.getApplication()?.getSharedPreferences("FLUTTER_DOWNGRADE_URLS_NAME", Context.MODE_PRIVATE)?.all
                ?.filterValues { it is String }?.toMutableMap() ?: hashMapOf()

            resultMap["downgradeUrls"] = downgradeUrls

            resultMap["flags"] = flags

            result(resultMap)
        }

        /**
         * Passes RouteStack.entryPointRoutes to the reply callback, which here is named call.
         */
        private fun handleGetRoutes(
            call: (Any?) -> Unit,
        ) {
            Logger.info("receive method kant.channel.native.get@routes")
            call(RouteStack.entryPointRoutes)
        }

        /**
         * Replies with the second-to-last RouteStack entry as a map, or null when the stack holds
         * one entry or none; with three entries, index 1 is returned.
         */
        private fun handleGetPreviousRouteSettings(
            result: (Any?) -> Unit,
        ) {
            Logger.info("receive method kant.channel.native.get@previousRouteSettings")

            val size = RouteStack.routeStack.size
            if (size <= 1) {
                result(null)
            } else {
                val previousStackModel = RouteStack.routeStack[size - 2]
                result(previousStackModel.toMap())
            }
        }

        /**
         * Sends the named event to the channel of each entry point listed in eventEntrypoints,
         * skipping any that KantEngineManager has no channel for, and uses the whole call map as
         * the payload. eventEntrypoints, eventName and eventArgs must all be present with these
         * types, or the casts throw.
         */
        private fun handleNotifyFlutter(
            call: Map<String, Any?>?,
            result: (Any?) -> Unit
        ) {
            Logger.info("receive method kant.channel.native.notify@flutter")
            val eventEntries = call?.get("eventEntrypoints") as ArrayList<String>
            val eventName = call!!["eventName"] as String
            val eventArgs = call["eventArgs"] as Map<String, Any?>
            for (entryPoint in eventEntries) {
                KantEngineManager.getChannel(entryPoint)?.sendCustomEvent(eventName, call, null)
            }
        }
    }

}
