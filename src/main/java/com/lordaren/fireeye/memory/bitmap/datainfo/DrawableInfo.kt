package com.lordaren.fireeye.memory.bitmap.datainfo

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Size of the bitmap behind a drawable: pixels and allocated bytes.
 */
class DrawableInfo(val width: Int, val height: Int, val allocatedByteSize: Int) {
    companion object {
        /**
         * Null when the drawable has no bitmap (only BitmapDrawable is measured).
         */
        @JvmStatic
        fun from(drawable: Drawable?): DrawableInfo? {
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
            if (bitmap.isRecycled) {
                return null
            }
            return DrawableInfo(bitmap.width, bitmap.height, bitmap.allocationByteCount)
        }
    }
}
