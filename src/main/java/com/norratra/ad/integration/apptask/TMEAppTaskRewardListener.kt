package com.norratra.ad.integration.apptask

import com.norratra.ad.annotation.KeepAnnotation

/**
 * Listener for task events and for the result of a task activation.
 */
@KeepAnnotation
interface TMEAppTaskRewardListener {
    /**
     * 事件回传
     *
     * @param eventId 事件id
     * @param extraData 附加数据
     */
    fun onAdEvent(eventId: Int, extraData: Map<String, Any>?)

    /**
     * 任务激活成功或失败回调事件
     *
     * @param success    任务激活是否成功
     * @param interval   时间间隔
     * @param errorCode  错误码
     * @param errorMsg   错误信息
     */
    fun onAdReward(success: Boolean, interval: Long, errorCode: Int?, errorMsg: String?)
}
