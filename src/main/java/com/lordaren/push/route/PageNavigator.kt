/*
 * Contract for starting pages; RouteNavigator uses a host-supplied one or DefaultPageNavigator.
 */
package com.lordaren.push.route

import java.io.Serializable

interface PageNavigator {
    fun openFlutterPage(entryPoint: String, url: String, params: Map<String, Any>, uniqueId: String)

    /**
     *
     * @param url 目标页面的url
     * @param arguments 目标页面的参数
     */
    fun openNativePage(url: String, arguments: Serializable)
}
