/*
 * Writes four Access-Control headers from a CorsConfig into the response's own header map, joining
 * each list with ", ". It returns the same response so calls can chain. Max-age is not set here.
 */
package com.norratra.ad.webserver

/**
 * HTTP Response扩展函数 - 设置 CORS 头
 *
 * 为 HttpResponse 添加CORS 头
 *
 * @param config CORS 配置
 * @return 更新了 headers 的响应
 */
fun HttpResponse.applyCorsHeaders(config: CorsConfig): HttpResponse {
    // 更新 headers
    headers["Access-Control-Allow-Origin"] = config.allowOrigin
    headers["Access-Control-Allow-Methods"] = config.allowMethods.joinToString(", ")
    headers["Access-Control-Allow-Headers"] = config.allowHeaders.joinToString(", ")
    headers["Access-Control-Expose-Headers"] = config.exposeHeaders.joinToString(", ")

    return this
}
