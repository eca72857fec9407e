package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface ISchemeHandlerProxy {
    /**
     * 外部提供的拉起第三方App逻辑，SDK跳转前调用此回调。
     * @param context  用于链接系统的上下文
     * @param schemeUrl  呼转链接
     * @return  true表示外部处理了拉起逻辑，SDK不会再使用自带的拉起逻辑；false表示外部没有处理拉起逻辑，SDK会使用自带的拉起逻辑
     */
    fun handleSchemeUrl(context: Context, schemeUrl: String, extraInfo: MutableMap<String, String>?): Boolean
}
