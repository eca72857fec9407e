/*
 * Measures how long a target view, or this view when targetView is null, stays on screen, and
 * reports progress to a ReachTargetShowTimeListener. Focus gain or the window becoming VISIBLE
 * posts checkRunnable, which re-posts itself every 200 ms; focus loss, GONE or detach remove it.
 * Each visible tick adds the real time elapsed to playedTime and a fixed 200 ms to elapsedTime.
 * With maxElapsedTime at zero, ticks stop once playedTime reaches targetShowTime. Otherwise they
 * stop once elapsedTime reaches maxElapsedTime, and targetShowTime is not checked.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.logging.AdLogFormatter

/**
 * 曝光监测View：可见时每200ms检查一次并累计可见时长，
 * 累计时长达到 targetShowTime 后回调 onTargetShowTimeReached；
 * 不可见时最多重试10次检查。
 */
class ExposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * Counts invisible ticks. It is reset only on focus gain or when the window turns VISIBLE, so
     * all invisible ticks in one run share a budget of ten.
     */
    private var retryCount = 0
    // 当开始可视时间 毫秒
    private var visibleStartTime = 0L

    // 播放已达展示时长 毫秒
    private var playedTime = 0L
    private val logTag = "ExposeView:${System.identityHashCode(this)}"
    private var detached = false
    var targetView: View? = null
    // 非0时，elapsedTime 达到该值后不再继续检查
    internal var maxElapsedTime: Long = 0L
    /**
     * Grows by a fixed 200 per visible tick rather than by measured time; it is reset on focus
     * loss or GONE.
     */
    private var elapsedTime = 0L

    // 目标展示时长 毫秒
    internal var targetShowTime = 5000
    fun setTargetShowTime(showTime: Int) {
        targetShowTime = showTime
        AdLogFormatter.appendAndLog(StringBuilder("setTargetShowTime, showTime = "), targetShowTime, logTag)
    }

    private val checkRunnable = object : Runnable {
        override fun run() {
            try {
                val now = SystemClock.elapsedRealtime()
                // With targetView set, the target must pass the check at ratio 50; otherwise this
                // view is checked at ratio 0.
                if (targetView != null && !ExposeRatioUtil.checkExposeRatio(targetView!!, 50, false, true, true) || (targetView == null && !ExposeRatioUtil.checkExposeRatio(this@ExposeView, 0, false, true, true))) {
                    if (!detached && retryCount < 10) {
                        retryCount++
                        ExecutorUtils.postDelayedTask(this, 200, false)
                    }
                    // Moving visibleStartTime to now keeps invisible time out of playedTime. After
                    // ten retries ticking stops until the next focus gain or VISIBLE event.
                    visibleStartTime = now
                    return
                }
                // Example: with visibleStartTime 1000, ticks at 1200 and 1400 each add 200. With
                // targetShowTime 5000 the listener fires after about 25 visible ticks, and ticking
                // stops.
                if (visibleStartTime > 0) {
                    playedTime += now - visibleStartTime
                    visibleStartTime = now
                }
                elapsedTime += 200
                reachTargetListener?.onElapsedTimeChanged(elapsedTime)
                if (maxElapsedTime != 0L) {
                    if (elapsedTime < maxElapsedTime) {
                        ExecutorUtils.postDelayedTask(this, 200, false)
                    }
                } else {
                    CoreLog.debug(logTag, "current playedTime = $playedTime")
                    if (playedTime >= targetShowTime) {
                        reachTargetListener?.onTargetShowTimeReached()
                        return
                    } else {
                        reachTargetListener?.onPlayedTimeChanged(playedTime)
                    }
                    ExecutorUtils.postDelayedTask(this, 200, false)
                }
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable(logTag, "error: ", t)
            }

        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        ExecutorUtils.removeCallbacks2(checkRunnable)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        BoolLogger.logWithFlag("onWindowFocusChanged, hasWindowFocus = ", hasWindowFocus, logTag)
        if (hasWindowFocus) {
            visibleStartTime = SystemClock.elapsedRealtime()
            retryCount = 0

            // Removing before posting keeps only one chain of ticks running.
            ExecutorUtils.removeCallbacks2(checkRunnable)
            checkRunnable?.let {
                ExecutorUtils.postInternal(it, false)
            }
        } else {
            // Focus loss resets elapsedTime but keeps playedTime, so exposure time adds up across
            // focus changes.
            elapsedTime = 0L
            ExecutorUtils.removeCallbacks2(checkRunnable)
        }

    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // INVISIBLE matches neither branch, so ticks keep running and invisible ticks use up
        // retries.
        when (visibility) {
            View.VISIBLE -> {
                visibleStartTime = SystemClock.elapsedRealtime()
                retryCount = 0
                ExecutorUtils.removeCallbacks2(checkRunnable)
                checkRunnable?.let {
                    ExecutorUtils.postInternal(it, false)
                }

            }
            View.GONE -> {
                elapsedTime = 0L
                CoreLog.debug(logTag, "onWindowVisibilityChanged, invisible, remove runnable")
                ExecutorUtils.removeCallbacks2(checkRunnable)
            }
        }
    }

    private var reachTargetListener: ReachTargetShowTimeListener? = null

    fun setReachTargetShowTimeListener(listener: ReachTargetShowTimeListener) {
        this.reachTargetListener = listener
    }

    interface ReachTargetShowTimeListener {
        fun onElapsedTimeChanged(elapsedTime: Long)
        fun onPlayedTimeChanged(playedTime: Long)
        fun onTargetShowTimeReached()
    }
}
