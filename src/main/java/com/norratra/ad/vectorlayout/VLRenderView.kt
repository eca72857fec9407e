/*
 * Contract for the render engine loaded by VLRenderMgr; pause defaults to doing nothing.
 */
package com.norratra.ad.vectorlayout

/**
 * 矢量渲染引擎
 *
 */
interface VLRenderView {

    fun init()

    fun bind()
    fun render()
    fun pause() {

    }
    fun release()
    fun reset()

    fun isReady(): Boolean
}
