/*
 * Gson response model that holds a task list and a custom parameter string.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

import java.util.ArrayList

/**
 * taskList is mutable and stays null when "task_list" is missing, so callers must null-check it
 * before iterating.
 */
@KeepAnnotation
@KeepSignature
data class GetUserPullActiveTaskRsp(
    @SerializedName("task_list") var taskList: ArrayList<TaskInfo>? = null,
    @SerializedName("custom_param") val customParam: String? = null
)
