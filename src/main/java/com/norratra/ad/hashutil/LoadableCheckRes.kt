package com.norratra.ad.hashutil

/**
 * 各广告类型校验结果
 */
data class LoadableCheckRes(
    val adType: Int,
    val statusCode: Int,
    val realReqAdCount: Int
)
