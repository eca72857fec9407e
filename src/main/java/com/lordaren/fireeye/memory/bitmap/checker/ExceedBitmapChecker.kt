/*
 * Flags a drawable whose pixel count reaches the threshold times the view's pixel area and whose
 * allocated bytes also exceed the configured invisible-bitmap size limit. The factor comes from
 * the MemoryManager config and is raised to at least 1.2.
 */
package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * 规则:
 * a.如果图片大小超过控件大小的1.2倍以上
 * b.ImageView的srcDrawable大小超过配置阈值
 *
 * todo 自定义Drawable和getBitmap()之后才能确定实际使用区域
 */
class ExceedBitmapChecker : IBitmapChecker {
    override fun check(view: View?, drawableInfo: DrawableInfo?): Boolean {
        // Views not yet laid out (zero width or height) are never flagged. For example, a 100x100
        // view with factor 1.2 needs at least 12000 drawable pixels.
        return if (view == null || view.width <= 0 || view.height <= 0 || drawableInfo == null) {
            false
        } else drawableInfo.width * drawableInfo.height >= view.width * view.height * threshold && drawableInfo.allocatedByteSize > MemoryManager.getConfig().exceedInvisibleBitmapSizeThreshold
    }

    override val threshold: Float
        get() {
            var configValue = MemoryManager.getConfig().exceedBitmapThresholdFactor
            if (configValue < DEFAULT_MIN_EXCEED_FACTOR) {
                configValue = DEFAULT_MIN_EXCEED_FACTOR
            }
            return configValue
        }

    companion object {
        private const val DEFAULT_MIN_EXCEED_FACTOR = 1.2f
    }
}
