/*
 * Receives a result of type T on success, or an error code and an optional message on failure.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

/**
 * AI能力结果回调
 */
@KeepAnnotation
interface IAIAbilityCallback<in T>{

    fun onSuccess(result: T)

    /**
     * 获取结果失败
     * */
    fun onFailed(errCode: Int, errMsg: String?)

}
