/*
 * Contract for an interactive ad widget. The caller attaches a NativeAdInteractiveListener, starts
 * the animation once its views are initialised, and can then pause, resume, reset or destroy it.
 * Running and animation state are read back as Int codes.
 */
package com.norratra.ad.integration.nativead

import android.view.View
import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
interface NativeAdInteractiveWidget {

    /**
     * 动画运行的状态，原子操作，多线程可见代码中使用
     */
    fun getRunningState(): Int

    /**
     * 设置交互事件监听器
     */
    fun setListener(listener: NativeAdInteractiveListener?)

    /**
     * 动画播放状态
     */
    fun getAnimationState(): Int

    /**
     * 获取交互控件的view
     */
    fun getView(): View?

    /**
     * 开始动画，需要初始化的控件都已经完成
     */
    fun start()

    /**
     * 重置到初始态
     */
    fun reset()

    /**
     * 暂停动画
     */
    fun pause()

    /**
     * 销毁所有动画
     */
    fun destroy()

    fun resume()

    fun getMargin(): IntArray

    fun updateParams(params: Map<String, Any>)
}
