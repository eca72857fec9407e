package com.tencent.ams.dynamicwidget.landingpage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.BaseDynamicView
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.data.LandingPageData
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.Utils
import com.tencent.ams.dynamicwidget.xjpage.XJPageEngineHelper
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager
import com.tencent.ams.mosaic.MosaicConfig
import org.json.JSONObject

/**
 * The landing page half card of an ad: drawn by the landing page template on the engine of the XJ bundle
 * ("ad-dynamic-canvas") or of the landing page bundle ("landing-page-mosaic"). Its JS reports clicks,
 * closes and downgrades through this view's method handler. When the page cannot be drawn (native
 * rendering switched on, no engine, view not created, render timeout, JS asks) the view downgrades once:
 * the host hears dispatchDowngrade, and unless it takes over, the view shows the card natively from
 * the ad's landingPageData.
 *
 * @param autoCreate true starts the page in the constructor; subclasses pass false and call
 * initAndCreate() when they are ready
 */
@SuppressLint("ViewConstructor")
open class LandingPageView private constructor(
    context: Context,
    private val adInfo: AdInfo,
    private val methodHandler: DKMethodHandler?,
    abilityProvider: DKCustomAbilityProvider?,
    eventListener: DWEventCenter.EventListener?,
    autoCreate: Boolean,
    private val isLandingPageUseXJBundle: Boolean,
    pageHandler: PageMethodHandler
) : BaseDynamicView(
    context,
    adInfo,
    methodHandler = pageHandler,
    abilityProvider = abilityProvider,
    eventListener = eventListener,
    engineHelper = if (isLandingPageUseXJBundle) XJPageEngineHelper else XJLandingPageEngineHelper,
    enginePrefix = if (isLandingPageUseXJBundle) "xijing-mosaic" else "landing-page-mosaic",
    tag = "LandingPageView"
), LandingPageViewEvent {

    @JvmOverloads
    constructor(
        context: Context,
        adInfo: AdInfo,
        methodHandler: DKMethodHandler?,
        abilityProvider: DKCustomAbilityProvider?,
        eventListener: DWEventCenter.EventListener?,
        autoCreate: Boolean,
        isLandingPageUseXJBundle: Boolean = DWConfig.isLandingPageUseXJBundle()
    ) : this(context, adInfo, methodHandler, abilityProvider, eventListener, autoCreate, isLandingPageUseXJBundle,
        PageMethodHandler(methodHandler?.moduleId ?: MODULE_ID))

    @Volatile
    private var downgraded = false

    @Volatile
    private var destroyed = false

    private var darkMode = false

    private var downX = 0f
    private var downY = 0f

    private var nativeCard: LinearLayout? = null

    init {
        pageHandler.view = this
        if (autoCreate) {
            initAndCreate()
        }
    }

    /** Starts the page: the dynamic one, or the native card at once when native rendering is switched on. */
    fun initAndCreate() {
        if (DWConfig.landingPageDowngradeNative) {
            downgrade("nativeRender")
            return
        }
        createDynamicView()
    }

    /** Milliseconds the page may take from showing to its onRenderFinish before it downgrades. */
    open fun getRenderTimeout(): Long = DEFAULT_RENDER_TIMEOUT

    open fun destroy() {
        Log.i(tag, "[$hashCode] destroy")
        destroyed = true
        destroyEngine()
        Utils.runOnUiThread(Runnable { removeAllViews() })
    }

    fun setDarkMode(isDarkMode: Boolean) {
        darkMode = isDarkMode
        Utils.runOnUiThread(Runnable { nativeCard?.let { applyColors(it) } })
    }

    override fun deleteTemplateSync(templateId: String?): Boolean =
        if (isLandingPageUseXJBundle) XJPageTemplateManager.deleteTemplate(templateId)
        else LandingPageTemplateManager.deleteTemplate(templateId)

    /**
     * The landing page module of the page's JS: click, close and downgrade are this view's; any other
     * method goes to the handler the view was given.
     */
    open fun invoke(
        engine: DKEngine<DKEngine.OnCreateEngineListener>?,
        methodName: String?,
        params: JSONObject?,
        callback: DKMethodHandler.Callback?
    ): Boolean {
        val x = params?.optDouble("x", 0.0)?.toFloat() ?: 0f
        val y = params?.optDouble("y", 0.0)?.toFloat() ?: 0f
        when (methodName) {
            "onAdClick" -> {
                Utils.runOnUiThread(Runnable { onAdClick(x, y, params) })
                callback?.onResult(null)
                return true
            }
            "onAdClose" -> {
                val area = params?.optInt("area") ?: 0
                Utils.runOnUiThread(Runnable { onAdClose(x, y, area) })
                callback?.onResult(null)
                return true
            }
            "adDowngrade" -> {
                downgrade("adDowngrade:" + (params?.optInt("reasonCode") ?: 0))
                callback?.onResult(null)
                return true
            }
        }
        return methodHandler?.invoke(engine, methodName, params, callback) ?: false
    }

    override fun dispatchDowngrade(reason: String?): Boolean = false

    override fun onAdClick(downX: Float, downY: Float, params: JSONObject?) {
        Log.i(tag, "[$hashCode] onAdClick x:$downX, y:$downY")
    }

    override fun onAdClose(downX: Float, downY: Float, clickArea: Int) {
        Log.i(tag, "[$hashCode] onAdClose x:$downX, y:$downY, area:$clickArea")
    }

    override fun onLandingPageWillShow() {
        Log.i(tag, "[$hashCode] onLandingPageWillShow")
    }

    /** The page is about to show: it now has getRenderTimeout() to finish rendering. */
    override fun onViewWillShow(moduleId: String?, ad: AdInfo?) {
        super.onViewWillShow(moduleId, ad)
        onLandingPageWillShow()
        mHandler.sendEmptyMessageDelayed(1001, getRenderTimeout())
    }

    override fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
        super.onEngineNotReady(moduleId, ad, cost, error)
        downgrade("engineNotReady:$error")
    }

    override fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
        super.onViewCreateFailed(moduleId, ad, code)
        downgrade("viewCreateFailed:$code")
    }

    override fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
        super.onViewRenderTimeout(moduleId, ad)
        downgrade("renderTimeout")
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        return super.onInterceptTouchEvent(ev)
    }

    /** Once only: drops the dynamic page, tells the host, and shows the native card unless the host took over. */
    private fun downgrade(reason: String) {
        if (downgraded || destroyed) {
            return
        }
        downgraded = true
        Log.w(tag, "[$hashCode] downgrade, reason: $reason")
        Utils.runOnUiThread(Runnable {
            destroyEngine()
            removeAllViews()
            if (!dispatchDowngrade(reason) && !destroyed) {
                showNativeCard()
            }
        })
    }

    private fun showNativeCard() {
        val data = adInfo.landingPageData
        if (data == null) {
            // nothing to draw the card from
            Log.w(tag, "[$hashCode] no landing page data, close")
            onAdClose(downX, downY, 0)
            return
        }
        val card = buildCard(data)
        nativeCard = card
        applyColors(card)
        addView(card, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        onLandingPageWillShow()
    }

    private fun buildCard(data: LandingPageData): LinearLayout {
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.isClickable = true
        card.setPadding(dp(16), dp(16), dp(16), dp(16))

        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        val icon = ImageView(context)
        header.addView(icon, LinearLayout.LayoutParams(dp(48), dp(48)))
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        texts.setPadding(dp(12), 0, dp(12), 0)
        texts.addView(text(data.title, 16f, TAG_TITLE).apply { setTypeface(typeface, Typeface.BOLD) })
        texts.addView(text(data.subTitle, 13f, TAG_SUB_TEXT))
        header.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val close = text("\u2715", 18f, TAG_SUB_TEXT)
        close.setPadding(dp(8), dp(8), dp(8), dp(8))
        close.setOnClickListener { onAdClose(downX, downY, 0) }
        header.addView(close)
        card.addView(header)

        if (!TextUtils.isEmpty(data.tipsTitle)) {
            card.addView(text(data.tipsTitle, 12f, TAG_SUB_TEXT).apply { setPadding(0, dp(12), 0, 0) })
        }
        val action = Button(context)
        action.text = data.actionButtonTitle
        action.setTextColor(Color.WHITE)
        action.background = GradientDrawable().apply {
            setColor(ACTION_COLOR)
            cornerRadius = dp(20).toFloat()
        }
        action.setOnClickListener { onAdClick(downX, downY, null) }
        card.addView(action, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)).apply { topMargin = dp(16) })

        val iconUrl = data.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            MosaicConfig.getInstance().imageLoader.loadImage(iconUrl, object : MosaicConfig.ImageLoader.ImageLoadListener {
                override fun onLoadStart() {
                }

                override fun onLoadFinish(image: Any?) {
                    if (image is Bitmap) {
                        Utils.runOnUiThread(Runnable { icon.setImageBitmap(image) })
                    }
                }
            })
        }
        return card
    }

    private fun text(value: String?, sizeSp: Float, role: String): TextView {
        val view = TextView(context)
        view.text = value
        view.textSize = sizeSp
        view.tag = role
        return view
    }

    private fun applyColors(card: LinearLayout) {
        val radius = dp(12).toFloat()
        card.background = GradientDrawable().apply {
            setColor(if (darkMode) Color.parseColor("#1F1F1F") else Color.WHITE)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        applyTextColors(card)
    }

    private fun applyTextColors(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            when {
                child is Button -> Unit
                child is TextView && child.tag == TAG_TITLE ->
                    child.setTextColor(if (darkMode) Color.WHITE else Color.BLACK)
                child is TextView && child.tag == TAG_SUB_TEXT ->
                    child.setTextColor(if (darkMode) Color.parseColor("#999999") else Color.parseColor("#666666"))
                child is ViewGroup -> applyTextColors(child)
            }
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** The page's method handler; bound to the view once it is constructed. */
    private class PageMethodHandler(private val moduleId: String) : DKMethodHandler {
        @Volatile
        var view: LandingPageView? = null

        override fun getModuleId(): String = moduleId

        override fun invoke(
            engine: DKEngine<DKEngine.OnCreateEngineListener>?,
            method: String?,
            params: JSONObject?,
            callback: DKMethodHandler.Callback?
        ): Boolean = view?.invoke(engine, method, params, callback) ?: false
    }

    companion object {
        private const val MODULE_ID = "LandingPage"
        private const val DEFAULT_RENDER_TIMEOUT = 3000L
        private const val ACTION_COLOR = 0xFF3185FC.toInt()
        private const val TAG_TITLE = "title"
        private const val TAG_SUB_TEXT = "subText"
    }
}
