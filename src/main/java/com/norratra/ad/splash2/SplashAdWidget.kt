/*
 * View component inside a splash ad: it supplies its View and accepts start, pause, resume and
 * destroy.
 */
package com.norratra.ad.splash2

import android.view.View

/**
 * 开屏广告内部的视图组件
 */
interface SplashAdWidget {
    fun getView(): View
    fun start()
    fun destroy()
    fun pause()
    fun resume()
}
