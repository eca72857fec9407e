/*
 * Opens pages by starting activities from whichever activity ActivityHolder reports as current,
 * and does nothing when there is none. Flutter pages open in a KantFlutterActivity built from the
 * entry point, url and params. Native pages use the activity class registered for the url in
 * KantRouter.pageBuilders, with the arguments passed under the "arguments" extra.
 */
package com.lordaren.push.route

import android.content.Intent
import com.tencent.kant_router.containers.KantFlutterActivity
import com.lordaren.push.flutter3.Logger2
import com.lordaren.push.host.ActivityHolder
import java.io.Serializable

/**
 * 默认的页面路由实现
 */
internal object DefaultPageNavigator : PageNavigator {
    override fun openFlutterPage(
        entryPoint: String,
        url: String,
        params: Map<String, Any>,
        uniqueId: String
    ) {
        // Only the log line depends on whether the jump starts from a Flutter container; the
        // intent is built the same way in both cases.
        ActivityHolder.currentActivityRef()?.get()?.apply {
            if (this is KantFlutterActivity) {
                Logger2.logInfo("flutter -> flutter(VC)")
            } else {
                Logger2.logInfo("native -> flutter")
            }
            // setDestroyEngineWithActivity(false) leaves the engine running after this container
            // activity is destroyed.
            startActivity(
                KantFlutterActivity.Builder(
                    KantFlutterActivity::class.java,
                    entryPoint
                )
                    .setDestroyEngineWithActivity(false)
                    .setUrl(url)
                    .setParams(params)
                    .createIntent(this)
            )
        }
    }

    override fun openNativePage(url: String, arguments: Serializable) {
        Logger2.logInfo("push native page:${url}")
        ActivityHolder.currentActivityRef()?.get()?.apply {
            // The url is the key into the classes added through KantRouter.registerPageBuilders.
            val intent = Intent(this, KantRouter.pageBuilders[url])
            intent.putExtra("arguments", arguments)
            startActivity(intent)
        }
    }
}
