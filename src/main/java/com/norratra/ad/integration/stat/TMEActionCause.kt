package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 行为原因（透传上报）
 */

@KeepAnnotation
object TMEActionCause {



     /**
      * 广告素材过期
      */
     const val ACTION_CAUSE_REWARD_EXPIRED:String="reward_expired"

}
