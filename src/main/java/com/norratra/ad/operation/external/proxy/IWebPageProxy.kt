package com.norratra.ad.operation.external.proxy

/**
 * 网页
 * 外部接入方实现
 */
interface IWebPageProxy {
    /**
     * 打开落地页
     * @param url 落地页地址
     * @return true 外部拦截页面跳转处理
     *         false sdk自己处理
     */
    fun openAdWebUrl(url: String): Boolean
}
