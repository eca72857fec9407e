package com.norratra.ad.miniprogram

import java.lang.reflect.Field

/**
 * Sets fields of the WeChat SDK request objects by reflection (the launcher looks the SDK classes
 * up by name, so it cannot call their setters directly).
 */
object ReflectionHelper {

    /** Sets [field] of [obj] to [value]; false when the field cannot be set (any error). */
    @JvmStatic
    fun setField(field: Field, obj: Any?, value: Any?): Boolean {
        return try {
            field.isAccessible = true
            field.set(obj, value)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
