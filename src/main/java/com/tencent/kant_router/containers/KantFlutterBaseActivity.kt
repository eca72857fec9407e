/*
 * Provides a FlutterActivity base whose page runs on a shared engine that KantEngineManager looks
 * up by entry point, and whose route is pushed through KantRouter. onCreate first applies the
 * full-screen and landscape settings from the intent's pageConfig. It then reads the entry point
 * and calls performCreate. performCreate runs FlutterActivity's onCreate, builds routeParams and
 * pushes that route onto the engine. The activity finds its FlutterView in the window and attaches
 * it to the engine on resume, then detaches it on pause. It never lets FlutterActivity detach from
 * the engine itself.
 */
package com.tencent.kant_router.containers

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.lordaren.push.config.PageConfigParser
import com.lordaren.push.engine.KantEngineManager
import com.lordaren.push.route.KantRouter
import com.lordaren.push.router.RouteCache
import com.lordaren.push.util.ActivityTracker
import com.lordaren.push.log.Logger2
import com.lordaren.push.flutter3.ParsedRecord
import com.lordaren.push.flutter3.RouteStack
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID

abstract class KantFlutterBaseActivity : FlutterActivity() {

    /**
     * Found lazily in onResume by searching the decor view. onPause sets it back to null when a
     * finishing activity removes its own route.
     */
    private var flutterView: FlutterView? = null
    private var urlParams: Any? = null
    /**
     * Set only by onBackPressed; it makes onPause skip the RouteCache removal when the activity
     * finishes.
     */
    private var backPressed: Boolean = false
    private var url = "/"
    private var uniqueId: String? = ""
    private var entryPoint: String = "main"
    private var routeParams: Map<String, Any> = emptyMap()

    companion object {
        @JvmField
        val TAG:String ="KantFlutterBaseActivity"
    }

    /**
     * Returns the engine that KantEngineManager holds for entryPoint. onCreate sets entryPoint
     * before anything else uses the engine.
     */
    override fun getFlutterEngine(): FlutterEngine? {
        return KantEngineManager.getFlutterEngine(entryPoint)
    }

    /**
     * Depth-first search. A FlutterView among a group's direct children stops the scan of that
     * group; otherwise the search goes down into each child in turn.
     */
    private fun findFlutterView(view: View) {
        if (view !is ViewGroup) {
            return
        }

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is FlutterView) {
                flutterView = child
                break
            }
            findFlutterView(child!!)
        }
    }

    /**
     * The order matters here. super.onCreate sets up FlutterActivity first, then initRouteParams
     * builds the map that the route push on the next steps needs.
     */
    fun performCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRouteParams()
        // log the current url
        Logger2.log("Flutter Activity onCreate : " + this.url)
        this.configureStatusBarForFullscreenFlutterExperience()
        KantRouter.pushRouteOnEngine(this.entryPoint, ParsedRecord.fromMap(this.routeParams))
        ActivityTracker.onCreate()
    }


    abstract fun initUrl(): String

    abstract fun initEntryPoint(): String

    abstract fun initUrlParams(): Any?

    fun initRouteParams() {
        this.url = this.initUrl()
        this.entryPoint = this.initEntryPoint()
        this.urlParams = this.initUrlParams()
        this.uniqueId = UUID.randomUUID().toString()
        // For example, with url "/home", entry point "main" and null urlParams, this map holds url
        // "/home", entrypoint "main", a fresh UUID and params set to an empty map.
        this.routeParams = mapOf(
            "url" to this.url,
            "index" to 1,
            "entrypoint" to this.entryPoint,
            "uniqueId" to (uniqueId ?: UUID.randomUUID().toString()),
            "platform" to "flutter",
            "params" to (this.urlParams ?: emptyMap<String, Any>())
        )
    }

    fun configureStatusBarForFullscreenFlutterExperience() {
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A color of 0 is fully transparent, and the layout flags let the Flutter content draw
        // under the status bar.
        window.statusBarColor = 0
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * This override has no body, so FlutterActivity's own detach step never runs. Attaching and
     * detaching the view is handled in onResume and onPause.
     */
    override fun detachFromFlutterEngine() {

    }

    /**
     * super is not called, so the activity does not finish itself here; KantRouter pops the route
     * instead.
     */
    override fun onBackPressed() {
        this.backPressed = true
        KantRouter.popRoute()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before performCreate, because requestWindowFeature only works before
        // FlutterActivity's onCreate sets the content view.
        this.switchLaunchThemeForNormalTheme()
        // The entry point is read here, before initRouteParams, so the check uses this activity's engine.
        this.entryPoint = this.initEntryPoint()
        // Both branches call performCreate. Only when the engine is missing from the cache is an
        // IllegalStateException caught, and in that case the activity is finished.
        if (FlutterEngineCache.getInstance().get(this@KantFlutterBaseActivity.entryPoint) == null) {
            "------------ FlutterEngineCache don't contain $entryPoint ,finish current activity "
            try {
                performCreate(savedInstanceState)
            } catch (e: IllegalStateException) {
                "------------ catch IllegalStateException $entryPoint ,$e "
                finish()
            }
        } else {
            "------------ FlutterEngineCache contain $entryPoint"
            performCreate(savedInstanceState)
        }
    }


    /**
     * KantFlutterActivity destroy will invoke this method implicit
     */
    override fun onDestroy() {
        // A NullPointerException from the superclass is swallowed so that
        // ActivityTracker.onDestroy still runs.
        try {
            super.onDestroy()
        } catch (e: NullPointerException) {
            "flutterView is null, $e "
        }
        ActivityTracker.onDestroy()
    }

    override fun onPause() {
        // Passing (0, 0) turns off the transition animation.
        this.overridePendingTransition(0, 0)
        super.onPause()
        if (this.isFinishing) {
            val current = RouteStack.getTopRoute()
            if (this.backPressed.not()) {
                // For example, this activity has url "/detail" and finishes without a back press.
                // If the top route's url is also "/detail", the view is detached and that route is
                // removed from RouteCache for this engine.
                val isMyRequest = current != null && current.url == this.url
                if (isMyRequest) {
                    flutterView?.detachFromFlutterEngine()
                    RouteCache.remove(this.entryPoint, current)
                    this.flutterView = null
                }
            }
        }
        // This runs on every pause. After the branch above has cleared flutterView, it does
        // nothing.
        flutterView?.detachFromFlutterEngine()
        flutterEngine?.lifecycleChannel?.appIsInactive()
    }


    override fun onResume() {
        // The search only runs while no view is held, for example on the first resume or after
        // onPause has cleared it.
        if (flutterView == null) {
            val decorView = window.decorView
            findFlutterView(decorView)
        }

        super.onResume()
        // The view is attached only after super.onResume, and only if an engine exists for
        // entryPoint.
        flutterEngine?.let {
            flutterView?.attachToFlutterEngine(it)
            it.lifecycleChannel?.appIsResumed()
        }
    }

    override fun onStop() {
        super.onStop()
    }


    override fun getRenderMode(): RenderMode {
        return RenderMode.texture
    }

    open fun initPageConfigParams(): String {
        // Reads params → originalParams → pageConfig from the intent. If any level is missing or
        // is not a map, the result is "".
        return intent
            .getSerializableExtra("params")
            ?.let { it as? Map<*, *> }
            ?.get("originalParams")
            ?.let { it as? Map<*, *> }
            ?.get("pageConfig")
            ?.toString() ?: ""
    }

    // before onCreate
    fun switchLaunchThemeForNormalTheme() {
        val pageConfig = PageConfigParser.parse(initPageConfigParams())
        // If the config cannot be parsed into a value, the window and orientation are left as they
        // are.
        pageConfig?:return
        if (pageConfig.fullScreenMode() == 1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                getWindow().attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        // Landscape is requested only when landscapeMode is 1, and never on API 26.
        if (pageConfig.landscapeMode() == 1 && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
    }
}
