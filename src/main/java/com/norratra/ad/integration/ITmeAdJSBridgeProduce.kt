/*
 * Host-supplied factory that builds an IWebViewBridgeProxy for a given Context, so the app
 * provides the JavaScript bridge.
 */
package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface ITmeAdJSBridgeProduce {

    /**
     *  该工厂类用于扩展JSBridge实现
     */

    fun createBridge(context: Context): IWebViewBridgeProxy
}
