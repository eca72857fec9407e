/*
 * Builds an interactive overlay asking the user to shake the phone: a translucent circle with a
 * rocking icon plus title and tip lines, stacked in rootLayout, which getView hands to the host.
 * start() begins the icon's shake loop, kept going by RepeatAnimatorListener, registers a
 * ShakeSensor tuned by initShakeParams, and schedules startScaleTranslate. That method moves and
 * scales the icon onto an external final view taken from adParams, then ScaleTranslateListener and
 * startFinalIconAnimator shake that view instead. Shake completions, the first attachment and the
 * end of the icon animation reach listeners through eventHandler. pause, resume and destroy toggle
 * the stopped and destroyed flags read by the sensor callback and the repeat listener.
 */
package com.norratra.ad.shake2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norratra.ad.concurrent.postDelayedBlock
import com.norratra.ad.avif.BitmapUtils
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.nativead3.NativeAdInteractiveDispatcher
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.widget.interactive.OnShakeListener
import com.norratra.ad.tmead.core.widget.interactive.ShakeSensor
import com.norratra.ad.util.ScreenUtils2
import com.norratra.ad.util.ViewUtils2
import android.graphics.Bitmap
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.image.ImageLoadingListener
import com.norratra.ad.loader3.AdStringLogger

/**
ShakeInteractiveWidget was implemented as the shake interactive widget with views and animators.
 */
class ShakeInteractiveWidget(
    val container: ViewGroup,
    val adInfo: AdInfo,
    var adParams: Params?
) : NativeAdInteractiveWidget, OnShakeListener, View.OnAttachStateChangeListener {

    override fun getRunningState(): Int = _runningState // Widget status. Started->Paused->Destroyed.
    override fun getAnimationState(): Int = _animationState // Widget animation state.

    /**
     * Written 0 by reset, 1 by start and resume, 2 by pause and 3 by destroy. start calls reset
     * first, so it passes through 0 before ending at 1.
     */
    @Volatile
    var _runningState: Int = 0 // Inited.

    /**
     * Becomes 1 when the shake loop starts, 2 when startScaleTranslate begins and 3 when the final
     * view starts shaking; no method here sets it back to 0.
     */
    @Volatile
    var _animationState: Int = 0 // Animation hasn't started.

    val context: Context = container.context // Container's context.

    /**
     * Listeners are added by setListener and cleared in destroy; it carries the expose,
     * shake-success and animator-complete events.
     */
    internal val eventHandler = NativeAdInteractiveDispatcher()

    /**
     * Created on the first start and reused by later starts, which only reset it; destroy
     * unregisters it and sets it to null.
     */
    var shakeSensor: ShakeSensor? = null

    /**
     * Set by pause and destroy and cleared by start and resume; while true, onShakeComplete
     * ignores completions.
     */
    var stopped: Boolean = false // Is widget stopped or not.

    var exposed: Boolean = false // Is widget exposed or not.

    var iconView: ImageView? = null
    /**
     * 16% of screen width, e.g. 1080 px gives 172 after truncating 172.8; used for the icon view,
     * its pivot and the scale ratio toward the final view.
     */
    val iconSize: Int = (ScreenUtils2.getScreenWidth(container.context) * 0.16f).toInt()
    var backgroundView: View? = null
    var titleView: TextView? = null
    var tipView: TextView? = null

    // Shake view animation.

    var shakeAnimatorSet: AnimatorSet? = null

    /**
     * Set by startFinalIconAnimator; resume prefers it over shakeAnimatorSet once it exists.
     */
    var finalAnimatorSet: AnimatorSet? = null

    // Final shake view.

    var finalView: ImageView? = null

    // Translate animation end position.

    var finalViewX = 0
    /**
     * Together with finalViewX, the final view's top-left corner on screen; both 0 is treated as
     * not yet positioned.
     */
    var finalViewY = 0

    /**
     * The view returned by getView; its attach listener drives the one-time expose event.
     */
    val rootLayout : LinearLayout = LinearLayout(container.context)

    // 是否调用过start方法
    @Volatile
    var started: Boolean = false

    /**
     * Starts at -1 so the first completion always passes the 250 ms interval check.
     */
    @Volatile
    var lastShakeTime: Long = -1
        get() = field
        set(value) {
            field = value
        }
    /**
     * Never cleared once set; RepeatAnimatorListener reads it to stop restarting animator sets.
     */
    var destroyed: Boolean = false // Is the shake object already destroyed or not.

    val sensorEventsOnMainThread: Boolean = true //传感器事件在主线程触发

    var shakeAcceleration: Float = 2f//摇晃加速度

    var shakeTimes: Int = 3 //摇晃次数

    var xAxisFactor = 1f //x轴中灵敏度调节系数 默认为1

    var yAxisFactor = 1f //y轴中灵敏度调节系数 默认为1

    var zAxisFactor = 0.5f //z轴中灵敏度调节系数 默认为0.5

    init {
        initShakeParams()
        initViews()
    }

    /**
     * Each value comes from adInfo.ui and falls back to its default when ui or the value is null
     * or out of range. For example, an x rate of 2500 gives factor 2.5, a shake acceleration of
     * 350 gives 3.5, and a shake count of 0 or 6 becomes 3.
     */
    fun initShakeParams() {

        //x轴加速度范围 0-10000
        var xDouble = adInfo.ui?.let {
            it.xAxisAccelerationRate ?: run { 1000.0 }
        } ?: run {
            1000.0
        }
        // Both bounds are exclusive, so 0 and 10000 also fall back to 1000, giving factor 1.0.
        if (xDouble <= 0.0 || xDouble >= 10000.0) {
            xDouble = 1000.0
        }
        xAxisFactor = (xDouble / 1000.0).toFloat()

        //y轴加速度范围 0-10000
        var yDouble = adInfo.ui?.let {
            it.yAxisAccelerationRate ?: run { 1000.0 }
        } ?: run {
            1000.0
        }
        if (yDouble <= 0.0 || yDouble >= 10000.0) {
            yDouble = 1000.0
        }
        yAxisFactor = (yDouble / 1000.0).toFloat()
        //z轴加速度范围 0-10000
        var zDouble = adInfo.ui?.let {
            it.zAxisAccelerationRate ?: run { 500.0 }
        } ?: run {
            500.0
        }
        if (zDouble <= 0.0 || zDouble >= 10000.0) {
            zDouble = 500.0
        }
        // The z default of 500 gives factor 0.5, half the x and y defaults.
        zAxisFactor = (zDouble / 1000.0).toFloat()

        //触发摇一摇的加速度范围 50-500 默认200
        var shakeAcc = adInfo.ui?.let {
            it.shakeAcceleration ?: run { 200.0 }
        } ?: run {
            200.0
        }
        // Unlike the axis rates, these bounds are inclusive: 50 and 500 are kept, giving 0.5 and
        // 5.0.
        if (shakeAcc < 50.0 || shakeAcc > 500.0) {
            shakeAcc = 200.0
        }
        shakeAcceleration = (shakeAcc / 100.0).toFloat()
        //摇一摇次数 1-5次
        var shakeTim = adInfo.ui?.let {
            it.shakeTimes ?: run { 3 }
        } ?: run {
            3
        }
        // Same as shakeTim < 1 || shakeTim > 5.
        if (shakeTim.compareTo(1).let { it < 0 } || shakeTim.compareTo(5).let { it > 0 }) {
            shakeTim = 3
        }
        shakeTimes = shakeTim
    }

    /**
     * Builds rootLayout as a FrameLayout with a 50% black oval and a centered icon, followed by
     * the title and the tip. clipChildren is off so the rocking or moving icon can draw past its
     * parents' bounds.
     */
    fun initViews() {

        rootLayout.clipChildren = false
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

        val containerFrameLayout : FrameLayout = FrameLayout(context).apply {
            clipChildren = false
        }
        backgroundView = View(context).apply {
            val bg = GradientDrawable().apply {
                setColor(Color.parseColor("#80000000"))
                shape = GradientDrawable.OVAL
            }
            background  = bg
        }
        // The circle is 25.6% of screen width, e.g. 276 px on a 1080 px screen, larger than the
        // 16% icon centered on it.
        val bgSize = (ScreenUtils2.getScreenWidth(context) * 0.256f).toInt()

        val backgroundLayoutParams = FrameLayout.LayoutParams(bgSize, bgSize)
        backgroundLayoutParams.gravity = Gravity.CENTER_HORIZONTAL

        containerFrameLayout.addView(backgroundView, backgroundLayoutParams)
        //ImageView
        val imageView = ImageView(context)
        val iconLayoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
        iconLayoutParams.gravity = Gravity.CENTER
        containerFrameLayout.addView(imageView, iconLayoutParams)

        //设置icon
        var iconUrl = adInfo.ui?.interactiveInfo?.interactiveImage
        // With no URL, a generated bitmap is shown right away; otherwise the image loads through
        // ImageLoadCallback, which puts in a generated bitmap if loading fails.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageBitmap(BitmapUtils.createIconBitmap(iconSize, iconSize))
        } else {
            ImageLoader.displayWithListener(iconUrl!!,imageView,ImageLoadCallback(imageView),true)
        }
        iconView = imageView

        rootLayout.addView(containerFrameLayout)

        titleView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            setTextColor(Color.WHITE)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.DEFAULT_BOLD
            // Only a null interactiveText falls back to the built-in text; an empty string is
            // shown as empty.
            text = adInfo.ui?.interactiveInfo?.interactiveText ?: "\u6447\u52a8\u624b\u673a"
        }
        val titleLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        titleLayoutParams.topMargin = ScreenUtils2.dpToPx(context, 6F)


        rootLayout.addView(titleView,titleLayoutParams)

        tipView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            setTextColor(Color.parseColor("#CDFFFFFF"))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = adInfo.ui?.interactiveInfo?.interactiveTip ?: "\u8df3\u8f6c\u8be6\u60c5\u6216\u7b2c\u4e09\u65b9\u5e94\u7528"
        }


        val tipLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        tipLayoutParams.topMargin = ScreenUtils2.dpToPx(context, 4F)


        rootLayout.addView(tipView,tipLayoutParams)
        // Attach events trigger onViewAttachedToWindow, which sends the expose event.
        rootLayout.addOnAttachStateChangeListener(this)

    }

    /**
     * Creates Params from the map on the first call and merges later maps with putAll, so repeated
     * keys are overwritten. startScaleTranslate reads the final view from here, so the key must be
     * set before its delayed run.
     */
    override fun updateParams(params: Map<String, Any>) {

        CoreLog.info(
                TAG,
                "updateParams"
        )
        if (null == adParams) {
            adParams = Params(params)
        } else {
            adParams?.map
                    ?.putAll(params)
        }
    }

    /**
     * Order: mark started, cancel old animators via reset, then build a new shake loop, start or
     * reset the sensor, schedule the move to the final view and set state 1.
     */
    override fun start() {
        started = true
        stopped = false

        CoreLog.info(
                TAG,
                "start"
        )
        (rootLayout.parent as ViewGroup?)?.clipChildren = false
        reset()
        if (!stopped) {
            CoreLog.info(
                    TAG,
                    "startShakeAnimation"
            )

            // Puts the rotation pivot near the icon's bottom-right corner, 2.5 dp and 8 dp in;
            // startFinalIconAnimator applies the same offsets scaled to the final view.
            iconView?.pivotX = iconSize - ScreenUtils2.dpToPxSystem(2.5f)
            iconView?.pivotY = iconSize - ScreenUtils2.dpToPxSystem(8f)
            shakeAnimatorSet = createShakeAnimator(iconView)

            try {
                // Clearing listeners first leaves exactly one RepeatAnimatorListener, which
                // restarts the set after each cycle.
                shakeAnimatorSet?.removeAllListeners()
                shakeAnimatorSet?.let { it.addListener(RepeatAnimatorListener(this, it)) }
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable(
                        TAG,
                        "repeatAnimatorSet error",
                        e
                )
            }
            shakeAnimatorSet?.start()
            _animationState = 1 // Shaking.
        }
        val sensor = shakeSensor
        if (sensor != null) {
            sensor.reset()
        } else {
            // Thresholds from initShakeParams are applied only here, at creation, so changing them
            // later does not affect an existing sensor.
            shakeSensor = ShakeSensor(context,shakeAcceleration,shakeTimes).apply {
                setShakeListener(this@ShakeInteractiveWidget)
                setSensorEventsDeliveredOnMainThread(sensorEventsOnMainThread)
                setShakeFactor(xAxisFactor,yAxisFactor,zAxisFactor)
                register()
            }
        }

        // Every start call schedules another move to the final view.
        postScaleTranslate()
        _runningState = 1 // Started.
    }

    /**
     * Only the sensor and the stopped flag change; animator sets keep running.
     */
    override fun pause() {
        CoreLog.info(
                TAG,
                "pause"
        )
        stopped = true
        shakeSensor?.pause()
        _runningState = 2 // Paused.
    }

    /**
     * Without a prior start this falls through to start. Otherwise it re-attaches the repeat
     * listener to the final set if one exists, or else to the shake set, resumes it and resets the
     * sensor's count.
     */
    override fun resume() {
        stopped = false

        CoreLog.info(
                TAG,
                "resume, started:${started}"
        )
        if (started) {
            val set = finalAnimatorSet ?: shakeAnimatorSet
            try {
                set?.removeAllListeners()
                set?.let { it.addListener(RepeatAnimatorListener(this, it)) }
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable(
                        TAG,
                        "repeatAnimatorSet error",
                        e
                )
            }
            (finalAnimatorSet ?: shakeAnimatorSet)?.resume()
            shakeSensor?.resume()
            shakeSensor?.reset()
        } else {
            start()
        }
        _runningState = 1 // Started.

    }

    /**
     * destroyed is set before anything is cancelled so RepeatAnimatorListener does not restart a
     * set from the cancel's end callback. Errors in the teardown are logged, and the state still
     * becomes 3.
     */
    override fun destroy() {
        stopped = true
        destroyed = true

        CoreLog.info(
                TAG,
                "destroy"
        )
        try {
            ViewUtils2.removeSelf(rootLayout)
            // Stop view animation.
            iconView?.clearAnimation()
            shakeAnimatorSet?.cancel()
            shakeAnimatorSet?.removeAllListeners()
            shakeAnimatorSet = null

            finalView?.clearAnimation()
            finalAnimatorSet?.cancel()
            finalAnimatorSet?.removeAllListeners()
            finalAnimatorSet = null

            eventHandler.listeners.removeAllElements()

            // Stop sensor listener
            shakeSensor?.unregister()
            shakeSensor = null

            iconView = null
            started = false
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(
                    TAG,
                    "destroy error",
                    e
            )
        }
        _runningState = 3 // Destroyed.
    }

    /**
     * Cancels both animator sets and resets the sensor count without touching views or the started
     * flag.
     */
    override fun reset() {
        CoreLog.info(
                TAG,
                "reset"
        )
        shakeAnimatorSet?.cancel()
        finalAnimatorSet?.cancel()
        shakeSensor?.reset()
        _runningState = 0 // Inited.
    }

    override fun getView(): View? {
        return rootLayout
    }

    /**
     * Only the last entry is non-zero: 6.16% of screen height, e.g. 144 px on a 2340 px screen.
     */
    override fun getMargin(): IntArray {
        return intArrayOf(0,0,0,(ScreenUtils2.getScreenHeight(container.context) * 0.0616f).toInt())
    }

    /**
     * Add interactive widget listener.
     */
    override fun setListener(listener: NativeAdInteractiveListener?) {
        // A null listener is ignored; adding the same listener twice is not checked here.
        listener?.let { eventHandler.listeners.add(it) }
    }

    /**
     * Intermediate shakes are ignored; only completion matters.
     */
    override fun onShaking(shakeValue: Double, shakeCount: Int) {

    }

    /**
     * Completions less than 250 ms after the last accepted one are dropped, e.g. at t and t+200 ms
     * the second is ignored. An accepted one vibrates for 200 ms, notifies listeners, resets the
     * sensor's count and then records the time.
     */
    override fun onShakeComplete(shakeValue: Double) {
        if (System.currentTimeMillis() - lastShakeTime < 250) {
            CoreLog.info(
                    TAG,
                    "onShakeComplete, twice complete interval invalid."
            )
            return
        }
        if (stopped) {
            CoreLog.info(
                    TAG,
                    "onShakeComplete, isStop"
            )
            return
        }

        CoreLog.info(
                TAG,
                "onShakeComplete,shakeValue:${shakeValue}"
        )
        // Vibrate
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(200)
        // Send shake complete event
        eventHandler.onInteractiveSuccess()
        // Reset the sensor.
        shakeSensor?.reset()

        // Record the time when shake completed.
        lastShakeTime = System.currentTimeMillis()


    }

    /**
     * exposed is never cleared, so detaching and re-attaching does not send the expose event
     * again.
     */
    override fun onViewAttachedToWindow(v: View) {
        CoreLog.info(
                TAG,
                "onViewAttachedToWindow"
        )
        if (exposed) {
            // View has been exposed.
            return
        } else {
            exposed = true
        }
        // Send view exposed event
        eventHandler.onInteractiveExpose()
    }

    override fun onViewDetachedFromWindow(v: View) {
        CoreLog.info(
                TAG,
                "onViewDetachedFromWindow"
        )
    }

    /**
     * The widget may be destroyed before the block runs; destroy nulls iconView, and
     * startScaleTranslate then returns early.
     */
    fun postScaleTranslate() {
        postDelayedBlock {
            startScaleTranslate(this@ShakeInteractiveWidget)
        }

    }

    /**
     * Start animation from iconView to final view.
     */
    fun startFinalIconAnimator(
        from: ImageView,
        to: ImageView?,
        finalViewSize: Float,
        scale: Float
    ) {
        // Replace drawable
        CoreLog.info(
            TAG,
            "startFinalIconViewAnimator"
        )

        // With a target, the target shows the icon's drawable and the icon is hidden; without one,
        // the icon itself keeps shaking.
        val showImageView = to?.let {
            it.visibility = View.VISIBLE
            it.setImageDrawable(from.drawable)
            from.visibility = View.GONE
            it
        } ?: run {
            from
        }

        // Clear shake animation
        from.clearAnimation()

        // Update pivot position for shake animation.
        showImageView.pivotX =
            (finalViewSize - ScreenUtils2.dpToPxSystem(2.5f) * scale)
        // Pivot offsets scale with the icon, e.g. finalViewSize 108, scale 0.625 and 2.5 dp at
        // density 3 (7.5 px) give pivotX = 108 - 4.69 = 103.31.
        showImageView.pivotY =
            (finalViewSize - ScreenUtils2.dpToPxSystem(8f) * scale)

        // Replaces the reference to any previous final set without cancelling it here.
        finalAnimatorSet = createShakeAnimator(showImageView)
        try {
            finalAnimatorSet?.removeAllListeners()
            finalAnimatorSet?.let { it.addListener(RepeatAnimatorListener(this, it)) }
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(
                    TAG,
                    "repeatAnimatorSet error",
                    e

            )
        }
        // Start view animation with shake.
        finalAnimatorSet?.start()
        // Send animator complete event
        eventHandler.onInteractiveAnimatorComplete()
        // The animator-complete event is sent as soon as the final shake starts, not when it ends.
        _animationState = 3 // Final view shaking.
    }


    companion object {

        private const val TAG = "ShakeWidget"

        /**
         * Flies the icon onto the final view passed in adParams. It falls back to shaking in place
         * when that view has no screen position, and to hiding the labels only when there is no
         * final view.
         */
        fun startScaleTranslate(widget: ShakeInteractiveWidget) {
            if (null == widget.iconView) {
                return
            }
            widget._animationState = 2 // Moving to final view.
            // The value under this key must be an ImageView or absent; the cast runs outside the
            // try.
            widget.finalView = widget.adParams?.run {
                try {
                    map["key_interactive_widget_shake_end_view"]
                } catch (e: Exception) {
                    null
                }
            } as ImageView?
            // Calculate size of final view.
            var iconSize = ScreenUtils2.dpToPxSystem(36f)
            // Starts from 36 dp, e.g. 108 px at density 3, and uses the final view's width instead
            // once it is laid out with a width above 0.
            iconSize = widget.finalView?.let {
                val w = it.width
                return@let if (w > 0) {
                    CoreLog.debug(
                            TAG,
                            "startScaleTranslateRunnable, use final view size:$w"
                    )
                    w.toFloat()
                } else {
                    iconSize.toFloat()
                }
            } ?: kotlin.run {
                iconSize.toFloat()
            }

            // Calculate position of final view.
            widget.finalView?.run {
                // Locate final view on screen.
                val intArray = IntArray(2)
                getLocationOnScreen(intArray)
                widget.finalViewX = intArray[0]
                widget.finalViewY = intArray[1]
                CoreLog.info(
                    TAG,
                    "startScaleTranslateRunnable, use final view position,x:${widget.finalViewX}, y:${widget.finalViewY}"
                )
                // Both coordinates 0 means the final view isn't positioned, so there is no flight:
                // labels hide and the final view shakes at scale 1.
                if (widget.finalViewX == 0 && widget.finalViewY == 0) {
                    // Target x:0 and y:0 invalid.
                    CoreLog.info(
                        TAG,
                        "startScaleTranslateRunnable, params size:${widget.adParams?.run { map.size }}, target x y is 0, return."
                    )
                    widget.backgroundView?.visibility = View.INVISIBLE
                    widget.titleView?.visibility = View.INVISIBLE
                    widget.tipView?.visibility = View.INVISIBLE
                    // Start final view animator.
                    widget.startFinalIconAnimator(
                        widget.iconView!!,
                        widget.finalView,
                        iconSize,
                        1F
                    )
                } else {
                    // Hide shake animation
                    widget.shakeAnimatorSet?.removeAllListeners()
                    // Listeners are removed first because end fires onAnimationEnd, which would
                    // otherwise restart the set.
                    widget.shakeAnimatorSet?.end()
                    widget.iconView?.clearAnimation()

                    // Hide final view.
                    visibility = View.INVISIBLE

                    // Move and scale iconView to target position.

                    // Reset pivot position.
                    widget.iconView!!.pivotX = 0F
                    // With the pivot at the top-left, the later scaling keeps that corner on the
                    // final view's position.
                    widget.iconView!!.pivotY = 0F

                    // Calculate icon size scale
                    val scale =
                        if (iconSize != 0F && widget.iconSize != 0) iconSize / widget.iconSize else 1F

                    // scale is final width over icon size, e.g. 108 / 172 = 0.628; a zero in
                    // either falls back to 1.
                    CoreLog.info(
                        TAG,
                        "startScaleTranslateRunnable,finalViewSize:$iconSize, iconSize:${widget.iconSize}, scale:$scale"
                    )
                    // Calculate translation distance.
                    val intArray = IntArray(2).apply {
                        widget.iconView?.getLocationOnScreen(this)
                    }
                    // Moves the icon's top-left onto the final view's, e.g. final (900,150) and
                    // icon (454,1800) give (446,-1650).
                    val tempX = (widget.finalViewX - intArray[0]).toFloat()
                    val tempY = (widget.finalViewY - intArray[1]).toFloat()
                    // Translation
                    val translationX =
                        ObjectAnimator.ofFloat(widget.iconView!!, "translationX", 0F, tempX)
                    translationX.duration = 400
                    val translationY =
                        ObjectAnimator.ofFloat(widget.iconView!!, "translationY", 0F, tempY)
                    translationY.duration = 400
                    // AnimatorSet to start view animation.
                    AnimatorSet().apply {
                        CoreLog.info(
                            TAG,
                            "startScaleTranslateRunnable current position, x:${intArray[0]}, y:${intArray[1]}, translateX:$tempX, translateY:$tempY"
                        )
                        // Both axes move together over 400 ms; ScaleTranslateListener then scales
                        // the icon and starts the final shake.
                        playTogether(translationX, translationY)
                        // Scales the icon and starts the final view animator when the move ends.
                        addListener(
                            ScaleTranslateListener(
                                scale,
                                iconSize,
                                widget.iconView!!,
                                this@run,
                                widget
                            )
                        )
                        start()
                    }

                    // The labels hide as soon as the flight starts, not when it ends.
                    widget.backgroundView?.visibility = View.INVISIBLE
                    widget.titleView?.visibility = View.INVISIBLE
                    widget.tipView?.visibility = View.INVISIBLE

                    CoreLog.info(
                        TAG,
                        "startScaleTranslateRunnable success."
                    )
                }
            } ?: kotlin.run {
                CoreLog.info(
                    TAG,
                    "startScaleTranslateRunnable,final view is null, return."
                )
                // Final view is null.
                widget.backgroundView?.visibility = View.INVISIBLE
                widget.titleView?.visibility = View.INVISIBLE
                widget.tipView?.visibility = View.INVISIBLE
                // Without a final view the icon stays and keeps shaking, but listeners still get
                // the animator-complete event.
                widget.eventHandler.onInteractiveAnimatorComplete()
            }

        }

        /**
         * Create shake animator for views.
         */
        fun createShakeAnimator(shakeView: ImageView?): AnimatorSet? {
            // Rocks the view 0, 15, -15, 15, -15, 15, 0 degrees and then holds at 0 for 480 ms, a
            // 1920 ms cycle; looping comes from the RepeatAnimatorListener callers attach. A null
            // view yields null.
            CoreLog.info(
                    TAG,
                    "createShakeAnimator start."
            )

            shakeView?.run {
                val rotation_1 = ObjectAnimator.ofFloat(this, "rotation", 0f, 15f)
                rotation_1.duration = 280
                val rotation_2 = ObjectAnimator.ofFloat(this, "rotation", 15f, -15f)
                rotation_2.duration = 200
                val rotation_3 = ObjectAnimator.ofFloat(this, "rotation", -15f, 15f)
                rotation_3.duration = 280
                val rotation_4 = ObjectAnimator.ofFloat(this, "rotation", 15f, -15f)
                rotation_4.duration = 200
                val rotation_5 = ObjectAnimator.ofFloat(this, "rotation", -15f, 15f)
                rotation_5.duration = 280
                val rotation_6 = ObjectAnimator.ofFloat(this, "rotation", 15f, 0f)
                rotation_6.duration = 200
                val rotation_7 = ObjectAnimator.ofFloat(this, "rotation", 0f, 0f)
                rotation_7.duration = 480
                return AnimatorSet().apply {
                    playSequentially(
                            rotation_1,
                            rotation_2,
                            rotation_3,
                            rotation_4,
                            rotation_5,
                            rotation_6,
                            rotation_7
                    )

                    CoreLog.info(
                            TAG,
                            "createShakeAnimator success."
                    )
                }
            } ?: kotlin.run {
                return null
            }
        }

    }

    /**
     * Inner so a failed load can read the outer iconSize for the fallback bitmap.
     */
    inner class ImageLoadCallback(private val mImageView: ImageView) : ImageLoadingListener {
        override fun onLoadingStatus(imageUri: String?, cacheHit: Boolean) {
            CoreLog.info(
                "ShakeWidget",
                "initView, load icon image, onLoadingStatus, imageUri:$imageUri, cacheHit:$cacheHit"
            )
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
            StringLogUtils.logConcat(
                "initView, load icon image, onLoadingComplete imageUri:",
                imageUri,
                "ShakeWidget"
            )
        }

        override fun onLoadingFailed(
            imageUri: String?,
            view: View?,
            errorCode: Int,
            errorMsg: String?
        ) {
            // Unlike the no-URL case, which uses createIconBitmap, a failed load falls back to
            // BitmapUtils.createBitmap.
            AdStringLogger.appendAndLog(
                StringBuilder("initView, load icon image, onLoadingFailed imageUri:")
                    .append(imageUri).append(", errorCode:").append(errorCode)
                    .append(", errorMsg:"),
                errorMsg,
                "ShakeWidget"
            )

            // fall back to a generated bitmap of the icon size
            mImageView.setImageBitmap(BitmapUtils.createBitmap(iconSize, iconSize))
        }

        /**
         * Format downgrades need no handling.
         */
        override fun onFormatDowngrade(imageUri: String?, format: String?) = Unit
    }
}
