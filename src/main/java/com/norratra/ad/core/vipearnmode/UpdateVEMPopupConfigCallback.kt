/*
 * Callback for an update request whose success carries no data.
 */
package com.norratra.ad.core.vipearnmode

import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:请求修改弹屏状态请求回调
 */
@KeepAnnotation
interface UpdateVEMPopupConfigCallback {

    /**
     * On failure, an error code and message are passed.
     */
    fun onFailed(errorCode: Int, errorMessage: String)

    fun onSucceed()
}
