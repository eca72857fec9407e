package com.norratra.ad.tmead.core.widget.interactive

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 摇一摇监听
 */
@KeepAnnotation
interface OnShakeListener {
    /**
     * 晃动中
     */
    fun onShaking(shakeValue: Double, shakenCount: Int)

    /**
     * 已经达到指定的晃动（达到阀值的次数满足有效计数）
     */
    fun onShakeComplete(shakeValue: Double)
}
