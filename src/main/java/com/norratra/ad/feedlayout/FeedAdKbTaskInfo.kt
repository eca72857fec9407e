package com.norratra.ad.feedlayout

/** One task of a KB reward; state 0 means not done yet. */
data class FeedAdKbTaskInfo(
    val id: Long,
    val num: Int,
    val name: String,
    val icon: String,
    val type: Int,
    val price: Long,
    val exData: Map<*, *>?,
    val state: Int,
    val taskId: Long
)
