package com.lordaren.push.bridge

import com.lordaren.push.route.RouteLifecycleListener as RouteListenerImpl

/**
 * 自定义路由监听器
 */
class RouteListener : RouteListenerImpl
