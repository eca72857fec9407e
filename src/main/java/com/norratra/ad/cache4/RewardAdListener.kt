package com.norratra.ad.cache4

import android.content.Context
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 激励视频广告,预加载&播放监听
 */
interface RewardAdListener {
    //预加载成功
    fun onPreloadSuccess(rspBody: RspBody)
    //预加载失败
    fun onPreloadFail(code: Int, message: String)
    //获取播放广告成功
    fun onGetAdToShowSuccess(ctx: Context, rspBody: RspBody)
    //获取播放广告失败
    fun onGetAdToShowFail(errorException: AdLoadException, ad: RspBody?)

}
