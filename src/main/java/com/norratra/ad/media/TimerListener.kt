/*
 * Declares one callback, onFinish(), with no arguments or result.
 */
package com.norratra.ad.media

/**
 * ================================================
 * 类的用途: 计时器回调接口
 * ================================================
 */
interface TimerListener {
    fun onFinish()
}
