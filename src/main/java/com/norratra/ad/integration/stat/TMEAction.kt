package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 上报行为（action）取值
 */

@KeepAnnotation
object TMEAction {


    /**
     * 曝光
     */
    const val ACTION_EXPOSE:String="expose"


    /**
     * 点击
     */
    const val ACTION_CLICK:String="click"



    /**
     * 激励
     */
    const val ACTION_REWARD:String="reward"


    /**
     * 异常点击
     */
    const val ACTION_UNUSUAL:String="unusual"

    /**
     * 应用启动
     */
    const val ACTION_APP_START:String="app_start"


}
