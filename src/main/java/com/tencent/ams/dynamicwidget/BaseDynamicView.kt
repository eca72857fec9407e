package com.tencent.ams.dynamicwidget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.mosaic.MosaicEvent
import com.tencent.ams.mosaic.MosaicEventHandler

/**
 * Draws an ad's page with a Mosaic JS engine of its module: takes the engine engineHelper warmed, hands
 * it the page's method handler, the "AdCommon" module (DWMethodHandler) and the ability provider, and
 * creates the page view from the ad's template inside itself. Each step goes to DWEventCenter and to
 * the page's event listener; without an engine, or when the view cannot be made, they hear why, so the
 * host shows its native page instead.
 */
@SuppressLint("ViewConstructor")
abstract class BaseDynamicView(
    context: Context,
    private val ad: AdInfo,
    private val methodHandler: DKMethodHandler? = null,
    private val abilityProvider: DKCustomAbilityProvider? = null,
    private val eventListener: DWEventCenter.EventListener? = null,
    private val engineHelper: IEngineHelper,
    private val enginePrefix: String,
    @get:JvmName("getTag_2") val tag: String
) : FrameLayout(context), DynamicViewEvent, MosaicEventHandler {

    /** Tells this view's log lines apart. */
    protected val hashCode: Int = System.identityHashCode(this)

    @Volatile
    private var engine: DKMosaicEngine? = null
    private var commonHandler: DWMethodHandler? = null
    private var createStartTime = 0L
    private var backPressedInterceptor: SystemBackPressedInterceptor? = null

    /** 1001: the previous engine did not go in time (a render timeout); 1002: create the view now. */
    protected val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1001 -> onViewRenderTimeout(engineHelper.getModuleId(), ad)
                1002 -> createViewNow()
            }
        }
    }

    /** Deletes a template the engine could not run, so it is fetched again. */
    abstract fun deleteTemplateSync(templateId: String?): Boolean

    /** Starts drawing the page; first waits for a previous engine to go when the page asks for that. */
    open fun createDynamicView() {
        if (isNeedWaitPreDestroy() && handlerWaitPreDestroy()) {
            return
        }
        createViewNow()
    }

    /** @return true when creation waits (it then goes on through mHandler) */
    open fun handlerWaitPreDestroy(): Boolean = false

    override fun isNeedWaitPreDestroy(): Boolean = false

    fun destroyEngine() {
        mHandler.removeCallbacksAndMessages(null)
        handlerDestroyEngine()
    }

    open fun handlerDestroyEngine() {
        val current = engine ?: return
        engine = null
        current.getJsEngine()?.getEventCenter()?.unregisterHandler(this)
        methodHandler?.let { current.unregisterMethodHandler(it) }
        commonHandler?.let { current.unregisterMethodHandler(it) }
        commonHandler = null
        current.onDestroy()
    }

    private fun createViewNow() {
        createStartTime = System.currentTimeMillis()
        val moduleId = engineHelper.getModuleId()
        onEngineLoadStart(moduleId, ad)
        engineHelper.getMosaicEngine(object : MosaicEngineGetter {
            override fun onEngineGetSuccess(engine: DKMosaicEngine) {
                onEngineLoadFinish(moduleId, ad, System.currentTimeMillis() - createStartTime)
                createView(engine)
            }

            override fun onEngineGetFailed(error: Int, jsBundleVersion: String?) {
                Log.w(tag, "[$hashCode] $enginePrefix engine not ready: $error")
                onEngineNotReady(moduleId, ad, System.currentTimeMillis() - createStartTime, error)
            }
        }, DWConfig.preWarmTimeout.toInt())
    }

    private fun createView(engine: DKMosaicEngine) {
        this.engine = engine
        val moduleId = engineHelper.getModuleId()
        methodHandler?.let { engine.registerMethodHandler(it) }
        val common = DWMethodHandler(moduleId, ad, this, ::onRenderFinish, ::onOriginalExposure)
        commonHandler = common
        engine.registerMethodHandler(common)
        abilityProvider?.let { engine.setCustomAbilityProvider(it) }
        val info = DKEngine.CreateViewInfo()
        info.context = context
        info.container = this
        info.params = hashMapOf(
            "PKAN" to moduleId,
            "PKAT" to engineHelper.getAdType(),
            "PKTID" to ad.templateId,
            "PKTC" to ad.templateData,
            "PKAI" to ad.orderJson
        )
        info.onViewCreateListener = object : DKEngine.OnViewCreateListener {
            override fun onInterceptViewCreate(view: View?, code: Int, runnable: Runnable?): Boolean = false

            override fun onViewCreate(view: View?, code: Int) {
                if (view == null) {
                    onViewCreateFailed(moduleId, ad, code)
                    return
                }
                engine.getJsEngine()?.getEventCenter()?.registerHandler(this@BaseDynamicView)
                onViewWillShow(moduleId, ad)
            }

            override fun onViewCreateStart() {
                onViewCreateStart(moduleId, ad, System.currentTimeMillis() - createStartTime)
            }

            override fun onViewInitializeError(code: Int) {
                onViewCreateFailed(moduleId, ad, code)
            }

            override fun onViewInitialized() {
                onViewCreateSuccess(moduleId, ad)
            }

            override fun onViewLoadComplete() {
                Log.i(tag, "[$hashCode] view load complete")
            }
        }
        engine.createView(info)
    }

    /** The page says it has drawn itself: a pending render timeout no longer applies. */
    open fun onRenderFinish() {
        mHandler.removeMessages(1001)
    }

    override fun onEvent(mosaicEvent: MosaicEvent?) {
        when (mosaicEvent?.eventKey) {
            MosaicEvent.KEY_ON_VIDEO_SWITCH_TO_FULL_SCREEN -> onVideoSwitchToFullScreen()
            MosaicEvent.KEY_ON_VIDEO_SWITCH_TO_SMALL_SCREEN -> onVideoSwitchToSmallScreen()
            MosaicEvent.KEY_ON_JS_EVALUATE_FAILED -> {
                deleteTemplateSync(ad.templateId)
                onJsRuntimeError(engineHelper.getModuleId(), ad, mosaicEvent.eventMsg)
            }
            MosaicEvent.KEY_ON_CALL_JS_FUNCTION_FAILED, MosaicEvent.KEY_ON_INJECT_PROP_FAILED ->
                onJsRuntimeError(engineHelper.getModuleId(), ad, mosaicEvent.eventMsg)
        }
    }

    override fun onVideoSwitchToFullScreen() {
    }

    override fun onVideoSwitchToSmallScreen() {
    }

    override fun onEngineLoadStart(moduleId: String?, ad: AdInfo?) {
        eventListener?.onEngineInitStart(moduleId)
    }

    override fun onEngineLoadFinish(moduleId: String?, ad: AdInfo?, cost: Long) {
        eventListener?.onEngineInitSuccess(moduleId)
    }

    override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
        eventListener?.onEngineNotReady(moduleId, ad, cost, error)
        DWEventCenter.fireEngineNotReady(moduleId, ad, cost, error)
    }

    override fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
        eventListener?.onJsRuntimeError(moduleId, ad, errorMsg)
        DWEventCenter.fireJsRuntimeError(moduleId, ad, errorMsg)
    }

    override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
        eventListener?.onViewRenderTimeout(moduleId, ad)
        DWEventCenter.fireViewRenderTimeout(moduleId, ad)
    }

    override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
        eventListener?.onViewWillShow(moduleId, ad)
        DWEventCenter.fireViewWillShow(moduleId, ad)
    }

    override fun onViewRenderFinish(moduleId: String?, ad: AdInfo?) {
        eventListener?.onViewRenderFinish(moduleId, ad)
        DWEventCenter.fireViewRenderFinish(moduleId, ad)
    }

    override fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
        eventListener?.onViewCreateStart(moduleId, ad, cost)
        DWEventCenter.fireViewCreateStart(moduleId, ad, cost)
    }

    override fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
        eventListener?.onViewCreateSuccess(moduleId, ad)
        DWEventCenter.fireViewCreateSuccess(moduleId, ad)
    }

    override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
        eventListener?.onViewCreateFailed(moduleId, ad, code)
        DWEventCenter.fireViewCreateFailed(moduleId, ad, code)
    }

    override fun interceptSystemBackPressed(interceptor: SystemBackPressedInterceptor) {
        backPressedInterceptor = interceptor
    }

    /** The page's answer to the back key, when it asked to hear it. */
    fun onSystemBackPressed(needClose: Boolean): Boolean {
        val interceptor = backPressedInterceptor ?: return false
        interceptor.onIntercept(needClose)
        return true
    }

    override fun onOriginalExposure(exposureArea: Int) {
        Log.i(tag, "[$hashCode] original exposure area: $exposureArea")
    }
}
