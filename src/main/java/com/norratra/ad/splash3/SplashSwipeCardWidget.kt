/*
 * Hosts a SwipeCardWidget on the splash screen. The first getView fills swipeConfig with log and
 * image-loader adapters and the swipe listener, then builds and caches the widget. start and
 * resume start it, pause stops it, and destroy stops it and drops the reference.
 */
package com.norratra.ad.splash3

import android.content.Context
import android.view.View

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash2.ImageLoaderAdapter
import com.norratra.ad.splash2.LogAdapter
import com.norratra.ad.splash2.SplashAdWidget
import com.norratra.ad.splash2.SwipeCardListener
import com.norratra.ad.widget.swipe.SwipeCardWidget
import com.norratra.ad.widget.swipe.SwipeConfig

/**
 * 开屏滑动卡片组件
 */
class SplashSwipeCardWidget(
    private val context: Context,
    val adBean: SplashAdBean,
    listener: SwipeCardListener
) : SplashAdWidget {

    private var swipeCardWidget: SwipeCardWidget? = null

    internal var swipeConfig: SwipeConfig? = null

    private val listener = listener

    /**
     * Does nothing until getView has built the widget.
     */
    override fun start() {
        swipeCardWidget?.start()
    }

    override fun getView(): View {
        return swipeCardWidget ?: run {
            // Changes the config object in place. If swipeConfig is null, the widget is built with
            // a null config and never receives the listener.
            swipeConfig?.apply {
                logger = LogAdapter()
                imageLoader = ImageLoaderAdapter()
                // The qualified this is needed because, inside apply, listener refers to the
                // config's own property.
                listener = this@SplashSwipeCardWidget.listener
            }
            SwipeCardWidget(context, swipeConfig).apply {
                swipeCardWidget = this
            }
        }
    }

    override fun resume() {
        swipeCardWidget?.apply {
            start()
        }
    }

    override fun pause() {
        swipeCardWidget?.apply {
            stop()
        }
    }

    override fun destroy() {
        runIfNeeded {
            runCatching {
                swipeCardWidget?.apply {
                    stop()
                }
                // Clearing the reference makes a later getView build a new widget from the current
                // swipeConfig.
                swipeCardWidget = null
            }.onFailure {
                CoreLog.e(TAG, "destroy error", it)
            }
        }
    }

    companion object {
        private const val TAG = "SplashSwipeCardWidget"
    }
}
