/*
 * Opens app pages on request from the router. A Flutter page is started as FlutterRootActivity
 * through an intent built by KantFlutterActivity.Builder, and a native page is started as the
 * activity class that KantRouter.pageBuilders maps to the url. Both paths launch from the activity
 * that ActivityHolder currently references, so nothing happens when that reference is absent or
 * cleared.
 */
package com.lordaren.push.bridge

import android.content.Context
import android.content.Intent
import cn.obretor.bodian.FlutterRootActivity
import com.tencent.kant_router.containers.KantFlutterActivity
import com.lordaren.push.flutter3.Logger2
import com.lordaren.push.host.ActivityHolder
import com.lordaren.push.route.KantRouter
import com.lordaren.push.route.PageNavigator
import java.io.Serializable

/**
 * 页面路由代理
 */
class KantRouteDelegate : PageNavigator {

  /**
   * 打开一个Flutter页面
   * @param params 透传参数
   */
  override fun openFlutterPage(
    entryPoint: String,
    url: String,
    params: Map<String, Any>,
    uniqueId: String
  ) {
    Logger2.logError("MyKantRouteDelegate, pushFlutterRoute $entryPoint, $url")

    // The current activity serves as both the intent's Context and the launcher, so the intent
    // needs no new-task flag.
    ActivityHolder.currentActivityRef()?.get()?.let {
      it.startActivity(
        buildFlutterActivityIntent(
          it,
          entryPoint,
          url,
          params
        )
      )
    }
  }

  /**
   * 构建打开FlutterRootActivity的Intent
   */
  private fun buildFlutterActivityIntent(
    context: Context,
    entryPoint: String,
    url: String,
    params: Map<String, Any>
  ): Intent {
    return KantFlutterActivity.Builder(FlutterRootActivity::class.java, entryPoint)
      .setDestroyEngineWithActivity(false)
      .setUrl(url)
      .setParams(params)
      .createIntent(context)
  }

  /**
   * 打开Native页面
   */
  override fun openNativePage(url: String, routeSettings: Serializable) {
    Logger2.logError("MyKantRouteDelegate, pushNativeRoute, $url")

    ActivityHolder.currentActivityRef()?.get()?.let {
      // The url must be a key of KantRouter.pageBuilders, and the route settings travel as the
      // "arguments" extra, so the target activity must read them under that key.
      val intent = Intent(
        it,
        KantRouter.pageBuilders[url]
      )

      intent.putExtra("arguments", routeSettings)
      it.startActivity(intent)
    }

  }
}
