package com.lordaren.push.bridge

import com.lordaren.push.router.RouteListenerImpl

/**
 * 自定义路由监听器
 */
class RouteListener : RouteListenerImpl
