package com.norratra.ad.operation.external.splash

import com.norratra.ad.operation.external.AdError

/**
 * 开屏预加载监听
 */
interface SplashAdPreloadListener {
    /**
     * 加载成功
     */
    fun onLoadSuccess()

    /**
     * 加载失败
     */
    fun onLoadError(error: AdError)
}
