/*
 * Callback reporting either an error code and message or a popup response.
 */
package com.norratra.ad.core.vipearnmode

import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:弹屏状态结果回调
 */
@KeepAnnotation
interface GetVEMPopupConfigCallback {

    fun onFailed(errorCode: Int, errorMessage: String)

    /**
     * The response is nullable, so check it before reading fields.
     */
    fun onSucceed(popupResp: GetUserPopupConfigRsp?)

}
