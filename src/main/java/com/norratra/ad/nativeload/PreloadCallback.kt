package com.norratra.ad.nativeload

import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 预加载mad信息流融合返回结果
 */
interface PreloadCallback : LoadCallback {
    /**   预加载成功**/
    fun onPreloadAdSuccess(rsp: RspBody)

    /**预加载失败回调*/
    fun onPreloadAdFail(error: AdLoadException)
}
