/*
 * Measures how long this view's window has been shown, using SystemClock.elapsedRealtime so that
 * wall-clock changes do not affect it. A visible span opens when the window becomes VISIBLE and is
 * added to accumulatedPlayedTime when it becomes GONE. reportPlayedTime writes the running total
 * into params.map under "played_time" for skip and click events, and getPlayedTime returns the
 * same total.
 */
package com.norratra.ad.integration

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.norratra.ad.runtime.Params
import kotlin.jvm.JvmOverloads

class AdPlayedTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Start of the current visible span in elapsed-realtime milliseconds; 0 means no span is open.
     */
    @JvmField
    var visibleStartTime: Long = 0
    /**
     * Total milliseconds of spans that have already been closed.
     */
    @JvmField
    var accumulatedPlayedTime: Long = 0

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            // A VISIBLE event restarts the span even if one is already open.
            View.VISIBLE -> visibleStartTime = SystemClock.elapsedRealtime()
            View.GONE -> {
                if (visibleStartTime != 0L) {
                    // Only GONE closes a window; INVISIBLE leaves visibleStartTime unchanged.
                    // visibleStartTime is cleared, so a second GONE does not add the same span again.
                    accumulatedPlayedTime += SystemClock.elapsedRealtime() - visibleStartTime
                    visibleStartTime = 0L
                }
            }
        }
    }

    /**
     * Only "ad_skip" and "ad_click" write played_time; any other event leaves params unchanged.
     */
    fun reportPlayedTime(params: Params, event: String) {
        if (event == "ad_skip") {
            // Skip adds any span still open to the accumulated time and restarts that span.
            if (visibleStartTime > 0) {
                val now = SystemClock.elapsedRealtime()
                accumulatedPlayedTime += now - visibleStartTime
                visibleStartTime = now
            }
            params.map["played_time"] = accumulatedPlayedTime

        } else if (event == "ad_click") {
            // A click reads the total without changing any state; for example, accumulated 3000
            // with a span opened 2000 ms ago reports 5000.
            val clickTime = if (visibleStartTime > 0) {
                accumulatedPlayedTime + SystemClock.elapsedRealtime() - visibleStartTime
            } else {
                accumulatedPlayedTime
            }
            params.map["played_time"] = clickTime
        }
    }

    /**
     * 获取当前已播放时长
     */
    fun getPlayedTime(): Long {
        // The result is the closed spans plus the open span, if any. For example, 1500 accumulated
        // and a span opened 400 ms ago returns 1900.
        var playTime = accumulatedPlayedTime
        if (visibleStartTime > 0) {
            playTime += SystemClock.elapsedRealtime() - visibleStartTime
        }
        return playTime
    }
}
