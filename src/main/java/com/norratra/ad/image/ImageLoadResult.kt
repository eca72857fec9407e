package com.norratra.ad.image

/**
 * 图片下载结果包装
 */
public data class ImageLoadResult internal constructor(val result: Any?, val code: Int)
