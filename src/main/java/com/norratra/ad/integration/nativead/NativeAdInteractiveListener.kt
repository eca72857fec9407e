/*
 * Callbacks for an interactive animation: its exposure, a successful triggering gesture, and the
 * end of each run.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
interface NativeAdInteractiveListener {

    /**
     * 开始动画
     */
    fun onInteractiveExpose()

    /**
     * 交互动画成功触发action
     */
    fun onInteractiveSuccess()

    /**
     * 一次动画完成
     */
    fun onInteractiveAnimatorComplete()
}
