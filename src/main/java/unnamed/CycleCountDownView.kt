/*
 * Draws a fixed-size circular countdown badge: two stacked gradient circles showing the remaining
 * seconds and a label, and after the count ends a small dark circle with a check mark and a second
 * label. countDownRunner decrements leaveTimeSecond once a second on the view's message queue and
 * invalidates, so onDraw always shows the current count. The hasStart flag is the finished state:
 * once set, it stops the runner and switches onDraw to the finished drawing. Nothing in the class
 * posts the runner first, so a caller sets leaveTimeSecond and the listener, then posts
 * countDownRunner; detaching cancels it.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.cache5.CacheRegistry
import com.norratra.ad.util.ScreenUtils

class CycleCountDownView : View {

    private val diameter = ScreenUtils.dpToPxSystem(43f).toInt()
    private val radius = diameter.toFloat() / 2
    private val innerRadius = ScreenUtils.dpToPxSystem(15f).toInt().toFloat() / 2
    private val unlockText = "解锁奖励"
    private val doneText = "已获得"

    private lateinit var backgroundPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var timePaint: Paint
    private lateinit var finishedPaint: Paint
    private lateinit var checkPaint: Paint
    private lateinit var unlockPaint: Paint
    private lateinit var doneTextPaint: Paint

    /**
     * Seconds still to show; read by onDraw and decremented only by countDownRunner.
     */
    var leaveTimeSecond = 0
    /**
     * True once the countdown has reached zero, not when it begins; it is never reset in this
     * class, so a finished view stays finished.
     */
    var hasStart = false
    /**
     * Invoked at most once, when the count reaches zero, and cleared afterwards or on detach.
     */
    var countDownTimeListener: (() -> Unit)? = null

    // Counts down once per second; on reaching zero runs the callback once and stops.
    val countDownRunner = object : Runnable {
        override fun run() {
            // Guards against a run still queued after the finish, so the count never drops below
            // zero or fires the listener twice.
            if (hasStart) return
            leaveTimeSecond -= 1
            // Example: starting at 3, the runs leave 2 and then 1 with a repost each, and the
            // third run hits 0, so the listener fires about three seconds after the first post; a
            // start of 0 becomes -1 and is clamped, finishing on the first run.
            if (leaveTimeSecond <= 0) {
                leaveTimeSecond = 0
                hasStart = true
                countDownTimeListener?.invoke()
                countDownTimeListener = null
                invalidate()
                return
            }
            invalidate()
            // Reposting only on the non-final path means the loop ends by itself once finished.
            postDelayed(this, 1000)
        }
    }

    private val darkColor = Color.parseColor("#503206")
    private val lightColor = Color.parseColor("#F8E598")

    private val progressGradient = LinearGradient(
        0f, 0f, 0f, diameter.toFloat(),
        Color.parseColor("#F8E598"), Color.parseColor("#FFE364"),
        Shader.TileMode.CLAMP
    )

    private val backgroundGradient = LinearGradient(
        0f, 0f, 0f, diameter.toFloat(),
        Color.parseColor("#FFE9C0"), Color.parseColor("#D2A865"),
        Shader.TileMode.CLAMP
    )

    private val finishedGradient = LinearGradient(
        0f, 0f, 0f, innerRadius * 2,
        Color.parseColor("#5F3B06"), Color.parseColor("#885811"),
        Shader.TileMode.CLAMP
    )

    // Check mark drawn inside the small circle once the countdown has finished.
    private val checkPath = Path().apply {
        moveTo(radius - innerRadius + 12, radius - innerRadius + 2)
        lineTo(radius, radius - innerRadius + 8)
        lineTo(radius + innerRadius / 2, radius - innerRadius * 2 + 16)
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        initPaints()
    }

    private fun initPaints() {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        timePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = darkColor
            textSize = ScreenUtils.spToPx(context, 16f).toFloat()
            textAlign = Paint.Align.CENTER
            typeface = CacheRegistry.typefaces["Manrope"] as Typeface?
        }
        unlockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = darkColor
            textSize = ScreenUtils.spToPx(context, 7f).toFloat()
            textAlign = Paint.Align.CENTER
        }
        doneTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = darkColor
            textSize = ScreenUtils.spToPx(context, 8f).toFloat()
            textAlign = Paint.Align.CENTER
        }
        finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        checkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lightColor
            strokeWidth = 6f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs; the view is always a square of diameter pixels.
        setMeasuredDimension(diameter, diameter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(countDownRunner)
        countDownTimeListener = null
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        backgroundPaint?.let { bgPaint ->
            bgPaint.shader = backgroundGradient
            canvas.drawCircle(radius, radius, radius, bgPaint)
        }

        progressPaint?.let { progPaint ->
            progPaint.shader = progressGradient
            // Inset by 5px so a rim of the background gradient shows around this circle.
            canvas.drawCircle(radius, radius, radius - 5, progPaint)
        }

        if (!hasStart) {
            // Pads to two digits: 5 draws as 05, 12 stays 12.
            val timeText = leaveTimeSecond.toString().padStart(2, '0')
            timePaint?.let { tPaint ->
                canvas.drawText(timeText, radius, radius, tPaint)
                unlockPaint?.let { uPaint ->
                    canvas.drawText(unlockText, radius, radius + ScreenUtils.dpToPxSystem(12f), uPaint)
                }
            }
        } else {
            canvas.save()
            // Shifts only the inner circle and check mark down 4px; restore ends the shift before
            // the label is drawn.
            canvas.translate(0f, 4f)

            finishedPaint?.let { finPaint ->
                finPaint.shader = finishedGradient
                canvas.drawCircle(radius, radius - innerRadius, innerRadius, finPaint)
            }

            checkPaint?.let { chkPaint ->
                canvas.drawPath(checkPath, chkPaint)
            }

            canvas.restore()

            doneTextPaint?.let { dPaint ->
                canvas.drawText(doneText, radius, radius + ScreenUtils.dpToPxSystem(12f), dPaint)
            }
        }
    }
}
