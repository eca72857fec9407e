/*
 * Holds one process-wide landing page listener; only setCustomLandingPageListener writes it, and
 * null clears it.
 */
package com.norratra.ad

import androidx.annotation.Keep

/**
 * 全局设置入口
 */
@Keep
object TMEGlobalSetting {

    var mListener: TMECustomLandingPageListener? = null
        private set

    /**
     * 设置自定义落地页监听器
     * @param listener 监听器，可为null
     */
    fun setCustomLandingPageListener(listener: TMECustomLandingPageListener?) {
        mListener = listener
    }
}
