package com.norratra.ad.loader3

import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 请求回传接口
 */
interface LoadCallback {

    /** 成功回传 */
    fun onLoadSuccess(rspBody: RspBody)

    /** 失败回传 */
    fun onLoadFail(exception: AdLoadException, rspBody: RspBody?)
}
