package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * Decides whether the bitmap drawn by a view is worth reporting.
 */
interface IBitmapChecker {
    fun check(view: View?, drawableInfo: DrawableInfo?): Boolean

    val threshold: Float
}
