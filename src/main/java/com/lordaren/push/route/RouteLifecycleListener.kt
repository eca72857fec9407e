package com.lordaren.push.route

import com.lordaren.push.flutter3.ParsedRecord

/**
 * 路由导航监听器
 */
interface RouteLifecycleListener : LifecycleCallback {
    /**
     * 当路由在堆栈中完全不可见时调用。
     */
    fun onStopped(routeSettings: ParsedRecord) {}

    /**
     * 即将展示到前台
     */
    fun onPreResumed(routeSettings: ParsedRecord) {}

    /**
     * 显示在前台时调用
     */
    fun onResumed(routeSettings: ParsedRecord) {}

    /**
     * 当路由失去焦点时调用
     */
    fun onPaused(routeSettings: ParsedRecord) {}
}
