package com.norratra.ad.maskad

import android.annotation.SuppressLint
import com.norratra.ad.storage.BaseKvStorageHolder
import java.text.SimpleDateFormat

/**
 * 遮罩广告额外扩展存储
 */
internal object MaskAdExtra : BaseKvStorageHolder("maskAdExtra") {

    /**
     * 每日时间格式
     */
    @SuppressLint("SimpleDateFormat")
    private val daySdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

}
