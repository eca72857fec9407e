package com.norratra.ad.feedlayout

/** The KB (listen-card) reward of a feed ad: its page, toasts and the ad tasks to complete. */
data class FeedAdKbRewardInfo(
    val adWebUrl: String,
    val bottomToast: String,
    val pageToken: String,
    val topToast: String,
    val adTasks: List<FeedAdKbTaskInfo>
)
