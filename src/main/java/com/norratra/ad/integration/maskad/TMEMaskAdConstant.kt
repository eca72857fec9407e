/*
 * Holds error codes for mask ad failures and a check of whether the mask ad takes top priority,
 * comparing a cached show limit with the stored exposure count.
 */
package com.norratra.ad.integration.maskad

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.maskad.exposedReqSeqs
import com.norratra.ad.maskad.store
import com.norratra.ad.runtime.GlobalCache

@KeepAnnotation
object TMEMaskAdConstant {

    const val ERROR_CODE_URL_EMPTY = 1 //物料连接为空
    const val ERROR_CODE_IMG_NO_CACHE = 2 //图片资源未缓存
    const val ERROR_CODE_NO_RESOURCE = 3 //无资源
    const val ERROR_CODE_NO_CACHE = 4    //无缓存
    const val ERROR_CODE_S2S = 5    //s2s请求无填充或者请求失败
    const val ERROR_CODE_RENDER = 6    //渲染失败
    const val ERROR_CODE_TIME_INTERVAL = 7    //时间间隔不满足
    const val ERROR_CODE_CACHE_ERROR = 8    //缓存出错
    const val ERROR_CODE_SMALL_ANIM_ERROR = 9  // 小动画出错

    fun maskIsMaxPriority(): Boolean {
        val exposeSeq = exposedReqSeqs
        val showTimes = GlobalCache.get<Int>("mengceng_priority_show_times") ?: 0

        // A missing value counts as 0, so priority stays off unless a positive limit is cached.
        if (showTimes <= 0) {
            CoreLog.i("MaskPriorityManager", "maskIsMaxPriority, showTimes invalid:$showTimes ")
            return false
        }

        CoreLog.i("MaskPriorityManager", "maskIsMaxPriority, showTimes:${showTimes}, exposeTimes:${store.value.getExposeCount()}")

        // Priority holds while exposures stay below the limit: a limit of 3 with 2 exposures gives
        // true, and with 3 exposures gives false.
        return showTimes > store.value.getExposeCount()
    }
}
