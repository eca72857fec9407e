package com.norratra.ad.runtime

import com.norratra.ad.core.InitParams

/**
 * 初始化回调
 */
interface InitCallback {

    /**
     * @param params 初始化参数
     */
    fun onInit(params: InitParams, fromDevice: Boolean, success: Boolean)
}
