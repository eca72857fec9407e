/*
 * Pairs a reward ad controller, fixed at construction, with a root layout that callers set later.
 */
package com.norratra.ad.rewardview

import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.reward.RewardAdController

/**
 *  持有激励广告的逻辑对象和根布局
 */
class RewardActivityHolder(rewardActivityLogic: RewardAdController) {
    val activityLogic = rewardActivityLogic
    var rootLayout: ConstraintLayout? = null
}
