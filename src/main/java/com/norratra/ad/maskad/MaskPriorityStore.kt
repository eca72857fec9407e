package com.norratra.ad.maskad

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.storage.BaseKvStorageHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 遮罩广告曝光次数存储
 **/
class MaskPriorityStore : BaseKvStorageHolder("tme_ad_mask_priority") {

    /**
     * 获取今日遮罩的曝光次数
     */
    fun getExposeCount(): Int = getInt(
        "mask_expose_time_${TmeAdSdk.userId}_${
            SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        }", 0
    )
}
