/*
 * Flags a drawable on a view that is not VISIBLE (INVISIBLE or GONE) when its allocated bytes
 * exceed the configured invisible-bitmap size threshold.
 */
package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * 规则:
 * a.当前View隐藏，但是Bitmap可能被持有，需要关注大小
 */
class InvisibleBitmapChecker : IBitmapChecker {
    override fun check(view: View?, drawableInfo: DrawableInfo?): Boolean {
        return if (view == null || drawableInfo == null) {
            false
        } else {
            // The threshold is truncated to Int, and a size exactly equal to it is not flagged.
            view.visibility != View.VISIBLE
                    && drawableInfo.allocatedByteSize > threshold.toInt()
        }
    }

    override val threshold: Float
        get() = MemoryManager.getConfig().exceedInvisibleBitmapSizeThreshold.toFloat()
}
