package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import com.norratra.ad.annotation.KeepAnnotation

// 通过事件通知，扩展标志性事件
@KeepAnnotation
data class RewardADEvent(val type: Int, val extra: Bundle? = null)
