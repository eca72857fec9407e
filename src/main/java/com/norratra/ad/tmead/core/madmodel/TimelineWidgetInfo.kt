package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * 时间轴组件信息
 */
@KeepSignature
@KeepAnnotation
data class TimelineWidgetInfo(
        /*组件列表*/
        @SerializedName("component_list")
        var componentList: ArrayList<TimelineComponent>? = null
)
