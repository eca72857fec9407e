/*
 * Hosts Flutter pages on a cached engine that it takes over from MainActivity. In onCreate it
 * detaches the engine from MainActivity and registers a page observer with ActivityHolder before
 * the base class is created. onDestroy unregisters that observer. Each onResume attaches the
 * cached engine to this activity again, and onStart reports the start to OrientationManager.
 */
package cn.obretor.bodian

import android.os.Bundle
import com.tencent.kant_router.containers.KantFlutterActivity
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.orientation.OrientationManager
import com.lordaren.push.page.PageObserver
import com.lordaren.push.host.ActivityHolder
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * Flutter page host that takes over the cached engine from [MainActivity].
 */
class FlutterRootActivity : KantFlutterActivity() {


    /**
     * Assigned in onCreate and read with !! in onDestroy, so it must be set before destruction.
     */
    var pageObserver: PageObserver? = null
    override fun onStart() {
        super.onStart()
        OrientationManager.onActivityStart(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A Flutter engine can be attached to only one activity at a time, so MainActivity has to
        // release it first.
        MainActivity.instance?.detachFlutterEngine()

        // Every callback passes straight to the interface's default implementation.
        var pageObserverTemp = object : PageObserver {


            override fun onRoutePushed(routeSettings: ParsedRecord) {
                super.onRoutePushed(routeSettings)

                routeSettings.url == initUrl()

            }

            override fun onRoutePopped(routeSettings: ParsedRecord) {
                super.onRoutePopped(routeSettings)
            }

            override fun onRouteShown(routeSettings: ParsedRecord) {
                super.onRouteShown(routeSettings)
            }

            override fun onRouteHidden(routeSettings: ParsedRecord) {
                super.onRouteHidden(routeSettings)
            }

            override fun onRouteRemoved(routeSettings: ParsedRecord) {
                super.onRouteRemoved(routeSettings)
            }


        }
        pageObserver = pageObserverTemp
        // Registered before super.onCreate, so the observer is in place before the base activity
        // sets up its Flutter content.
        ActivityHolder.addPageObserver(pageObserver!!)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so ActivityHolder does not keep this activity's
        // observer after it is destroyed.
        ActivityHolder.removePageObserver(pageObserver!!)
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // Both !! throw if there is no engine id or no engine cached under it.
        FlutterEngineCache.getInstance()[cachedEngineId!!]!!.activityControlSurface.attachToActivity(
            exclusiveAppComponent,
            lifecycle
        )
    }
}
