/*
 * Gson model for an interactive overlay: its type code plus icon, label, guide text and extended
 * button text.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * All five fields are mutable and nullable with null defaults, so callers must handle each one;
 * interactiveType is a raw Int, not an enum, so any number the JSON sends is kept as is.
 */
@KeepAnnotation
@KeepSignature
data class Interactive( /**互动类型 */
                        @SerializedName("interactive_type") var interactiveType: Int? = null,
                        /** 互动贴片icon*/
                        @SerializedName("interactive_image")  var interactiveImage: String? = null,
                        /** 互动贴片文案*/
                        @SerializedName("interactive_text")  var interactiveText: String? = null,
                        /**交互引导文案*/
                        @SerializedName("interactive_tip")  var interactiveTip: String? = null,
                        /**按钮扩展文案*/
                        @SerializedName("button_txt_ext") var buttonTxtExt: String? = null
)
