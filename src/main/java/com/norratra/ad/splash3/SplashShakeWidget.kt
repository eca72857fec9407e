/*
 * Wraps a ShakeScrollWidget for the splash screen. It is created on the first getView with
 * whatever shakeScrollConfig holds at that moment, and the shake and jump listeners are attached.
 * resume and pause drive the inner scroll view's scroller and thread. destroy detaches and
 * releases the widget, so a later getView builds a new one.
 */
package com.norratra.ad.splash3

import android.content.Context
import android.view.View

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.image2.ShakeScrollConfig
import com.norratra.ad.image2.StateCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash2.SplashAdWidget
import com.norratra.ad.splash2.SplashShakeListener
import com.norratra.ad.util.removeFromParent
import com.norratra.ad.widget.ShakeScrollWidget

/**
 * 开屏摇一摇/滑动组件
 */
class SplashShakeWidget(
    internal val context: Context,
    val adBean: SplashAdBean,
    shakeListener: SplashShakeListener,
    val jumpListener: StateCallback
) : SplashAdWidget {

    private var shakeWidget: ShakeScrollWidget? = null

    private val shakeListener = shakeListener

    /**
     * Read only when the widget is built, so assigning it after the first getView does not change
     * the view already shown.
     */
    internal var shakeScrollConfig: ShakeScrollConfig? = null

    override fun start() {
    }

    override fun getView(): View {
        // Created once and cached. The config is the one SplashViewManager set before showing
        // (null when scroll is off).
        return shakeWidget ?: ShakeScrollWidget(
            context, shakeScrollConfig
        ).apply {
            setShakeScrollListener(shakeListener)
            setOnJumpListener(jumpListener)
        }.also {
            shakeWidget = it
        }
    }

    /**
     * Does nothing before getView; any exception from the scroller is logged instead of thrown.
     */
    override fun resume() {
        runCatching {
            shakeWidget?.scrollView?.scroller?.start()
        }.onFailure {
            CoreLog.e(TAG, "resume error", it)
        }
    }

    /**
     * Pauses the scroller and also clears the scroll thread's running flag. Failures are logged,
     * and nothing happens before getView.
     */
    override fun pause() {
        runCatching {
            shakeWidget?.scrollView?.scroller?.pause()
            shakeWidget?.scrollView?.scrollThread?.running = false
        }.onFailure {
            CoreLog.e(TAG, "pause error", it)
        }
    }

    /**
     * Removes the view from its parent before releasing it, then drops the reference so the next
     * getView builds a fresh widget.
     */
    override fun destroy() {
        runIfNeeded {
            runCatching {
                shakeWidget?.let { widget ->
                    widget.removeFromParent()
                }
                shakeWidget?.release()
                shakeWidget = null
            }.onFailure {
                CoreLog.e(TAG, "destroy error", it)
            }
        }
    }

    companion object {
        private const val TAG = "SplashShakeScrollWidget"
    }
}
