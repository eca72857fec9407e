package com.lordaren.push.route

/**
 * Outcome codes of KantRouter.openRoute.
 */
enum class RouteCode {
    KantSuccess,
    KantDowngrade,
    KantPageNotRegister
}
