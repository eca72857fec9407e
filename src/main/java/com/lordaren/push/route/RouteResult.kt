/*
 * Outcome of a route call; a downgrade puts its fallback url in message.
 */
package com.lordaren.push.route

class RouteResult(
    val code: RouteCode,
    val message: String = ""
)
