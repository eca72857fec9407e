package com.norratra.ad.feedlayout

/** Icon and button label of one free-mode game status; the label may hold "%d" for the seconds left. */
data class FeedFreeModeRewardInfo(
    val iconUrl: String,
    val buttonLabel: String
)
