/*
 * Carries out the page opens and closes that KantRouter requests. It picks the PageNavigator,
 * keeps RouteStack and RouteTracker in step with native pages, and reports pushes and pops to the
 * engine over its channel. A native push builds one record map that serves as the intent argument,
 * the stack entry and the engine message. Records that are not nested are reported to the engine;
 * nested ones are not.
 */
package com.lordaren.push.route

import com.lordaren.push.engine.KantEngineManager as EngineManager
import com.lordaren.push.flutter3.Logger2
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.flutter3.RouteStack
import com.lordaren.push.host.ActivityHolder

/**
 * 路由管理器
 */
internal object RouteNavigator {
    /**
     * 获得实际的Navigator，优先使用用户自定义的。
     */
    fun getNavigator(): PageNavigator =
        ActivityHolder.currentPageNavigator() ?: DefaultPageNavigator

    /**
     * 重新展示 Flutter 页面
     */
    fun resumeFlutterRoute(
        entryPoint: String,
        currentRouteSettings: ParsedRecord
    ) {
        EngineManager.getChannel(entryPoint)?.sendPopPassive(currentRouteSettings.toMap())
    }

    /**
     * 移除 Flutter 页面
     */
    fun popFlutterRoute(entryPoint: String, currentRouteSettings: ParsedRecord) {
        EngineManager.getChannel(entryPoint)?.sendPopCommand(currentRouteSettings.toMap())
    }

    /**
     * 移除 Native 页面
     */
    fun popNativeRoute(entryPoint: String, currentRouteSettings: ParsedRecord) {
        // Steps run in this order: finish the current activity, pop the stack, record the pop,
        // then notify the engine for a record that is not nested.
        ActivityHolder.currentActivityRef()?.get()?.finish()
        RouteStack.popRoute()
        Logger2.logVerbose("after pop native: routeSettingsList:${RouteStack.routeStack}")
        RouteTracker.recordPop(currentRouteSettings)
        // 不是内嵌 Native 才传递给 Flutter
        if (!currentRouteSettings.nested) {
            EngineManager.getChannel(entryPoint)?.sendPop(currentRouteSettings.toMap())
        }
    }

    /**
     * 打开 Flutter 页面，没有当前 Activity 时降级
     */
    fun presentFlutterPage(
        entryPoint: String,
        url: String,
        params: Map<String, Any>,
        uniqueId: String
    ): RouteResult {
        // With no current activity, nothing is opened and KantDowngrade is returned; the activity
        // is used only for this check.
        ActivityHolder.currentActivityRef()?.get() ?: return RouteResult(RouteCode.KantDowngrade)
        getNavigator().openFlutterPage(entryPoint, url, params, uniqueId)
        // Success means the navigator was called; whether the page actually started is not
        // checked.
        return RouteResult(RouteCode.KantSuccess)
    }

    /**
     * 打开已注册的 Native 页面并记录到路由栈
     */
    fun pushFlutterRoute(
        entryPoint: String,
        url: String,
        params: Map<String, Any?>,
        uniqueId: String,
        isNested: Boolean
    ): RouteResult {
        // index is always 1 and platform is "native". As a result, popRoute finishes this page
        // natively, and finishNativeActivity finishes it when it is not nested.
        val routeSettingsMap = hashMapOf(
            "url" to url,
            "index" to 1,
            "params" to params,
            "entrypoint" to entryPoint,
            "uniqueId" to uniqueId,
            "platform" to "native",
            "isNested" to isNested
        )
        // The same map becomes the "arguments" extra in DefaultPageNavigator.
        getNavigator().openNativePage(url, routeSettingsMap)
        val routeSettings = ParsedRecord.fromMap(routeSettingsMap)
        RouteTracker.recordPush(routeSettings)
        // The record is added only after the navigator has been asked to open the page.
        RouteStack.addRoute(routeSettings)
        Logger2.logVerbose("routeSettingsList:${RouteStack.routeStack}")
        // 不是内嵌 Native 才传递给 Flutter
        if (!isNested) {
            EngineManager.getChannel(entryPoint)?.sendPush(routeSettingsMap)
        }
        return RouteResult(RouteCode.KantSuccess)
    }
}
