package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.x.KeepAnnotation

/**
 * json对应bean类
 */
@KeepAnnotation
data class ElementEventBean(
        @SerializedName("expo")
        var exposureEvent: NormalEventBean? = null,
        @SerializedName("play")
        var playEvent: NormalEventBean? = null,
        @SerializedName("click")
        var clickEvent: ClickEventBean? = null)
