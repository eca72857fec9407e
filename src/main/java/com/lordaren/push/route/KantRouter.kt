/*
 * Routes page requests. openRoute follows one of two paths. A url registered in pageBuilders opens
 * a native activity through RouteNavigator.pushFlutterRoute. Any other url, unless a RouteStack
 * flag forces a downgrade, requests an engine and presents the Flutter page only if that engine's
 * route list contains the url. Results reach the caller through the optional callback, which may
 * fire later from the engine callback. popRoute closes the top RouteStack record according to its
 * platform.
 */
package com.lordaren.push.route

import android.app.Activity
import com.lordaren.push.collection.RouteMap
import com.lordaren.push.engine.EngineCallback
import com.lordaren.push.engine.KantEngineManager as EngineManager
import com.lordaren.push.flutter3.Logger2
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.flutter3.RouteStack
import com.lordaren.push.host.ActivityHolder
import java.util.UUID

/**
 * 业务统一路由入口
 */
internal object KantRouter {
    /**
     * 注册的页面构造器
     */
    internal val pageBuilders by lazy {
        // Built on first access, which is the first registerPageBuilders or openRoute call.
        RouteMap<String, Class<out Activity>>()
    }

    /**
     * 动态降级路由表
     */
    private val urlRoutes = RouteMap<String, String>()

    /**
     * A url must be registered here before openRoute is called with it, or openRoute takes the
     * Flutter path instead of opening the native activity.
     */
    internal fun registerPageBuilders(builders: Map<String, Class<out Activity>>) {
        pageBuilders.putAll(builders)
    }

    /**
     * Flutter 不可用时降级为降级表中的 url
     */
    private fun downgradeToUrl(url: String): RouteResult? =
        if (RouteStack.initialized || RouteStack.cleared || RouteStack.pushed) {
            // A url with no entry in urlRoutes produces a result whose message is empty.
            val downgradeUrl = urlRoutes[url] ?: ""
            // More than one flag can be set at once; each one logs its own warning, and the
            // returned result is the same in every case.
            if (RouteStack.initialized) {
                Logger2.logWarning("the route $url downgrade to url $downgradeUrl because there had engine crash!")
            }
            if (RouteStack.cleared) {
                Logger2.logWarning("the route $url downgrade to url $downgradeUrl because the flutter has too many error!")
            }
            if (RouteStack.pushed) {
                Logger2.logWarning("the route $url downgrade to url $downgradeUrl because mount flutter failed!")
            }
            // The fallback url is carried in message, and the code tells the caller to use it.
            RouteResult(
                code = RouteCode.KantDowngrade,
                message = downgradeUrl
            )
        } else {
            // Null means no flag is set, so openRoute goes on to request an engine.
            null
        }

    /**
     * 关闭Native路由
     */
    fun finishNativeActivity(routeSettings: ParsedRecord) {
        // Finishes only for the first record (index 1) that is not nested; any other record leaves
        // the current activity open.
        when {
            routeSettings.index == 1 && !routeSettings.nested -> ActivityHolder.currentActivityRef()
                ?.get()?.finish()
        }
    }

    /**
     * 收起页面
     */
    fun popRoute() {
        // The top record is read before the size check; the !! below relies on a non-empty
        // routeStack always having a top record.
        val currentRouteSettings = RouteStack.getTopRoute()
        if (RouteStack.routeStack.size > 0) {
            val entryPoint = currentRouteSettings!!.entrypoint
            // Only the exact value "flutter" sends a pop command to the engine; "native" and any
            // other value finish the current activity and pop the stack.
            when (currentRouteSettings.platform) {
                "flutter" -> RouteNavigator.popFlutterRoute(entryPoint, currentRouteSettings)
                else -> RouteNavigator.popNativeRoute(entryPoint, currentRouteSettings)
            }
        } else {
            // With an empty stack there is no record to pop, so only the current activity is
            // finished.
            ActivityHolder.currentActivityRef()?.get()?.finish()
        }
    }

    /**
     * 打开页面
     * @param entryPoint flutter entrypoint
     * @param isNested 是否是原生内嵌的 Flutter的原生页面
     */
    fun openRoute(
        url: String,
        entryPoint: String? = null,
        params: Map<String, Any> = hashMapOf(),
        isNested: Boolean = false,
        routeSettings: Map<String, Any?>? = null,
        callback: ((RouteResult) -> Unit)? = null,
    ) {
        // Uses the caller's "uniqueId" when its string form is non-empty; otherwise it uses a
        // fresh UUID. For example, a null routeSettings or a uniqueId of "" both get a random id.
        val uniqueId =
            routeSettings?.get("uniqueId")?.toString()?.takeIf(CharSequence::isNotEmpty)
                ?: UUID.randomUUID().toString()
        // A missing entry point falls back to "main" on both paths.
        val finalEntryPoint = entryPoint ?: "main"
        when {
            // A registered url always opens natively, and the callback runs synchronously with
            // pushFlutterRoute's result.
            pageBuilders[url] != null -> {
                val result = RouteNavigator.pushFlutterRoute(
                    finalEntryPoint,
                    url,
                    params,
                    uniqueId,
                    isNested
                )
                callback?.invoke(result)
            }
            else -> {
                // Flutter 不可用时直接降级
                downgradeToUrl(url)?.let {
                    callback?.invoke(it)
                    return
                }
                openRouteOnEngine(url, finalEntryPoint, params, uniqueId, callback)
            }
        }
    }

    /**
     * push 方式打开 flutter 页面
     */
    fun pushRouteOnEngine(
        entryPoint: String,
        routeSettings: ParsedRecord
    ) {
        // The push command is sent on each onRoutes call without checking that the route list
        // contains the record's url.
        EngineManager.requestEngine(
            entryPoint,
            null,
            object : EngineCallback {
                override fun onRoutes(engineId: String, routes: ArrayList<String>) {
                    EngineManager.getChannel(engineId)?.sendPushCommand(routeSettings.toMap())
                }
            }
        )
    }

    /**
     * present 方式打开 flutter 页面
     */
    fun openRouteOnEngine(
        url: String,
        entryPoint: String,
        params: Map<String, Any>,
        uniqueId: String?,
        callback: ((RouteResult) -> Unit)?
    ) {
        EngineManager.requestEngine(
            entryPoint,
            null,
            object : EngineCallback {
                // If the url is missing from the engine's route list, the caller receives
                // KantPageNotRegister and no page opens.
                override fun onRoutes(engineId: String, routes: ArrayList<String>) {
                    // 进入进一步的判断，仅在路由列表内的才进行跳转
                    if (routes.contains(url)) {
                        // openRoute always passes a non-null id, so a fresh UUID is only made for
                        // other callers that pass null.
                        val id = uniqueId ?: UUID.randomUUID().toString()
                        val result = RouteNavigator.presentFlutterPage(entryPoint, url, params, id)
                        callback?.invoke(result)
                    } else {
                        Logger2.logDebug("The Url $url is not registered")
                        callback?.invoke(RouteResult(RouteCode.KantPageNotRegister))
                    }
                }
            }
        )
    }
}
