/*
 * Callback with separate failure and success paths for a config request.
 */
package com.norratra.ad.core.vipearnmode

import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:时长累计广告入口状态结果回调
 */
@KeepAnnotation
interface GetVEMConfigCallback {

    fun onFailed(errorCode: Int, errorMessage: String)

    /**
     * The config may be null even on success.
     */
    fun onSucceed(config: VipEarningModeConfig?)
}
