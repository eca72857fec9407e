/*
 * Shows a landing page view as an overlay above an app's content. If the context is an Activity
 * with a ViewGroup decor view, the view goes straight into that decor view; otherwise it is added
 * to the WindowManager as a full-screen, non-focusable window. The dialog lazily builds a nested
 * TransmitLandingPageView and passes itself as that view's event target, so each forwarded render,
 * engine or ad event is handled first by the view and then by the dialog's overridable callbacks.
 * The flags set in show decide which removal path dismiss takes, and a close event from the view
 * dismisses the dialog. Dark mode is stored here and pushed into the view when the view is created
 * and on each change.
 */
package com.tencent.ams.dynamicwidget.landingpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.SystemBackPressedInterceptor
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.Utils
import org.json.JSONObject

/**
 * bottomPadding becomes the view's bottom padding on both show paths; on the decor path the
 * current navigation bar height is added to it.
 */
open class LandingPageDialog(val context: Context,
                        adInfo: AdInfo,
                        private val bottomPadding: Int = 0,
                        methodHandler: DKMethodHandler? = null,
                        abilityProvider: DKCustomAbilityProvider? = null,
                        eventListener: DWEventCenter.EventListener? = null,
                        isLandingPageUseXJBundle: Boolean = DWConfig.isLandingPageUseXJBundle()) : LandingPageViewEvent {

    /**
     * Guards show against adding the view twice and dismiss against running twice; it becomes true
     * only after the view was attached without an exception.
     */
    private var isShowing: Boolean = false

    /**
     * Records which container received the view so dismiss removes it from that same container.
     */
    private var isAddToDecorView: Boolean = false

    /**
     * Starts from the global config at construction; setDarkMode overrides it later.
     */
    private var isDarkMode: Boolean = DWConfig.isDarkMode()

    /**
     * The first access creates the view, which happens in show, dismiss, setDarkMode or
     * interceptSystemBackPressed. The view reads isDarkMode() during creation, so it picks up any
     * value already set on the dialog.
     */
    internal val landingPageView: LandingPageView by lazy {
        TransmitLandingPageView(context, adInfo, this, methodHandler, abilityProvider, eventListener, isLandingPageUseXJBundle).apply {
            setDarkMode(this@LandingPageDialog.isDarkMode())
        }
    }

    /**
     * Resolved only when the window path is used, either in show or in dismiss.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    open fun isShowing() = isShowing

    fun isDarkMode() = isDarkMode

    /**
     * The decor view is tried first and the window is the fallback. If either path throws,
     * isShowing stays false, so a later call can try again.
     */
    open fun show() {
        if (isShowing) {
            return
        }
        Log.i(TAG, "show")
        try {
            if (addToDecorView()) {
                isAddToDecorView = true
                Log.i(TAG, "addToDecorView success")
            } else {
                windowManager.let {
                    // This path pads by bottomPadding alone, without the navigation bar height
                    // that the decor path adds.
                    landingPageView.setPadding(0, 0, 0, bottomPadding)
                    val params = getWindowParams()
                    it.addView(landingPageView, params)
                    Log.i(TAG, "addToWindow success")
                } ?: run {
                    Log.w(TAG, "show failed: null window manager")
                }
            }
            isShowing = true
        } catch (t: Throwable) {
            Log.e(TAG, "show failed", t)
        }
    }

    /**
     * Returns false for any context that is not an Activity, such as an application context, and
     * for an Activity whose window or decor view is missing or not a ViewGroup.
     */
    private fun addToDecorView(): Boolean {
        val decorView = if (context is Activity) {
            context.window?.decorView
        } else {
            null
        }
        if (decorView is ViewGroup) {
            landingPageView.setPadding(0, 0, 0, getDecorBottomPadding())
            decorView.addView(landingPageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return true
        }
        return false
    }

    /**
     * Example: a bottomPadding of 0 with a 126 px navigation bar gives 126 px, so the page content
     * stays clear of the bar.
     */
    private fun getDecorBottomPadding(): Int {
        return bottomPadding + Utils.getCurrentNavigationBarHeight(context)
    }

    /**
     * FLAG_NOT_FOCUSABLE keeps key input going to the windows behind, and PixelFormat.TRANSPARENT
     * lets content underneath show wherever the view does not draw.
     */
    private fun getWindowParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT)
        // On API 28 and above, short-edges cutout mode lets the window extend into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        return params
    }

    open fun cancel() {
        dismiss()
    }

    /**
     * The flag is cleared first, so a nested call, such as a close event raised while the view is
     * being destroyed, returns at once. destroy runs on the calling thread, while removal and
     * onDismiss are posted through DynamicUtils.runOnUiThread. If destroy throws, removal and
     * onDismiss are skipped, but isShowing is already false.
     */
    open fun dismiss() {
        if (isShowing) {
            Log.i(TAG, "dismiss")
            isShowing = false
            if (isAddToDecorView) {
                try {
                    landingPageView.destroy()
                    DynamicUtils.runOnUiThread {
                        removeFromDecorView()
                        Log.i(TAG, "dismiss removeFromDecorView")
                        onDismiss()
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "dismiss failed", t)
                }
            } else {
                windowManager.let {
                    try {
                        landingPageView.destroy()
                        DynamicUtils.runOnUiThread {
                            it.removeView(landingPageView)
                            Log.i(TAG, "dismiss removeFromWindow")
                            onDismiss()
                        }
                    } catch (t: Throwable) {
                        Log.e(TAG, "dismiss failed", t)
                    }
                }
            }
        }
    }

    /**
     * Detaches the view from whatever parent holds it and returns false when it is already
     * detached; dismiss ignores the result.
     */
    private fun removeFromDecorView(): Boolean {
        val parent = landingPageView.parent
        if (parent is ViewGroup) {
            parent.removeView(landingPageView)
            return true
        }
        return false
    }

    /**
     * Because landingPageView is lazy, this also creates the view if it does not exist yet.
     */
    fun setDarkMode(isDarkMode: Boolean) {
        this.isDarkMode = isDarkMode
        landingPageView.setDarkMode(isDarkMode)
    }

    /**
     * Subclass hook that runs on the UI thread after the view has been removed.
     */
    open fun onDismiss() {
        Log.i(TAG, "onDismiss")
    }

    /**
     * Returning false reports that this dialog does not handle the downgrade itself.
     */
    override fun dispatchDowngrade(reason: String?): Boolean {
        Log.i(TAG, "dispatchDowngrade reason:$reason")
        // just return false
        return false
    }

    /**
     * Delegates directly to the view; the dialog keeps no interceptor of its own.
     */
    override fun interceptSystemBackPressed(interceptor: SystemBackPressedInterceptor) {
        landingPageView.interceptSystemBackPressed(interceptor)
    }

    override fun isNeedWaitPreDestroy(): Boolean {
        return false
    }

    override fun onAdClick(downX: Float, downY: Float, params: JSONObject?) {
        Log.i(TAG, "onAdClick downX:$downX, downY:$downY, params:${params?.toString()}")
    }

    /**
     * Reached when TransmitLandingPageView forwards a close after its own handling, so closing the
     * page also tears down the overlay.
     */
    override fun onAdClose(downX: Float, downY: Float, clickArea: Int) {
        Log.i(TAG, "onAdClose downX:$downX, downY:$downY, clickArea:$clickArea")
        dismiss()
    }

    override fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long) {
        Log.i(TAG, "onEngineLoadFinish cost:$cost")
    }

    override fun onEngineLoadStart(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onEngineLoadStart")
    }

    override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
        Log.w(TAG, "onEngineNotReady cost:$cost, error:$error")
    }

    override fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
        Log.w(TAG, "onJsRuntimeError errorMsg:$errorMsg")
    }

    override fun onLandingPageWillShow() {
        Log.i(TAG, "onLandingPageWillShow")
    }

    override fun onOriginalExposure(exposureArea: Int) {
        Log.w(TAG, "onOriginalExposure exposureArea:$exposureArea")
    }

    override fun onVideoSwitchToFullScreen() {
        Log.w(TAG, "onVideoSwitchToFullScreen")
    }

    override fun onVideoSwitchToSmallScreen() {
        Log.w(TAG, "onVideoSwitchToSmallScreen")
    }

    override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
        Log.w(TAG, "onViewCreateFailed code:$code")
    }

    override fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
        Log.i(TAG, "onViewCreateStart cost:$cost")
    }

    override fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewCreateSuccess")
    }

    override fun onViewRenderFinish(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewRenderFinish")
    }

    override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
        Log.w(TAG, "onViewRenderTimeout")
    }

    override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
        Log.i(TAG, "onViewWillShow")
    }

    /**
     * Event bridge between the view and the dialog. Each event override calls the LandingPageView
     * implementation first and then repeats the call on transmitEvent when it is non-null. Touch
     * handling is narrowed so that the padded bottom strip does not consume input.
     */
    @SuppressLint("ViewConstructor")
    class TransmitLandingPageView(context: Context,
                          adInfo: AdInfo,
                          private val transmitEvent: LandingPageViewEvent?,
                          methodHandler: DKMethodHandler? = null,
                          abilityProvider: DKCustomAbilityProvider? = null,
                          eventListener: DWEventCenter.EventListener? = null,
                          isLandingPageUseXJBundle: Boolean) : LandingPageView(context, adInfo, methodHandler, abilityProvider, eventListener, false, isLandingPageUseXJBundle = isLandingPageUseXJBundle) {

        /**
         * Runs after the superclass constructor and after transmitEvent is assigned, so events
         * raised during creation can already be forwarded.
         */
        init {
            initAndCreate()
        }

        override fun onAdClick(downX: Float, downY: Float, params: JSONObject?) {
            super.onAdClick(downX, downY, params)
            transmitEvent?.onAdClick(downX, downY, params)
        }

        override fun onAdClose(downX: Float, downY: Float, clickArea: Int) {
            super.onAdClose(downX, downY, clickArea)
            transmitEvent?.onAdClose(downX, downY, clickArea)
        }

        override fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long) {
            super.onEngineLoadFinish(moduleId, ad, cost)
            transmitEvent?.onEngineLoadFinish(moduleId, ad, cost)
        }

        override fun onEngineLoadStart(moduleId: String?, ad: AdInfo?) {
            super.onEngineLoadStart(moduleId, ad)
            transmitEvent?.onEngineLoadStart(moduleId, ad)
        }

        override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
            super.onEngineNotReady(moduleId, ad, cost, error)
            transmitEvent?.onEngineNotReady(moduleId, ad, cost, error)
        }

        override fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
            super.onJsRuntimeError(moduleId, ad, errorMsg)
            transmitEvent?.onJsRuntimeError(moduleId, ad, errorMsg)
        }

        override fun onLandingPageWillShow() {
            super.onLandingPageWillShow()
            transmitEvent?.onLandingPageWillShow()
        }

        override fun onOriginalExposure(exposureArea: Int) {
            super.onOriginalExposure(exposureArea)
            transmitEvent?.onOriginalExposure(exposureArea)
        }

        /**
         * A touch below the content area returns false so the view does not consume it. Example:
         * with a height of 2000 and a paddingBottom of 126, any y above 1874 is declined. A null
         * event goes to the superclass.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            if (event?.let { it.y > height - paddingBottom } == true) {
                return false
            }
            return super.onTouchEvent(event)
        }

        override fun onVideoSwitchToFullScreen() {
            super.onVideoSwitchToFullScreen()
            transmitEvent?.onVideoSwitchToFullScreen()
        }

        override fun onVideoSwitchToSmallScreen() {
            super.onVideoSwitchToSmallScreen()
            transmitEvent?.onVideoSwitchToSmallScreen()
        }

        override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
            super.onViewCreateFailed(moduleId, ad, code)
            transmitEvent?.onViewCreateFailed(moduleId, ad, code)
        }

        override fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
            super.onViewCreateStart(moduleId, ad, cost)
            transmitEvent?.onViewCreateStart(moduleId, ad, cost)
        }

        override fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
            super.onViewCreateSuccess(moduleId, ad)
            transmitEvent?.onViewCreateSuccess(moduleId, ad)
        }

        override fun onViewRenderFinish(moduleId: String?, ad: AdInfo?) {
            super.onViewRenderFinish(moduleId, ad)
            transmitEvent?.onViewRenderFinish(moduleId, ad)
        }

        override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
            super.onViewRenderTimeout(moduleId, ad)
            transmitEvent?.onViewRenderTimeout(moduleId, ad)
        }

        override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
            super.onViewWillShow(moduleId, ad)
            transmitEvent?.onViewWillShow(moduleId, ad)
        }
    }

    companion object {
        /**
         * Log tag used for every message from the dialog, including messages from events forwarded
         * by the nested view.
         */
        private const val TAG = "LandingPageDialog"
    }
}
