/*
 * Maps the strict and loose exposure kinds to integer report values.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.base.annotation.KeepAnnotation

/**
 * 中台上报曝光的枚举值
 */
@KeepAnnotation
enum class ExposeType(val value: Int) {
    STRICT(1), // 严格
    LOOSE(2)   // 宽松
}
