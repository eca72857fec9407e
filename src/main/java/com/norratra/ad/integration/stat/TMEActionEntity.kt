package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 行为实体（action_entity）取值
 */

@KeepAnnotation
object TMEActionEntity {


    /**
     * 角标曝光
     */
    const val ACTION_ENTITY_500001:Int=500001


    /**
     * 角标点击
     */
    const val ACTION_ENTITY_500002:Int=500002



}
