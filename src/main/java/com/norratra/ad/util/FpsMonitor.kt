package com.norratra.ad.util

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Measures the frame rate of the UI: counts the frames the main thread draws during a window and
 * hands the frames per second to the callback on the main thread.
 */
object FpsMonitor {
    private const val WINDOW_MS = 1000L

    @JvmStatic
    fun measure(callback: (Int) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        main.post {
            val choreographer = Choreographer.getInstance()
            var frames = 0
            var start = 0L
            val counter = object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    if (start == 0L) {
                        start = frameTimeNanos
                    } else {
                        frames++
                    }
                    val elapsedMs = (frameTimeNanos - start) / 1_000_000
                    if (elapsedMs >= WINDOW_MS) {
                        callback((frames * 1000L / elapsedMs).toInt())
                    } else {
                        choreographer.postFrameCallback(this)
                    }
                }
            }
            choreographer.postFrameCallback(counter)
        }
    }
}
