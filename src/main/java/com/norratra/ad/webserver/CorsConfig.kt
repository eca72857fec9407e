package com.norratra.ad.webserver

/**
 * The Access-Control-* answer of the local web server.
 */
data class CorsConfig(
    val allowOrigin: String,
    val allowMethods: List<String>,
    val allowHeaders: List<String>,
    val exposeHeaders: List<String>,
    val maxAge: Int
)
