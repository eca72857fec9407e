package com.lordaren.push.engine

import android.app.Application
import android.content.Context
import com.lordaren.push.channel.RouteChannel
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.host.ActivityHolder
import com.lordaren.push.route.RouteLifecycleListener
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one KantFlutterEngine per Dart entrypoint and hands out its engine and channels to the
 * Flutter containers and the router. An engine is made on first request; requests for the routes
 * of an engine whose Dart side has not registered its routes yet wait for that registration.
 */
object KantEngineManager : RouteLifecycleListener {

    private var appContext: Context? = null

    private val engines = ConcurrentHashMap<String, KantFlutterEngine>()

    private val pending = HashMap<String, MutableList<EngineCallback>>()

    private val registeredListener = object : RegisteredListener {
        override fun onRegistered(entryPoint: String, routes: ArrayList<String>) {
            val callbacks = synchronized(pending) { pending.remove(entryPoint) } ?: return
            for (callback in callbacks) {
                callback.onRoutes(entryPoint, routes)
            }
        }
    }

    /**
     * Keeps the application context, used when an engine must be started for an entrypoint.
     */
    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext
        appContext = app
        if (app is Application) {
            ActivityHolder.init(app)
        }
    }

    /**
     * Wraps an engine for the entrypoint; with a null engine a new one is started from the shared
     * engine group. The engine is put in FlutterEngineCache under the entrypoint.
     */
    @JvmStatic
    @JvmOverloads
    fun createEngine(
        context: Context,
        entryPoint: String,
        engine: FlutterEngine? = null,
        readyListener: ReadyListener? = null
    ): KantFlutterEngine {
        if (appContext == null) {
            init(context)
        }
        val kantEngine = KantFlutterEngine(
            context.applicationContext ?: context,
            entryPoint,
            engine,
            readyListener,
            registeredListener
        )
        engines[entryPoint] = kantEngine
        return kantEngine
    }

    @JvmStatic
    fun getKantEngine(entryPoint: String): KantFlutterEngine? = engines[entryPoint]

    /**
     * The engine of the entrypoint: the wrapped one, else one put in FlutterEngineCache by others.
     */
    @JvmStatic
    fun getFlutterEngine(entryPoint: String): FlutterEngine? =
        engines[entryPoint]?.flutterEngine ?: FlutterEngineCache.getInstance().get(entryPoint)

    @JvmStatic
    fun getChannel(entryPoint: String): RouteChannel? = engines[entryPoint]?.routeChannel

    /**
     * Answers with the routes of the entrypoint's engine, starting the engine if there is none.
     * When Dart has not registered routes yet, the callback runs on registration.
     */
    @JvmStatic
    fun requestEngine(entryPoint: String, readyListener: ReadyListener?, callback: EngineCallback) {
        var kantEngine = engines[entryPoint]
        if (kantEngine == null) {
            val context = appContext
                ?: throw IllegalStateException("KantEngineManager.init was not called")
            kantEngine = createEngine(context, entryPoint, null, readyListener)
        }
        if (kantEngine.routes.isNotEmpty()) {
            callback.onRoutes(entryPoint, kantEngine.routes)
            return
        }
        synchronized(pending) {
            pending.getOrPut(entryPoint) { ArrayList() }.add(callback)
        }
    }

    /**
     * A Flutter container comes back to front over a native page: Flutter shows the route again.
     */
    @JvmStatic
    fun attachRoute(routeSettings: ParsedRecord) {
        getChannel(routeSettings.entrypoint)?.sendPopPassive(routeSettings.toMap())
    }

    /**
     * The native page on top is about to leave for the Flutter container below it.
     */
    @JvmStatic
    fun detachRoute(routeSettings: ParsedRecord) {
        engines[routeSettings.entrypoint]?.pageChannel?.onWillDisappearNative(routeSettings)
    }

    /**
     * Drops the wrapper of the entrypoint and its cached engine (the engine itself is not
     * destroyed here).
     */
    @JvmStatic
    fun removeEngine(entryPoint: String) {
        engines.remove(entryPoint)
        FlutterEngineCache.getInstance().remove(entryPoint)
        synchronized(pending) { pending.remove(entryPoint) }
    }

    override fun onPreResumed(routeSettings: ParsedRecord) {
        engines[routeSettings.entrypoint]?.pageChannel?.onWillAppearContainer(routeSettings)
    }

    override fun onResumed(routeSettings: ParsedRecord) {
        engines[routeSettings.entrypoint]?.pageChannel?.onDidAppearContainer(routeSettings)
    }

    override fun onPaused(routeSettings: ParsedRecord) {
        engines[routeSettings.entrypoint]?.pageChannel?.onWillDisappearContainer(routeSettings)
    }

    override fun onStopped(routeSettings: ParsedRecord) {
        engines[routeSettings.entrypoint]?.pageChannel?.onDidDisappearContainer(routeSettings)
    }
}
