/*
 * Holds six non-null strings for one slider card's corporate details and sub-order data; as a data
 * class, instances compare by value.
 */
package com.norratra.ad.tmead.nativead.template.slidercard

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class SliderCardAmsInfo(
    val corporateName: String,
    val corporateImgUrl: String,
    val corporateDesc: String,
    val markText: String,
    val subOrderJson: String,
    val posId: String
)
